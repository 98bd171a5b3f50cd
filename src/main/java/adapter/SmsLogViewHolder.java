package adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrano.calltimer.library.DonutProgress;

/**
 * The view holder of one contact row of the SMS summary list
 * 
 */
public final class SmsLogViewHolder {

	TextView countText;
	TextView appName;
	ImageButton deleteButton;
	ImageView iconView;
	/**
	 * Same views as CallSummaryViewHolder, with the owning adapter added.
	 */
	DonutProgress progress;

	/**
	 * Ties the holder to the adapter that created it; the binding code never reads it.
	 */
	final SmsLogAdapter owner;

	/**
	 * The owner is fixed here and cannot change afterwards.
	 */
	public SmsLogViewHolder(SmsLogAdapter adapter) {
		this.owner = adapter;
	}
}
