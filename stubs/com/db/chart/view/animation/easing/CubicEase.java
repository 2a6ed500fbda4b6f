/*
 * Stand-in for the chart library fork's cubic easing. Charts are shown without animation here,
 * so it only stands as the type that Animation.setEasing takes.
 */
package com.db.chart.view.animation.easing;

public class CubicEase {
}
