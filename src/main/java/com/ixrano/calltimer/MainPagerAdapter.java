/*
 * Supplies the main screen's three swipe pages (outgoing, incoming and billing summary), creating
 * each fragment on demand and taking each tab title from the activity's string resources.
 */
package com.ixrano.calltimer;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import fragments.BillingSummaryFragment;
import fragments.IncomingFragment;
import fragments.OutgoingFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Held only to resolve the tab titles through getString.
	 */
	final MainActivity activity;
	
	public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		Log.d("CALL_TIMER", getClass().getSimpleName() + " getItem " + position);
		
		// FragmentPagerAdapter calls this only for positions 0 to getCount() minus 1 whose
		// fragment it has not already created, and the position is also passed to each fragment's
		// factory.
		switch (position) {
			case 0:
				return OutgoingFragment.newInstance(position);
			case 1:
				return IncomingFragment.newInstance(position);
			case 2:
				return BillingSummaryFragment.newInstance(position);
		}
		
		return new Fragment();
	}
	
	@Override
	public int getCount() {
		return 3;
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
		Log.d("CALL_TIMER", getClass().getSimpleName() + " getPageTitle " + position);

		switch (position) {
			case 0:
				return activity.getString(R.string.title_out_setting_tab);
			case 1:
				return activity.getString(R.string.title_int_setting_tab);
			case 2:
				return activity.getString(R.string.title_summary_tab);
		}
		
        return "Title " + position;
    }
}
