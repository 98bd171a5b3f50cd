/*
 * Shared base for the settings screens. After a subclass loads its preference XML, it calls
 * initPreference, which walks the preference tree and writes each leaf's summary from its current
 * value. While the fragment is resumed it listens to the shared preferences, so each change
 * rewrites that preference's summary. A change to the setup_save_log_time list also restarts the
 * daily service through CallTimerUtils. On newer platforms the out_start_timer list gets extra
 * setup, including a click listener that shows an alert when root is unavailable.
 */
package fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.library.CustomEditTextPreference;
import com.ixrano.calltimer.library.SettingsBaseFragment;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.FeatureUtil;

public class PreferenceBaseFragment extends SettingsBaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // findPreference returns null for a key not on this screen; updateSummary then matches no
        // branch and does nothing.
        updateSummary(findPreference(key));
        Preference pref = findPreference(key);
        if (pref instanceof ListPreference) {
            if ("setup_save_log_time".equals(pref.getKey())) {
                CallTimerUtils.startDailyServiceNow(getContext());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregister the preference change listener
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Need to add when screen built
     */
    public final void initPreference(Preference pref, Context context) {
        // Recurses through groups and nested screens; only leaves get a summary.
        if (pref instanceof PreferenceGroup) {
            final PreferenceGroup group = (PreferenceGroup) pref;
            final int preferenceCount = group.getPreferenceCount();
            for (int index = 0; index < preferenceCount; index++) {
                initPreference(group.getPreference(index), context);
            }
        } else {
            updateSummary(pref);
            // Every leaf must have a key, because getKey() is dereferenced without a null check.
            if (pref.getKey().equals("out_start_timer")) {
                // On API 16 and up, the out_start_timer list shows the entries from
                // pref_start_time_type_root. The click listener is attached only when FeatureUtil
                // reports no root; otherwise no listener is set here.
                if (pref instanceof ListPreference && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    final ListPreference listPreference = (ListPreference) pref;
                    listPreference.setEntries(R.array.pref_start_time_type_root);
                    if (!FeatureUtil.isRootAvailable()) {
                        listPreference.setOnPreferenceClickListener(new StartTimeClickListener(this, listPreference));
                    }
                }
            }
        }
    }

    private void updateSummary(Preference preference) {
        if (preference instanceof ListPreference) {
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) preference;
            // A null or empty list value shows the pref_not_set_title text instead of an entry.
            if (listPreference.getValue() == null || listPreference.getValue().isEmpty()) {
                preference.setSummary(getContext().getResources().getString(R.string.pref_not_set_title));
            } else {
                preference.setSummary(listPreference.getEntry());
            }

        } else if (preference instanceof CustomEditTextPreference) {
            // For formatable preferences, show the text through the
            // preference's summary format; passwords are masked.
            CustomEditTextPreference editTextPreference = (CustomEditTextPreference) preference;
            // Any title containing "assword" is masked with six asterisks whatever the stored
            // text, before the empty-text test runs.
            if (preference.getTitle().toString().contains("assword")) {
                preference.setSummary("******");
            } else if (editTextPreference.getText() == null || editTextPreference.getText().isEmpty()) {
                preference.setSummary(getContext().getResources().getString(R.string.pref_not_set_title));
            } else {
                // With summary format "%s min" and text "30" the summary becomes "30 min"; a null
                // or empty format shows the raw text.
                if (editTextPreference.getSummaryFormat() == null || editTextPreference.getSummaryFormat().isEmpty()) {
                    preference.setSummary(editTextPreference.getText());
                } else {
                    preference.setSummary(String.format(editTextPreference.getSummaryFormat(), editTextPreference.getText()));
                }
            }

        } else if (preference instanceof EditTextPreference) {
            // For text preferences, show the text; passwords are masked.
            EditTextPreference editTextPreference = (EditTextPreference) preference;
            // Only the first matching branch of this chain runs, so a CustomEditTextPreference
            // never reaches here. This branch applies the same masking and not-set rules, without
            // a summary format.
            if (preference.getTitle().toString().contains("assword")) {
                preference.setSummary("******");
            } else if (editTextPreference.getText() == null || editTextPreference.getText().isEmpty()) {
                preference.setSummary(getContext().getResources().getString(R.string.pref_not_set_title));
            } else {
                preference.setSummary(editTextPreference.getText());
            }
        }
    }

}
