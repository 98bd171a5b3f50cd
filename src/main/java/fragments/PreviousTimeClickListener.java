/*
 * Moves the summary one period back by lowering monthOffset before calling loadData, which reads
 * the new offset.
 */
package fragments;

import android.view.View;

final class PreviousTimeClickListener implements View.OnClickListener {

    final BillingSummaryFragment fragment;

    PreviousTimeClickListener(BillingSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.monthOffset -= 1;
        fragment.loadData();
    }

}
