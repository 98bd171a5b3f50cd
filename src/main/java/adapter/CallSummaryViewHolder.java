package adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrano.calltimer.library.DonutProgress;

/**
 * The view holder of one contact row of CallSummaryAdapter
 * 
 */
public final class CallSummaryViewHolder {

	/**
	 * Holds the row's total in minutes.
	 */
	TextView countText;
	TextView appName;
	ImageButton deleteButton;
	ImageView iconView;
	/**
	 * Shows the row's share of the total in percent.
	 */
	DonutProgress progress;
}
