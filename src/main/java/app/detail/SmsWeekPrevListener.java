/*
 * Steps an SmsWeekDetailFragment one week back by lowering its weekOffset and calling
 * updateWeekView to rebuild.
 */
package app.detail;

import android.view.View;

final class SmsWeekPrevListener implements View.OnClickListener {
    final SmsWeekDetailFragment fragment;

    SmsWeekPrevListener(SmsWeekDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.weekOffset = fragment.weekOffset - 1;
        fragment.updateWeekView();
    }
}
