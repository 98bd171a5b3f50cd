/*
 * Steps the day view back one day on click by lowering monthOffset, then redraws and reloads
 * through refreshMonth.
 */
package app.detail;

import android.view.View;

final class MonthPrevClickListener implements View.OnClickListener {
    final MonthDetailFragment fragment;

    MonthPrevClickListener(MonthDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.monthOffset--;
        fragment.refreshMonth();
    }
}
