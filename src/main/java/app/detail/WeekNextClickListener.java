/*
 * Moves the week view one week later on click by raising weekOffset, then recomputes the dates and
 * reloads through refreshRange.
 */
package app.detail;

import android.view.View;

final class WeekNextClickListener implements View.OnClickListener {
    final WeekDetailFragment fragment;

    WeekNextClickListener(WeekDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.weekOffset++;
        fragment.refreshRange();
    }
}
