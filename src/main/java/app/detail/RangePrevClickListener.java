/*
 * Moves the week view one week earlier on click by lowering rangeOffset, then recomputes the dates
 * and reloads through refreshRange.
 */
package app.detail;

import android.view.View;

final class RangePrevClickListener implements View.OnClickListener {
    final RangeDetailFragment fragment;

    RangePrevClickListener(RangeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.rangeOffset--;
        fragment.refreshRange();
    }
}
