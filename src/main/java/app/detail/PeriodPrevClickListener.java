/*
 * Moves the period view one month earlier on click by lowering periodOffset, then recomputes the
 * range and reloads through updateRange.
 */
package app.detail;

import android.view.View;

final class PeriodPrevClickListener implements View.OnClickListener {
    final PeriodDetailFragment fragment;

    PeriodPrevClickListener(PeriodDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.periodOffset--;
        fragment.updateRange();
    }
}
