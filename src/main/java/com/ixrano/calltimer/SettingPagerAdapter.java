/*
 * Supplies the settings screen's four pages (general, call, SMS and data preferences) as fresh
 * fragments, with tab titles taken from the activity's string resources.
 */
package com.ixrano.calltimer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import fragments.CallPrefsFragment;
import fragments.DataPrefsFragment;
import fragments.GeneralPrefsFragment;
import fragments.SmsPrefsFragment;

public final class SettingPagerAdapter extends FragmentPagerAdapter {

	final SettingActivity activity;
	
	public SettingPagerAdapter(SettingActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		Log.d("CALL_TIMER", getClass().getSimpleName() + " getItem " + position);
		
		// Unlike the main adapter, these fragments are built with plain constructors and get no
		// position argument.
		switch (position) {
			case 0:
				return new GeneralPrefsFragment();
			case 1:
				return new CallPrefsFragment();
			case 2:
				return new SmsPrefsFragment();
			case 3:
				return new DataPrefsFragment();
		}
		
		// Positions outside 0 to 3 fall back to an empty fragment, and getPageTitle likewise falls
		// back to "Title " plus the position.
		return new Fragment();
	}
	
	@Override
	public int getCount() {
		// Must stay equal to the number of cases handled in getItem and getPageTitle.
		return 4;
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
		Log.d("CALL_TIMER", getClass().getSimpleName() + " getPageTitle " + position);

		switch (position) {
			case 0:
				return activity.getString(R.string.title_general_tab);
			case 1:
				return activity.getString(R.string.title_call_setting_tab);
			case 2:
				return activity.getString(R.string.title_sms_setting_tab);
			case 3:
				return activity.getString(R.string.title_data_tab);

		}
		
        return "Title " + position;
    }
}
