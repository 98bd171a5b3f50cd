/*
 * Steps the day view forward one day on click by raising monthOffset, then redraws and reloads
 * through refreshMonth.
 */
package app.detail;

import android.view.View;

final class MonthNextClickListener implements View.OnClickListener {
    final MonthDetailFragment fragment;

    MonthNextClickListener(MonthDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        fragment.monthOffset++;
        fragment.refreshMonth();
    }
}
