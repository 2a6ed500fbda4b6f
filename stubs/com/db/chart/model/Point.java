/*
 * Stand-in for the chart library fork's Point: a labelled value, whose text the chart draws
 * above the dot when showTop is set and below it otherwise.
 */
package com.db.chart.model;

public class Point {
    private final String mLabel;
    private final float mValue;
    private boolean mShowTop = true;

    public Point(String label, float value) {
        mLabel = label;
        mValue = value;
    }

    public void setShowTop(boolean showTop) {
        mShowTop = showTop;
    }

    public String getLabel() {
        return mLabel;
    }

    public float getValue() {
        return mValue;
    }

    public boolean isShowTop() {
        return mShowTop;
    }
}
