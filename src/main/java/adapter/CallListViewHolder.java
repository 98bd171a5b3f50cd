package adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The view holder of one call row of CallListAdapter
 * 
 */
public final class CallListViewHolder {

	/**
	 * Found once when the row is inflated and reused each time the row is recycled.
	 */
	TextView dateText;
	TextView timeText;
	TextView durationText;
	TextView numberText;

	ImageButton deleteButton;
	ImageView contactIcon;
}
