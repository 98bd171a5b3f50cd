/*
 * Holds a message row's child views, which CallLogAdapter looks up once at inflation and stores as
 * the row's tag, along with the owning adapter.
 */
package adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class CallLogViewHolder {

	TextView dateText;
	TextView timeText;
	TextView durationText;
	TextView numberText;

	ImageButton deleteButton;
	ImageView contactIcon;

	final CallLogAdapter adapter;

	public CallLogViewHolder(final CallLogAdapter adapter) {
		this.adapter = adapter;
	}
}
