/*
 * Swaps the SMS-detail activity's content on each spinner selection, building a monthly, weekly or
 * plain detail fragment from the selected label's code and replacing flContainer with it.
 */
package com.ixrano.calltimer;

import android.view.View;
import android.widget.AdapterView;

import app.detail.DetailFragment;
import app.detail.SmsMonthDetailFragment;
import app.detail.SmsWeekDetailFragment;
import app.model2.CodeLabel;

final class SumSmsNavListener implements AdapterView.OnItemSelectedListener {
	
	final SumSmsDetailActivity activity;
	
	SumSmsNavListener(SumSmsDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int itemPosition, long itemId) {
		// The CodeLabel is taken from navSpinner's adapter at the reported position rather than
		// from parent.
		CodeLabel label = (CodeLabel) activity.navSpinner.getAdapter().getItem(itemPosition);
		
		// Codes 1 and 4 share the SMS month fragment, built with addMonth and a second argument of
		// 1 or 2; unknown codes fall to default and leave the shown fragment unchanged.
		switch (label.getCode()) {
		case 1:
			activity.fragment = SmsMonthDetailFragment.newInstance(activity.addMonth, 1);
			activity.getSupportFragmentManager().beginTransaction()
			.replace(R.id.flContainer, activity.fragment).commit();
			break;
		case 2:
			activity.fragment = SmsWeekDetailFragment.newInstance();
			activity.getSupportFragmentManager().beginTransaction()
			.replace(R.id.flContainer, activity.fragment).commit();
			break;
		case 3:
			activity.fragment = DetailFragment.newInstance();
			activity.getSupportFragmentManager().beginTransaction()
			.replace(R.id.flContainer, activity.fragment).commit();
			break;
		case 4:
			activity.fragment = SmsMonthDetailFragment.newInstance(activity.addMonth, 2);
			activity.getSupportFragmentManager().beginTransaction()
			.replace(R.id.flContainer, activity.fragment).commit();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
