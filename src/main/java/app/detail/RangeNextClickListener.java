/*
 * Moves the week view one week later on click by raising rangeOffset, then recomputes the dates
 * and reloads through refreshRange.
 */
package app.detail;

import android.view.View;

final class RangeNextClickListener implements View.OnClickListener {
    final RangeDetailFragment fragment;

    RangeNextClickListener(RangeDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.rangeOffset++;
        fragment.refreshRange();
    }
}
