/*
 * Fills each call row from one ContactRecord: the contact name or else the number, the local date
 * and time, the duration marked with an incoming or outgoing icon, the contact photo or a
 * placeholder, and a delete button. The view holder is made once when a row is inflated and kept
 * in the view's tag, so recycled rows skip the view lookups. The delete button hands the row's
 * record to CallListDeleteClickListener, which asks for confirmation before anything is deleted;
 * this adapter never removes the item from its own list.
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

import app.model.ContactRecord;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallRecordUtil;
import com.ixrano.calltimer.util.CallTimerUtils;

import java.util.Calendar;
import java.util.List;

/**
 * An adapter class to contain list of single call records
 * 
 */
public final class CallListAdapter extends ArrayAdapter<ContactRecord> {
	private LayoutInflater inflater;
	/**
	 * Package-private so the delete click listener can build its dialog on this activity.
	 */
	Activity activity;

	public CallListAdapter(Activity activity, List<ContactRecord> objects) {
		super(activity, R.layout.item_sum_detail, objects);
		this.activity = activity;
		this.inflater = LayoutInflater.from(getContext());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CallListViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sum_detail, parent,
					false);
			holder = new CallListViewHolder();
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
		// Read back for new and recycled rows alike; every view is then rebound, since a recycled
		// row still shows its previous item.
		holder = (CallListViewHolder) convertView.getTag();
		final ContactRecord item = getItem(position);

		// The label holds the contact name found for the number; without one the number is shown.
		if (item.getLabel() != null && !item.getLabel().isEmpty()) {
			holder.numberText.setText(item.getLabel());
		} else {
			holder.numberText.setText(item.getNumber());
		}

		// Default time zone and locale, so the date and time come out in the device's local time.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(item.getTimestamp());

		holder.dateText.setText(CallTimerUtils.formatDate(cal));
		holder.timeText.setText(CallTimerUtils.formatTime(cal));

		Drawable image;
		// Kinds 1 and 3 are incoming calls (3 while roaming); 2 and 4 are outgoing.
		if (item.getKind() == 1 || item.getKind() == 3) {
			image = CallTimerUtils.getDrawableCompat(getContext(),
					R.drawable.ic_in);
		} else {
			// Any other kind, not only 2 and 4, gets the outgoing icon.
			image = CallTimerUtils.getDrawableCompat(getContext(),
					R.drawable.ic_out);
		}
		// setCompoundDrawables draws with the drawable's bounds, which stay empty unless set here.
		image.setBounds(0, 0, image.getIntrinsicWidth(),
				image.getIntrinsicHeight());

		holder.durationText.setCompoundDrawables(image, null, null, null);
		// 8 dp converted to pixels and truncated; at density 2.0 this gives 16.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8, convertView.getResources().getDisplayMetrics());

		holder.durationText.setCompoundDrawablePadding(px);
		holder.durationText.setText(CallRecordUtil.formatDuration(item.getDuration()));

		if (item.getPhotoUri() != null) {
			holder.contactIcon.setImageURI(item.getPhotoUri());
		} else {
			holder.contactIcon.setImageDrawable(CallTimerUtils
					.getDrawableCompat(getContext(), R.drawable.ic_contact));
		}
		// Rebound on every call so a recycled row deletes its current item.
		holder.deleteButton.setOnClickListener(new CallListDeleteClickListener(
				this, item));
		return convertView;
	}

}
