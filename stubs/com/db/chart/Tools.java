/*
 * Stand-in for the chart library fork that the app was written against (com.db.chart), which
 * can't be had: only the members that the app calls.
 */
package com.db.chart;

import android.content.res.Resources;

public class Tools {
    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
