package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ContactRecord;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.library.DonutProgress;
import com.ixrano.calltimer.util.CallTimerUtils;

import java.util.List;

/**
 * An adapter class to contain list of contacts with their total call time
 * 
 */
public final class CallSummaryAdapter extends ArrayAdapter<ContactRecord> {
	private LayoutInflater inflater;
	Activity activity;

	/**
	 * Sum of the call durations of all rows, in seconds like each row's duration.
	 */
	private float total;

	/**
	 * total is used as given, not summed from objects; if it is below the rows' sum, a row can
	 * pass 100 percent.
	 */
	public CallSummaryAdapter(Activity activity, List<ContactRecord> objects,
			float total) {
		super(activity, R.layout.item_sum_detail_data, objects);
		this.activity = activity;
		this.inflater = LayoutInflater.from(getContext());
		this.total = total;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CallSummaryViewHolder holder = null;
		// A recycled row reuses the holder stored in its tag; only a fresh row is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sum_detail_data,
					parent, false);
			holder = new CallSummaryViewHolder();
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
		holder = (CallSummaryViewHolder) convertView.getTag();
		final ContactRecord item = getItem(position);

		if (item.getLabel() != null && !item.getLabel().isEmpty()) {
			holder.appName.setText(item.getLabel());
		} else {
			holder.appName.setText(item.getNumber());
		}

		// The duration holds the merged calls' seconds; shown in minutes rounded to one decimal, so
		// 930 gives "15.5 min".
		holder.countText.setText(CallTimerUtils.formatFloat(item.getDuration() / 60f, 1) + " min");
		// Both branches set the icon so a recycled row never keeps another contact's photo.
		if (item.getPhotoUri() != null) {
			holder.iconView.setImageURI(item.getPhotoUri());
		} else {
			holder.iconView.setImageDrawable(CallTimerUtils
					.getDrawableCompat(getContext(), R.drawable.ic_contact));
		}

		// Without this check the float division gives NaN for a zero duration and infinity
		// otherwise, which casts to Integer.MAX_VALUE.
		if (total == 0) {
			holder.progress.setProgress(0);
		} else {
			// Share of the total as a whole percent, e.g. 90 of 360 seconds gives 25.
			holder.progress.setProgress((int) (item.getDuration() * 100 / total));
		}

		// Rebound on every call so a recycled row deletes the item it now shows.
		holder.deleteButton
				.setOnClickListener(new CallSummaryDeleteClickListener(this, item));

		return convertView;
	}

}
