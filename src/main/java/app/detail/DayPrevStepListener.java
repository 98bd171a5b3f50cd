/*
 * Moves a DetailFragment one day back by lowering its dayOffset by one and then calling its
 * refreshDateView.
 */
package app.detail;

import android.view.View;

final class DayPrevStepListener implements View.OnClickListener {
    final DetailFragment fragment;

    DayPrevStepListener(DetailFragment detailFragment) {
        fragment = detailFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dayOffset = fragment.dayOffset - 1;
        fragment.refreshDateView();
    }
}
