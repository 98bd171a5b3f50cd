package com.ixrano.calltimer.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip: the astuetz PagerSlidingTabStrip under the app's own package, used by the
 * main and settings screens' layouts.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

    /**
     * The constructor used when the strip is inflated from a layout.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
