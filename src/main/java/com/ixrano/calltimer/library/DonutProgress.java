package com.ixrano.calltimer.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ring that shows a usage share in the summary rows: the lzyzsd DonutProgress under the app's
 * own package.
 */
public class DonutProgress extends com.github.lzyzsd.circleprogress.DonutProgress {

    /**
     * The constructor used when the view is inflated from a layout.
     */
    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
