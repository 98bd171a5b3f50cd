package adapter;

import android.widget.TextView;

/**
 * The view holder that contains view elements of the item layout
 * 
 */
public final class LanguageViewHolder {

	/**
	 * Filled once per inflated row and reused for every later binding of that row.
	 */
	TextView label;

	final LanguageAdapter adapter;

	public LanguageViewHolder(final LanguageAdapter adapter) {
		this.adapter = adapter;
	}

}
