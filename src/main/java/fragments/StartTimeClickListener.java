/*
 * Click handler for the start-timer list when root is not available. It closes the list's own
 * dialog if one exists, then shows an OK alert titled with click_alert_title. Returning false
 * reports the click as not handled by this listener.
 */
package fragments;

import android.preference.ListPreference;
import android.preference.Preference;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.DialogCommon;

final class StartTimeClickListener implements Preference.OnPreferenceClickListener {

    final PreferenceBaseFragment fragment;
    private final ListPreference preference;

    StartTimeClickListener(PreferenceBaseFragment fragment, ListPreference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (this.preference.getDialog() != null) {
            this.preference.getDialog().dismiss();
        }

        DialogCommon dl = new DialogCommon(fragment.getActivity());
        dl.createOkDialog(fragment.getActivity().getApplicationContext().getResources()
                .getString(R.string.click_alert_title)).show();

        return false;
    }

}
