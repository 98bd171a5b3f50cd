/*
 * Moves the week view one week earlier on click by lowering weekOffset, then recomputes the dates
 * and reloads through refreshRange.
 */
package app.detail;

import android.view.View;

final class WeekPrevButtonListener implements View.OnClickListener {
    final WeekDetailFragment fragment;

    WeekPrevButtonListener(WeekDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.weekOffset--;
        fragment.refreshRange();
    }
}
