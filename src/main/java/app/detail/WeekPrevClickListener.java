/*
 * Lowers monthOffset on the CallMonthDetailFragment it holds and then calls refreshView, so the
 * refresh runs after the offset has changed.
 */
package app.detail;

import android.view.View;

final class WeekPrevClickListener implements View.OnClickListener {
    final CallMonthDetailFragment fragment;

    WeekPrevClickListener(CallMonthDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        fragment.monthOffset--;
        fragment.refreshView();
    }
}
