/*
 * Steps an SmsMonthDetailFragment one month back by lowering its monthOffset and calling
 * refreshView to rebuild.
 */
package app.detail;

import android.view.View;

final class SmsMonthPrevListener implements View.OnClickListener {
    final SmsMonthDetailFragment fragment;

    SmsMonthPrevListener(SmsMonthDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.monthOffset = fragment.monthOffset - 1;
        fragment.refreshView();
    }
}
