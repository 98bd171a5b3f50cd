/*
 * Binds language choices to list rows. Each row is a single text view showing the language name
 * with the language's icon drawn to its left. Row views are recycled through a LanguageViewHolder
 * stored as the view's tag, so only the text and drawable are set on each bind.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model2.LanguageItem;

import com.ixrano.calltimer.R;
import com.ixrano.calltimer.util.CallTimerUtils;

import java.util.List;

/**
 * An adapter class to contain list of items of languages
 * 
 */
public final class LanguageAdapter extends ArrayAdapter<LanguageItem> {

	private LayoutInflater inflater;
	private Context context;

	public LanguageAdapter(final Context context,
			final List<LanguageItem> objects) {
		super(context, R.layout.item_lang, objects);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LanguageViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lang, parent, false);
			holder = new LanguageViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.textLang);
			convertView.setTag(holder);
		}

		holder = (LanguageViewHolder) convertView.getTag();

		final LanguageItem item = getItem(position);

		// The name and icon are both reset here, so a recycled row never keeps a previous
		// language.
		holder.label.setText(item.getName());

		// The drawable is looked up from the item's resource id. Its bounds must be set
		// explicitly, because setCompoundDrawables draws only within existing bounds.
		Drawable image = CallTimerUtils.getDrawableCompat(context,
				item.getIconResId());
		// The icon is drawn at twice its intrinsic size. For example, a 24 by 16 px drawable
		// occupies 48 by 32 px.
		image.setBounds(0, 0, 2 * image.getIntrinsicWidth(),
				2 * image.getIntrinsicHeight());
		holder.label
				.setCompoundDrawables(image, null, null, null);
		// This padding is in raw pixels, unlike a density-converted value, so its apparent size
		// varies with screen density.
		holder.label.setCompoundDrawablePadding(50);
		return convertView;
	}
}
