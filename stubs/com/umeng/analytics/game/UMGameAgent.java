/*
 * Stand-in for the analytics SDK's game agent: analytics can't be reached from here, so it only
 * logs the call.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    public static void onKillProcess(Context context) {
        Log.d("UMGameAgent", "onKillProcess");
    }
}
