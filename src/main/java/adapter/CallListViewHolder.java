package adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The view holder of one call row of CallListAdapter
 * 
 */
public final class CallListViewHolder {

	TextView dateText;
	TextView timeText;
	TextView durationText;
	TextView numberText;

	ImageButton deleteButton;
	ImageView contactIcon;

	/**
	 * Holds the creating adapter; the binding code never reads it.
	 */
	final CallListAdapter adapter;

	public CallListViewHolder(final CallListAdapter adapter) {
		this.adapter = adapter;
	}
}
