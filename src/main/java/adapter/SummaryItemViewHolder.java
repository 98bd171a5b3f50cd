package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrano.calltimer.library.DonutProgress;

/**
 * The view holder of one indicator row of the billing summary; a tap on the row is passed to the
 * click listener set on SummaryItemAdapter
 * 
 */
public final class SummaryItemViewHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener {

	ImageView iconView;
	TextView titleText;
	TextView usageText;
	TextView summaryText;
	DonutProgress progress;

	public SummaryItemViewHolder(View itemView) {
		super(itemView);
		// The whole row is the tap target.
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// getAdapterPosition is RecyclerView.NO_POSITION (-1) during a pending data update, and
		// that value is passed on as is.
		SummaryItemAdapter.clickListener.onItemClick(getAdapterPosition());
	}
}
