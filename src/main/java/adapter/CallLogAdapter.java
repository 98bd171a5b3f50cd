/*
 * Binds single ThreadRecords to list rows. Each row shows the contact name or raw address, the
 * record's date and time, a direction icon, and a contact photo. Rows are recycled through a
 * CallLogViewHolder stored as the view's tag, so each bind resets every visible field. Tapping the
 * photo goes through ContactClickListener, and tapping delete goes through
 * CallLogDeleteClickListener and its confirm dialog.
 */
package adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ThreadRecord;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallTimerUtils;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * An adapter class to contain list of single SMS records
 * 
 */
public final class CallLogAdapter extends ArrayAdapter<ThreadRecord> {
	private LayoutInflater inflater;
	Activity activity;

	public CallLogAdapter(Activity activity, List<ThreadRecord> objects) {
		super(activity, R.layout.item_sum_detail, objects);
		this.activity = activity;
		this.inflater = LayoutInflater.from(getContext());

	}

	/**
	 * This override and clear only delegate to ArrayAdapter, which updates the backing list and by
	 * default notifies observers.
	 */
	@Override
	public void addAll(Collection<? extends ThreadRecord> collection) {
		super.addAll(collection);
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CallLogViewHolder holder = null;
		// Child views are looked up only for a freshly inflated row. Recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sum_detail, parent,
					false);
			holder = new CallLogViewHolder(this);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.txt_date);
			holder.durationText = (TextView) convertView
					.findViewById(R.id.txt_duration);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.txt_number);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.txt_time);
			holder.deleteButton = (ImageButton) convertView
					.findViewById(R.id.btnDelete);
			holder.contactIcon = (ImageView) convertView
					.findViewById(R.id.ivwContact);
			convertView.setTag(holder);
		}
		holder = (CallLogViewHolder) convertView.getTag();
		final ThreadRecord item = getItem(position);

		// An empty contact name counts as missing, so such a row falls back to the address.
		if (item.getContactName() != null && !item.getContactName().isEmpty()) {
			holder.numberText.setText(item.getContactName());
		} else {
			holder.numberText.setText(item.getAddress());
		}

		// The millisecond timestamp is placed in a Calendar in the device's default time zone
		// before the date and time are formatted.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(item.getTimestamp());

		holder.dateText.setText(CallTimerUtils.formatDate(cal));
		holder.timeText.setText(CallTimerUtils.formatTime(cal));

		Drawable image;
		// A type of exactly 1 picks the incoming icon; any other value, including 0, picks the
		// outgoing one.
		if (item.getType() == 1) {
			image = CallTimerUtils.getDrawableCompat(getContext(),
					R.drawable.ic_in);
		} else {
			image = CallTimerUtils.getDrawableCompat(getContext(),
					R.drawable.ic_out);
		}
		// setCompoundDrawables requires bounds that are already set, so the icon is given its
		// intrinsic size; with zero bounds it would not draw.
		int h = image.getIntrinsicHeight();
		int w = image.getIntrinsicWidth();
		image.setBounds(0, 0, w, h);

		holder.durationText.setCompoundDrawables(image, null, null, null);
		// Converts 8 dp to pixels for the current screen density. For example, a density of 2.0
		// gives 16 px.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8, convertView.getResources().getDisplayMetrics());

		holder.durationText.setCompoundDrawablePadding(px);
		// The same fixed text is shown for every record.
		holder.durationText.setText("1 sms");

		// A record without a photo URI gets the generic contact drawable, which also replaces any
		// photo left by a recycled row.
		if (item.getUri() != null) {
			holder.contactIcon.setImageURI(item.getUri());
		} else {
			holder.contactIcon.setImageDrawable(CallTimerUtils
					.getDrawableCompat(getContext(), R.drawable.ic_contact));
		}
		// Both listeners are rebuilt on each bind so they act on this position's record.
		holder.contactIcon.setOnClickListener(new ContactClickListener(this,
				item));
		holder.deleteButton.setOnClickListener(new CallLogDeleteClickListener(
				this, item));
		return convertView;
	}

}
