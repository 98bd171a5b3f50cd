/*
 * Draws a circle that fills from the bottom like a liquid level, in proportion to progress over
 * max, with the prefix, value and suffix text centred on top. Colours, text size, limits and text
 * come from styled XML attributes and are carried across recreation in a Bundle. The overridden
 * invalidate rebuilds the text paint from the current colour and size, so the constructor and the
 * restore path assign those fields before they call setMax or setProgress.
 */
package com.ixrano.calltimer.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
    private static final String INSTANCE_STATE = "saved_instance";
    private static final String INSTANCE_TEXT_COLOR = "text_color";
    private static final String INSTANCE_TEXT_SIZE = "text_size";
    private static final String INSTANCE_FINISHED_STROKE_COLOR = "finished_stroke_color";
    private static final String INSTANCE_UNFINISHED_STROKE_COLOR = "unfinished_stroke_color";
    private static final String INSTANCE_MAX = "max";
    private static final String INSTANCE_PROGRESS = "progress";
    private static final String INSTANCE_SUFFIX = "suffix";
    private static final String INSTANCE_PREFIX = "prefix";

    private final int minSize;

    private Paint textPaint;
    private Paint strokePaint;
    /**
     * Spans the full measured size, so both arcs share one circle inscribed in the view.
     */
    private RectF arcBounds = new RectF();

    private int finishedStrokeColor;
    private int unfinishedStrokeColor;
    private int textColor;
    private float textSize;
    private int max;
    private int progress = 0;
    private String suffix = "%";
    private String prefix = "";
    private final int defaultFinishedColor = Color.rgb(66, 145, 241);
    private final int defaultUnfinishedColor = Color.rgb(204, 204, 204);
    private final int defaultTextColor = Color.WHITE;
    private final float defaultTextSize;
    private final int defaultMax = 100;

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Created first because setMax and setProgress below call invalidate, whose override runs
        // initPaints on strokePaint.
        strokePaint = new Paint();
        defaultTextSize = DisplayUtils.spToPx(getResources(), 18);
        minSize = (int) DisplayUtils.dpToPx(getResources(), 100);

        // Get progress style attributes
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, com.ixrano.calltimer.AttrStyleables.circleProgress, defStyle, 0);

        // Styleable indexes: 0 progress, 1 max, 2 unfinished colour, 3 finished colour, 4 text
        // size, 5 text colour, 6 prefix, 7 suffix.
        finishedStrokeColor = attributes.getColor(3, defaultFinishedColor);
        unfinishedStrokeColor = attributes.getColor(2, defaultUnfinishedColor);
        textColor = attributes.getColor(5, defaultTextColor);
        textSize = attributes.getDimension(4, defaultTextSize);

        // Max comes before progress so the wrap in setProgress uses it.
        setMax(attributes.getInt(1, defaultMax));
        setProgress(attributes.getInt(0, 0));
        if (attributes.getString(6) != null) {
            prefix = attributes.getString(6);
            invalidate();
        }
        if (attributes.getString(7) != null) {
            suffix = attributes.getString(7);
            invalidate();
        }

        attributes.recycle();
        initPaints();
    }

    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        strokePaint.setAntiAlias(true);
    }

    @Override
    public void invalidate() {
        initPaints();
        super.invalidate();
    }

    /**
     * Set the progress to a specific value
     */
    private void setProgress(int progress) {
        this.progress = progress;
        // Values above max wrap: with max 100, 150 becomes 50 and 200 becomes 0, while 100 stays
        // and fills the circle.
        if (this.progress > max) {
            this.progress %= max;
        }
        invalidate();
    }

    /**
     * Set the max
     */
    private void setMax(int max) {
        // Zero or negative values are ignored.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return minSize;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return minSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        arcBounds.set(0.0f, 0.0f, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // delta is the fill height from the bottom edge; angle is the half-angle, measured from
        // straight down, at which a horizontal line at that height meets the circle.
        float delta = (float)progress / max * getHeight();
        float radius = getWidth()/2.0f;
        // On a 200x200 view at 50 of 100, delta is 100 and acos(0) gives 90, so each arc sweeps
        // 180 degrees; at 0 the angle is 0 and the unfinished arc sweeps all 360.
        float angle = (float) (Math.acos((radius - delta)/radius) * 180 / Math.PI);

        strokePaint.setColor(unfinishedStrokeColor);
        // With Paint's default fill style and useCenter false, each arc fills the segment cut off
        // by its chord; this one is the region above the level.
        canvas.drawArc(arcBounds, 90.0f + angle, 360.0f - 2 * angle, false, strokePaint);

        canvas.save();
        // The 180 degree turn moves the arc centred on 270, the top, to the bottom, so the
        // finished segment lies below the level; restore undoes the turn before the text is drawn.
        canvas.rotate(180, getWidth()/2, getHeight()/2);
        strokePaint.setColor(finishedStrokeColor);
        canvas.drawArc(arcBounds, 270.0f - angle, 2 * angle , false, strokePaint);
        canvas.restore();

        String text = prefix + progress + suffix;
        if (!TextUtils.isEmpty(text)) {
            // ascent is negative, so this places the midpoint between ascent and descent at half
            // the width, which is the vertical centre when the view is square.
            float textHeight = textPaint.descent() + textPaint.ascent();

            canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2.0f, (getWidth() -textHeight) / 2.0f, textPaint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();

        final Bundle bundle = new Bundle();
        // The parent's state is nested under its own key so restore can pass it back to super.
        bundle.putParcelable(INSTANCE_STATE, superState);
        bundle.putInt(INSTANCE_TEXT_COLOR, textColor);
        bundle.putFloat(INSTANCE_TEXT_SIZE, textSize);
        bundle.putInt(INSTANCE_FINISHED_STROKE_COLOR, finishedStrokeColor);
        bundle.putInt(INSTANCE_UNFINISHED_STROKE_COLOR, unfinishedStrokeColor);

        bundle.putInt(INSTANCE_MAX, max);
        bundle.putInt(INSTANCE_PROGRESS, progress);
        bundle.putString(INSTANCE_SUFFIX, suffix);
        bundle.putString(INSTANCE_PREFIX, prefix);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            // Restore mirrors the constructor: fields first, then paints, then max before
            // progress.
            textColor = bundle.getInt(INSTANCE_TEXT_COLOR);
            textSize = bundle.getFloat(INSTANCE_TEXT_SIZE);
            finishedStrokeColor = bundle.getInt(INSTANCE_FINISHED_STROKE_COLOR);
            unfinishedStrokeColor = bundle.getInt(INSTANCE_UNFINISHED_STROKE_COLOR);
            initPaints();

            setMax(bundle.getInt(INSTANCE_MAX));
            setProgress(bundle.getInt(INSTANCE_PROGRESS));
            prefix = bundle.getString(INSTANCE_PREFIX);
            suffix = bundle.getString(INSTANCE_SUFFIX);

            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE));
            return;
        }
        super.onRestoreInstanceState(state);
    }
}
