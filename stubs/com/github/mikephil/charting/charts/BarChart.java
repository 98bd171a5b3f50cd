// Stand-in for com.github.mikephil.charting.charts.BarChart of MPAndroidChart (not served here):
// a View that draws the bars of the data it is given. The set-up calls of
// fragments.BaseChartFragment.setupChart are taken in the shrunk names written there; this
// stand-in has one fixed style (no description, grid, legend or touch; x labels at the bottom).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

import chart.ChartData;
import chart.ChartDataSet;
import chart.ChartEntry;

/**
 * Bar chart: one bar per entry, in the slot of its x index, scaled to the largest value, with the
 * x labels under the bars (every few, where all would overlap) and each value's text (through its
 * data set's formatter) over its bar, each text kept inside the view.
 */
public class BarChart extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Axis axis = new Axis();
    private ChartData data;

    /**
     * Only a Context constructor here; MPAndroidChart's BarChart also takes an AttributeSet, for
     * charts declared in a layout.
     */
    public BarChart(Context context) {
        super(context);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    /** Drops the data; the chart is empty until new data is set. */
    public void clearChart() {
        data = null;
        invalidate();
    }

    public void setChartData(ChartData data) {
        this.data = data;
    }

    public ChartData getChartData() {
        return data;
    }

    /** Redraws the chart from its current data. */
    public void refreshChart() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXVals().isEmpty() || data.getDataSets().isEmpty()) {
            return;
        }
        List<String> xVals = data.getXVals();
        List<ChartDataSet> sets = data.getDataSets();
        float lineHeight = textPaint.descent() - textPaint.ascent();
        float top = getPaddingTop() + lineHeight;
        float bottom = getHeight() - getPaddingBottom() - lineHeight;
        float left = getPaddingLeft();
        float slot = (getWidth() - getPaddingRight() - left) / xVals.size();
        float barWidth = slot * 0.7f / sets.size();
        float max = data.getMaxValue();

        // Every step-th label, the step the smallest at which the widest label and a space fit.
        float widest = 0;
        for (String xVal : xVals) {
            widest = Math.max(widest, textPaint.measureText(xVal + " "));
        }
        int step = Math.max(1, (int) Math.ceil(widest / slot));
        for (int i = 0; i < xVals.size(); i += step) {
            drawInside(canvas, xVals.get(i), left + slot * (i + 0.5f), bottom - textPaint.ascent());
        }
        for (int s = 0; s < sets.size(); s++) {
            ChartDataSet set = sets.get(s);
            barPaint.setColor(set.getColor());
            for (ChartEntry entry : set.getEntries()) {
                float barLeft = left + slot * entry.getXIndex() + slot * 0.15f + barWidth * s;
                float barTop = max > 0 ? bottom - (bottom - top) * entry.getValue() / max : bottom;
                canvas.drawRect(barLeft, barTop, barLeft + barWidth, bottom, barPaint);
                drawInside(canvas, set.formatValue(entry.getValue()), barLeft + barWidth / 2,
                        barTop - textPaint.descent());
            }
        }
    }

    /** Draws the text centred on x, moved in where needed so that it is whole inside the view. */
    private void drawInside(Canvas canvas, String text, float x, float y) {
        float half = textPaint.measureText(text) / 2;
        x = Math.max(getPaddingLeft() + half, Math.min(x, getWidth() - getPaddingRight() - half));
        canvas.drawText(text, x, y, textPaint);
    }

    // The set-up calls below are those of BaseChartFragment.setupChart, in its shrunk names. Each
    // one picks a setting the fixed style already has, so they change nothing.

    public void a(String description) {
    }

    /** Left axis. */
    public Axis A() {
        return axis;
    }

    /** Right axis. */
    public Axis B() {
        return axis;
    }

    /** X axis. */
    public Axis C() {
        return axis;
    }

    /** Axis renderer. */
    public Axis ac() {
        return axis;
    }

    public void ae() {
    }

    public void w() {
    }

    public void S() {
    }

    public void y() {
    }

    public void f() {
    }

    public void D() {
    }

    public void t() {
    }

    public void s() {
    }

    public void d() {
    }

    /**
     * An axis of the fixed style: no grid and no line, x labels at the bottom.
     */
    public static final class Axis {
        public void r() {
        }

        public void a(u.k_2 position) {
        }

        public void a() {
        }

        public void o() {
        }
    }
}
