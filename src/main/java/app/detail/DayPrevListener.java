/*
 * Moves a DayDetailFragment one day back by lowering dayOffset by one and calling updateDisplay to
 * reload.
 */
package app.detail;

import android.view.View;

final class DayPrevListener implements View.OnClickListener {
    final DayDetailFragment fragment;

    DayPrevListener(DayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dayOffset = fragment.dayOffset - 1;
        fragment.updateDisplay();
    }
}
