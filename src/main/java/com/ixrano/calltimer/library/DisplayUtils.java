package com.ixrano.calltimer.library;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts sizes given in sp or dp to pixels for the screen of the given resources.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Scales by density and the user's font scale: 10 sp at density 2 and font scale 1.5 gives 30
     * px.
     */
    public static float spToPx(Resources resources, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }

    /**
     * Scales by density only: 16 dp at density 1.5 gives 24 px.
     */
    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
