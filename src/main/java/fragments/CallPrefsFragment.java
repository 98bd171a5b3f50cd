package fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ixrano.calltimer.R;

/**
 * Settings screen built from the call preferences XML.
 */
public final class CallPrefsFragment extends PreferenceBaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be added before initPreference walks the screen, or there is nothing to
        // bind.
        addPreferencesFromResource(R.xml.fragment_call);

        // Set setting init values
        PreferenceManager.setDefaultValues(getActivity(), R.xml.fragment_call, false);

        // Bind the summaries of EditText/List preferences to their values.
        // When their values change, their summaries are updated to reflect
        // the new value.
        initPreference(getPreferenceScreen(), getActivity());
    }
}
