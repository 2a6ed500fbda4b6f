/*
 * Stand-in for the chart library fork's ChartView: the data, the value range and the axes that
 * a chart is drawn with. Subclasses draw the data; this class draws the axes and their labels.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartView extends View {
    /** Only charts without a grid are drawn. */
    public enum GridType {
        NONE
    }

    protected final List<LineSet> mData = new ArrayList<LineSet>();
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mXAxis = true;
    private boolean mYAxis = true;
    private boolean mXYVisible = true;
    private int mBorderSpacing = 0;
    private int mMinValue = 0;
    private int mMaxValue = 100;
    private int mStep = 10;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabelPaint.setColor(Color.WHITE);
        mLabelPaint.setTextSize(Tools.fromDpToPx(12));
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mAxisPaint.setColor(Color.WHITE);
        mAxisPaint.setStrokeWidth(Tools.fromDpToPx(1));
    }

    public void addData(LineSet set) {
        mData.add(set);
    }

    /** Drops the data. */
    public void reset() {
        mData.clear();
        invalidate();
    }

    public ChartView setXAxis(boolean visible) {
        mXAxis = visible;
        return this;
    }

    public ChartView setYAxis(boolean visible) {
        mYAxis = visible;
        return this;
    }

    /** Space in pixels between the first and last values and the chart's sides. */
    public ChartView setBorderSpacing(int spacing) {
        mBorderSpacing = spacing;
        return this;
    }

    public ChartView setAxisBorderValues(int minValue, int maxValue, int step) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mStep = step;
        return this;
    }

    public ChartView setGrid(GridType type, Paint paint) {
        return this;
    }

    /** Whether the axes' labels, the points' labels below and the steps' values beside, show. */
    public ChartView setXYvisible(boolean visible) {
        mXYVisible = visible;
        return this;
    }

    public void show() {
        invalidate();
    }

    protected float lineHeight() {
        return mLabelPaint.getTextSize() * 1.5f;
    }

    protected float top() {
        return lineHeight();
    }

    protected float bottom() {
        return getHeight() - lineHeight() * (mXYVisible ? 2 : 1);
    }

    /** The x of point i of count, each in the middle of its equal share of the width. */
    protected float xOf(int i, int count) {
        float width = getWidth() - 2 * mBorderSpacing;
        return mBorderSpacing + width * (i + 0.5f) / count;
    }

    protected float yOf(float value) {
        float range = mMaxValue == mMinValue ? 1 : mMaxValue - mMinValue;
        return bottom() - (bottom() - top()) * (value - mMinValue) / range;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mXAxis) {
            canvas.drawLine(0, bottom(), getWidth(), bottom(), mAxisPaint);
        }
        if (mYAxis) {
            canvas.drawLine(mBorderSpacing, top(), mBorderSpacing, bottom(), mAxisPaint);
        }
        if (!mXYVisible) {
            return;
        }
        if (!mData.isEmpty()) {
            int count = mData.get(0).getPoints().size();
            for (int i = 0; i < count; i++) {
                canvas.drawText(mData.get(0).getPoints().get(i).getLabel(), xOf(i, count),
                        getHeight() - mLabelPaint.descent(), mLabelPaint);
            }
        }
        for (int value = mMinValue; mStep > 0 && value <= mMaxValue; value += mStep) {
            canvas.drawText(String.valueOf(value), mBorderSpacing + mLabelPaint.getTextSize(), yOf(value), mLabelPaint);
        }
    }
}
