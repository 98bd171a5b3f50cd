/*
 * Supplies the statistic-period choices to a spinner from a list of code and label pairs.
 * getStatTypes builds the fixed choices, and addItems loads them into the adapter. The closed
 * spinner and its drop-down use different layouts, each tagged with a string so that recycled
 * views are matched to the right kind.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model2.CodeLabel;

import com.ixrano.calltimer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter for the statistic types
 */
public final class StatTypeSpinnerAdapter extends BaseAdapter {

	/**
	 * The backing list starts empty and only grows through addItems.
	 */
	private List<CodeLabel> items = new ArrayList<CodeLabel>();

	LayoutInflater inflater;
	Context context;

	@Override
	public Object getItem(int position) {
		// This throws for an out-of-range position, whereas getLabel returns an empty string in
		// that case.
		return items.get(position);
	}

	/**
	 * Constructor
	 * @param context The context
	 */
	public StatTypeSpinnerAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Retrieves all stat types available
	 * @return A list of code and label pair
	 */
	public List<CodeLabel> getStatTypes() {
		// The codes are fixed: 4 for bill cycle, 1 monthly, 2 weekly, 3 daily, in that order, with
		// labels read from string resources for the current locale. The result is a new list that
		// becomes the spinner's content only once it is passed to addItems.
		List<CodeLabel> list = new ArrayList<CodeLabel>();
		list.add(new CodeLabel(4, context
				.getResources().getString(R.string.stat_type_bill_cycle)));
		list.add(new CodeLabel(1, context
				.getResources().getString(R.string.stat_type_monthly)));
		list.add(new CodeLabel(2, context
				.getResources().getString(R.string.stat_type_weekly)));
		list.add(new CodeLabel(3, context
				.getResources().getString(R.string.stat_type_daily)));

		return list;
	}

	/**
	 * Adds items of stat type
	 * @param items A list of code and label pair
	 */
	public void addItems(List<CodeLabel> items) {
		// Items are appended, not replaced, so adding the same list twice duplicates every entry.
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View result;

		// A recycled view is reused only if its tag reads DROPDOWN. A view tagged for the closed
		// spinner has the other layout, so a fresh one is inflated instead.
		if (convertView != null
				&& convertView.getTag().toString()
						.equals("DROPDOWN")) {

			result = convertView;
		} else {
			result = inflater.inflate(R.layout.toolbar_spinner_item_dropdown,
					parent, false);
			// The tag is what lets a later call recognise this view as a drop-down row.
			result.setTag("DROPDOWN");
		}

		TextView textView = (TextView) result.findViewById(android.R.id.text1);
		textView.setText(getLabel(position));

		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result;

		// The closed spinner reuses only views tagged NON_DROPDOWN and inflates the action-bar
		// layout otherwise, mirroring getDropDownView.
		if (convertView != null
				&& convertView.getTag().toString()
						.equals("NON_DROPDOWN")) {

			result = convertView;
		} else {
			result = inflater.inflate(
					R.layout.toolbar_spinner_item_actionbar, parent, false);
			result.setTag("NON_DROPDOWN");
		}

		TextView textView = (TextView) result.findViewById(android.R.id.text1);
		textView.setText(getLabel(position));

		return result;
	}

	/**
	 * Get label by position
	 * @param position The position index
	 * @return The label of the position
	 */
	private String getLabel(int position) {
		// Out-of-range positions, including negative ones, yield an empty label instead of
		// throwing.
		return (position >= 0 && position < items.size()) ? items
				.get(position).getLabel() : "";
	}

}
