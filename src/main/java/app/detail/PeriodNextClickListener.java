/*
 * Moves the period view one month later on click by raising periodOffset, then recomputes the
 * range and reloads through updateRange.
 */
package app.detail;

import android.view.View;

final class PeriodNextClickListener implements View.OnClickListener {
    final PeriodDetailFragment fragment;

    PeriodNextClickListener(PeriodDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.periodOffset++;
        fragment.updateRange();
    }
}
