/*
 * Moves the summary one period forward by raising monthOffset and reloading; loadData pulls the
 * offset back if that period would start after today.
 */
package fragments;

import android.view.View;

final class NextTimeClickListener implements View.OnClickListener {

    final BillingSummaryFragment fragment;

    NextTimeClickListener(BillingSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.monthOffset += 1;
        fragment.loadData();
    }

}
