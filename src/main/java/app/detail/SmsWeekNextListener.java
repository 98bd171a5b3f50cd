/*
 * Steps an SmsWeekDetailFragment one week forward by raising its weekOffset and calling
 * updateWeekView to rebuild.
 */
package app.detail;

import android.view.View;

final class SmsWeekNextListener implements View.OnClickListener {
    final SmsWeekDetailFragment fragment;

    SmsWeekNextListener(SmsWeekDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.weekOffset = fragment.weekOffset + 1;
        fragment.updateWeekView();
    }
}
