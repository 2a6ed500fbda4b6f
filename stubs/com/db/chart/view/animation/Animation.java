/*
 * Stand-in for the chart library fork's chart Animation. Charts are shown without animation
 * here, so its settings are taken and not used.
 */
package com.db.chart.view.animation;

import com.db.chart.view.animation.easing.CubicEase;

public class Animation {

    public Animation(int duration) {
    }

    public Animation setAlpha(int alpha) {
        return this;
    }

    public Animation setEasing(CubicEase easing) {
        return this;
    }

    public Animation setOverlap(float factor, int[] order) {
        return this;
    }

    public Animation setStartPoint(float x, float y) {
        return this;
    }

    public Animation setEndAction(Runnable endAction) {
        return this;
    }
}
