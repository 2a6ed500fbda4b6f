/*
 * Stand-in for the chart library fork's LineSet: the points of one line and how it is drawn.
 */
package com.db.chart.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Only holds the points and drawing settings that LineChartView reads; the default colours, radius
 * and thickness are this stub's own.
 */
public class LineSet {
    private final List<Point> mPoints = new ArrayList<Point>();
    private int mColor = Color.BLACK;
    private int mFill = 0;
    private int mDotsColor = Color.BLACK;
    private boolean mSmooth = false;
    private float mDotsRadius = 0;
    private float mThickness = 1;

    public void addPoint(Point point) {
        mPoints.add(point);
    }

    public LineSet setColor(int color) {
        mColor = color;
        return this;
    }

    /** A colour of 0 leaves the area under the line unfilled. */
    public LineSet setFill(int color) {
        mFill = color;
        return this;
    }

    public LineSet setDotsColor(int color) {
        mDotsColor = color;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        mSmooth = smooth;
        return this;
    }

    public LineSet setDotsRadius(float radius) {
        mDotsRadius = radius;
        return this;
    }

    public LineSet setThickness(float thickness) {
        mThickness = thickness;
        return this;
    }

    public List<Point> getPoints() {
        return mPoints;
    }

    public int getColor() {
        return mColor;
    }

    public int getFill() {
        return mFill;
    }

    public int getDotsColor() {
        return mDotsColor;
    }

    public boolean isSmooth() {
        return mSmooth;
    }

    public float getDotsRadius() {
        return mDotsRadius;
    }

    public float getThickness() {
        return mThickness;
    }
}
