/*
 * Steps a CallMonthDetailFragment one month forward by raising its monthOffset and calling
 * refreshView to rebuild.
 */
package app.detail;

import android.view.View;

final class CallMonthNextListener implements View.OnClickListener {
    final CallMonthDetailFragment fragment;

    CallMonthNextListener(CallMonthDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.monthOffset = fragment.monthOffset + 1;
        fragment.refreshView();
    }
}
