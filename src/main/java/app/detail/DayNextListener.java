/*
 * Moves a DayDetailFragment one day forward by raising dayOffset by one and calling updateDisplay
 * to reload.
 */
package app.detail;

import android.view.View;

final class DayNextListener implements View.OnClickListener {
    final DayDetailFragment fragment;

    DayNextListener(DayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dayOffset = fragment.dayOffset + 1;
        fragment.updateDisplay();
    }
}
