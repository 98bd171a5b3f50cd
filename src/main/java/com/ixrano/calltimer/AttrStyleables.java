package com.ixrano.calltimer;

/**
 * Attribute sets read by index by the app's own views and preferences. Each array lists its attr
 * ids in the order the readers use, which is also the order aapt gives the ids (the order of
 * declaration), as obtainStyledAttributes needs them ascending.
 */
public final class AttrStyleables {

    /**
     * Read by library.CircleProgress: 0 progress, 1 max, 2 unfinished color, 3 finished color,
     * 4 text size, 5 text color, 6 prefix, 7 suffix (the circle_* attrs of the circleprogress
     * library).
     */
    public static final int[] circleProgress = {
            R.attr.circle_progress,
            R.attr.circle_max,
            R.attr.circle_unfinished_color,
            R.attr.circle_finished_color,
            R.attr.circle_text_size,
            R.attr.circle_text_color,
            R.attr.circle_prefix_text,
            R.attr.circle_suffix_text
    };

    /**
     * Read by library.CustomEditTextPreference and CustomListPreference: 0 summaryFormat,
     * 1 customAttribute (res/values/attrs.xml).
     */
    public static final int[] customPreference = {
            R.attr.summaryFormat,
            R.attr.customAttribute
    };

    /**
     * Not instantiated; the class only holds the arrays. An attr's position in its array is the
     * index the readers use, so a new attr must not shift the existing indexes.
     */
    private AttrStyleables() {
    }
}
