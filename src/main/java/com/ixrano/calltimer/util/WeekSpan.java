package com.ixrano.calltimer.util;

import java.util.Calendar;

/**
 * A span of days for one chart bar: its first and last day (both at 00:00), the bar's label and
 * the value summed over the span.
 */
public final class WeekSpan {
    /**
     * The calendars are kept as given, not copied, so changing one afterwards changes the span.
     */
    private Calendar start;
    private Calendar end;
    private String label;
    /**
     * Starts at 0 so a span with no records has an empty bar.
     */
    private Float value = 0f;

    public WeekSpan(Calendar start, Calendar end, String label) {
        this.start = start;
        this.end = end;
        this.label = label;
    }

    public final Calendar getStart() {
        return this.start;
    }

    /**
     * The last day of the span at 00:00; callers add a day to cover it in full.
     */
    public final Calendar getEnd() {
        return this.end;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Float getValue() {
        return this.value;
    }

    public final void setValue(Float value) {
        this.value = value;
    }
}
