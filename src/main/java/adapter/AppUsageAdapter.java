/*
 * Binds per-app data-usage records to list rows and recycles row views through an
 * AppUsageViewHolder stored as each view's tag. Each row shows the formatted byte total, the app's
 * label or its struck-through package name, the app's icon, and a donut ring showing the app's
 * share of the total. The adapter also keeps the query's time range and filter ids in
 * package-private fields. The row's delete listener reads them back when tapped, and the details
 * listener reads the activity field.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.AppUsageRecord;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.library.DonutProgress;
import com.ixrano.calltimer.util.CallTimerUtils;

import java.util.List;

/**
 * An adapter for the list of apps in summary detail page
 * 
 */
public final class AppUsageAdapter extends ArrayAdapter<AppUsageRecord> {

	private LayoutInflater inflater;
	Activity activity;

	/**
	 * These fields describe the listed data. The delete confirm listener passes them unchanged to
	 * the traffic deletion for the tapped package.
	 */
	long start;
	long end;
	/**
	 * This is the denominator for each row's percentage. A value of zero is handled separately in
	 * getView.
	 */
	private long total;
	int[] filterIds;

	public AppUsageAdapter(Activity activity,
			List<AppUsageRecord> objects, long start, long end,
			 int[] filterIds, long total) {
		super(activity, R.layout.item_sum_detail, objects);
		this.activity = activity;
		this.inflater = LayoutInflater.from(getContext());
		this.start = start;
		this.end = end;
		this.filterIds = filterIds;
		this.total = total;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppUsageViewHolder holder = null;
		// Child views are looked up only when a row is freshly inflated. A recycled view reuses
		// the holder from its tag, so every field below is reset on each bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sum_detail_data,
					parent, false);
			holder = new AppUsageViewHolder(this);
			holder.countText = (TextView) convertView
					.findViewById(R.id.txtCount);
			holder.appName = (TextView) convertView
					.findViewById(R.id.txtAppName);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.btnDelete);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.ivwAppIcon);
			holder.progress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
			convertView.setTag(holder);
		}
		holder = (AppUsageViewHolder) convertView.getTag();
		final AppUsageRecord item = getItem(position);
		// The byte total is formatted with a second argument of 2.
		holder.countText.setText(CallTimerUtils.formatBytes(item.getTotalBytes(), 2));
		if (item.getLabel() != null) {
			holder.appName.setText(item.getLabel());
			holder.appName.setTextColor(CallTimerUtils.getColorCompat(
					getContext(), R.color.text_color));
			// The strike-through flag is cleared because a recycled row may still carry it from an
			// uninstalled-app row.
			holder.appName.setPaintFlags(holder.appName.getPaintFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			// The app is no longer installed: show its package name struck through
			holder.appName.setText(item.getPackageName());
			holder.appName.setTextColor(Color.RED);
			holder.appName.setPaintFlags(holder.appName.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
		}
		if (item.getIcon() != null) {
			holder.iconView.setImageDrawable(item.getIcon());
		} else {
			holder.iconView.setImageDrawable(CallTimerUtils.getDrawableCompat(
					getContext(), R.drawable.ic_no_icon));
		}
		// Listeners are created anew on each bind so they capture this position's record and not
		// the one a recycled row last showed.
		holder.iconView
				.setOnClickListener(new AppDetailsClickListener(this, item));
		
		if(total == 0){
			holder.progress.setProgress(0);
		}
		else{
			// Multiplying before dividing keeps the long division from truncating to zero. For
			// example, 250 of 1000 bytes gives 25000 / 1000 = 25.
			holder.progress.setProgress((int) (item.getTotalBytes()*100/total));		
		}
		holder.deleteButton
				.setOnClickListener(new AppDeleteClickListener(this, item));
		return convertView;
	}
}
