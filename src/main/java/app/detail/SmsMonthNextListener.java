/*
 * Steps an SmsMonthDetailFragment one month forward by raising its monthOffset and calling
 * refreshView to rebuild.
 */
package app.detail;

import android.view.View;

final class SmsMonthNextListener implements View.OnClickListener {
    final SmsMonthDetailFragment fragment;

    SmsMonthNextListener(SmsMonthDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.monthOffset = fragment.monthOffset + 1;
        fragment.refreshView();
    }
}
