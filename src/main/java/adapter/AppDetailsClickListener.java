/*
 * Opens the system app-details settings screen for the tapped app's package, or shows an
 * app-deleted toast when the record has no label.
 */
package adapter;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import app.model.AppUsageRecord;

import com.ixrano.calltimer.R;

/**
 * A click listener opening the system details page of the app
 * 
 */
final class AppDetailsClickListener implements View.OnClickListener {

	final AppUsageAdapter adapter;
	private final AppUsageRecord item;

	AppDetailsClickListener(final AppUsageAdapter adapter,
			final AppUsageRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		// AppUsageAdapter also treats a null label as an app that is no longer installed, so this
		// case gets the toast instead of the settings screen.
		if (item.getLabel() != null) 
		{
			// Any exception from building or launching the intent is swallowed, so a failed launch
			// leaves the tap with no visible effect.
			try {

				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + item.getPackageName()));
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
			}
		}
		else
		{
			Toast.makeText(
					adapter.getContext(),
					adapter.getContext()
							.getString(R.string.toast_str_app_deleted),
					Toast.LENGTH_SHORT).show();
		}
	}
}
