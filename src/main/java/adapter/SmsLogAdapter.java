/*
 * Binds per-contact message counts to list rows and recycles row views through an SmsLogViewHolder
 * stored as the view's tag. Each row shows the contact name or address, the count, a contact
 * photo, and a donut ring showing the contact's share of all messages. Tapping the photo goes
 * through SmsContactClickListener, and tapping delete goes through SmsDeleteClickListener.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ThreadRecord;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.library.DonutProgress;
import com.ixrano.calltimer.util.CallTimerUtils;

import java.util.List;

/**
 * An adapter class to contain list of contacts with their SMS counts
 * 
 */
public final class SmsLogAdapter extends ArrayAdapter<ThreadRecord> {
	private LayoutInflater inflater;
	Activity activity;

	/**
	 * This total is held as a float, so the percentage division is done in floating point.
	 */
	private float total;

	/**
	 * The id is passed to the superclass only. getView always inflates its own row layout.
	 */
	public SmsLogAdapter(Activity activity, int id, List<ThreadRecord> objects,
			float total) {
		super(activity, id, objects);
		this.activity = activity;
		this.inflater = LayoutInflater.from(getContext());
		this.total = total;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SmsLogViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sum_detail_data,
					parent, false);
			holder = new SmsLogViewHolder(this);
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
		holder = (SmsLogViewHolder) convertView.getTag();
		final ThreadRecord item = getItem(position);

		// An empty contact name counts as missing, so such a row falls back to the address.
		if (item.getContactName() != null && !item.getContactName().isEmpty()) {
			holder.appName.setText(item.getContactName());
		} else {
			holder.appName.setText(item.getAddress());
		}

		holder.countText.setText(item.getMessageCount() + " sms");
		if (item.getUri() != null) {
			holder.iconView.setImageURI(item.getUri());
		} else {
			holder.iconView.setImageDrawable(CallTimerUtils
					.getDrawableCompat(getContext(), R.drawable.ic_contact));
		}
		
		// A zero total would make the float division produce infinity or NaN, so such rows show an
		// empty ring.
		if(total == 0){
			holder.progress.setProgress(0);
		}
		else{
			// The cast drops the fraction. For example, 3 of 8 messages gives 300 / 8.0 = 37.5,
			// which is shown as 37.
			holder.progress.setProgress((int) (item.getMessageCount()*100/total));		
		}

		// Both listeners are rebuilt on each bind so they act on this position's record.
		holder.iconView
				.setOnClickListener(new SmsContactClickListener(this, item));
		holder.deleteButton
				.setOnClickListener(new SmsDeleteClickListener(this, item));

		return convertView;
	}

}
