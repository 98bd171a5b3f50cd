package adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model2.SummaryItem;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.library.DonutProgress;

import java.util.List;

/**
 * An adapter for the usage indicators of the billing summary: icon, title, usage, the text
 * against the limit and the percent of the limit used
 * 
 */
public final class SummaryItemAdapter extends RecyclerView.Adapter<SummaryItemViewHolder> {

	/**
	 * Shared by every instance, so the listener set last gets the taps of any list.
	 */
	static SummaryItemClickCallback clickListener;

	/**
	 * Kept as passed, not copied: later changes to the caller's list show only after a notify
	 * call.
	 */
	private List<SummaryItem> items;
	private LayoutInflater inflater;

	public SummaryItemAdapter(List<SummaryItem> items, Activity activity) {
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Must be set before any row is tapped, since the holders call it without a check.
	 */
	public static void setSummaryItemClickListener(SummaryItemClickCallback callback) {
		clickListener = callback;
	}

	public SummaryItem getItem(int position) {
		// A position outside the list throws IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public SummaryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// With attachToRoot false the RecyclerView adds the view itself.
		View view = inflater.inflate(R.layout.item_sum, parent, false);
		// Views are looked up once per holder, not on every bind.
		SummaryItemViewHolder holder = new SummaryItemViewHolder(view);
		holder.iconView = (ImageView) view.findViewById(R.id.ivwAppIcon);
		holder.titleText = (TextView) view.findViewById(R.id.txtAppName);
		holder.usageText = (TextView) view.findViewById(R.id.txtCount);
		holder.summaryText = (TextView) view.findViewById(R.id.txtSum);
		holder.progress = (DonutProgress) view.findViewById(R.id.donut_progress);
		return holder;
	}

	@Override
	public void onBindViewHolder(SummaryItemViewHolder holder, int position) {
		SummaryItem item = getItem(position);
		holder.iconView.setImageDrawable(item.getIcon());
		holder.titleText.setText(item.getTitle());
		holder.usageText.setText(item.getUsageText());
		holder.summaryText.setText(item.getSummaryText());
		// The ring ends at its maximum (100); a larger percent would wrap round to the start.
		holder.progress.setProgress(Math.min(item.getPercent(), holder.progress.getMax()));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
