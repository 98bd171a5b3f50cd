package com.ixrano.calltimer.library;

import com.github.machinarius.preferencefragment.PreferenceFragment;

/**
 * Base of the settings pages: a support-library Fragment that holds a preference screen
 * (addPreferencesFromResource, findPreference, getPreferenceScreen), so the pages can sit in a
 * ViewPager.
 */
public abstract class SettingsBaseFragment extends PreferenceFragment {
}
