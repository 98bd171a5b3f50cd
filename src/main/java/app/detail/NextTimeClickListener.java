/*
 * Moves the fragment one day forward: it increments dayOffset, then refreshDateView redraws the
 * header and reloads that day.
 */
package app.detail;

import android.view.View;

final class NextTimeClickListener implements View.OnClickListener {
    final DetailFragment fragment;

    NextTimeClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onClick(View v) {
        fragment.dayOffset++;
        fragment.refreshDateView();
    }
}
