/*
 * Stand-in for the chart library fork's LineChartView: each set's line in its colour and
 * thickness, its dots, and each point's value followed by the symbol, above the dot where the
 * point shows on top and below it otherwise.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.db.chart.model.LineSet;
import com.db.chart.model.Point;

import java.util.List;

/**
 * Each onDraw draws the whole chart in one pass, so nothing here animates it, whatever Animation
 * settings the app passes.
 */
public class LineChartView extends ChartView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mSymbol = "";

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text put after each value. */
    public void setSymbol(String symbol) {
        mSymbol = symbol;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (LineSet set : mData) {
            List<Point> points = set.getPoints();
            int count = points.size();
            if (count == 0) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < count; i++) {
                float x = xOf(i, count);
                float y = yOf(points.get(i).getValue());
                if (i == 0) {
                    line.moveTo(x, y);
                } else if (set.isSmooth()) {
                    float previousX = xOf(i - 1, count);
                    float previousY = yOf(points.get(i - 1).getValue());
                    line.cubicTo((previousX + x) / 2, previousY, (previousX + x) / 2, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.getFill() != 0) {
                Path area = new Path(line);
                area.lineTo(xOf(count - 1, count), bottom());
                area.lineTo(xOf(0, count), bottom());
                area.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFill());
                canvas.drawPath(area, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getThickness());
            canvas.drawPath(line, mPaint);

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getDotsColor());
            for (int i = 0; i < count; i++) {
                Point point = points.get(i);
                float x = xOf(i, count);
                float y = yOf(point.getValue());
                canvas.drawCircle(x, y, set.getDotsRadius(), mPaint);
                float textY = point.isShowTop()
                        ? y - set.getDotsRadius() - mLabelPaint.descent() - lineHeight() / 6
                        : y + set.getDotsRadius() + mLabelPaint.getTextSize();
                canvas.drawText(Math.round(point.getValue()) + mSymbol, x, textY, mLabelPaint);
            }
        }
    }
}
