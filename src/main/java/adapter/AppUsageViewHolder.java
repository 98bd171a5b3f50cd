/*
 * Holds a data-usage row's child views, which AppUsageAdapter looks up once at inflation and keeps
 * as the row's tag, along with the owning adapter.
 */
package adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrano.calltimer.library.DonutProgress;

public final class AppUsageViewHolder {

	TextView countText;
	TextView appName;
	ImageButton deleteButton;
	ImageView iconView;
	DonutProgress progress;

	final AppUsageAdapter owner;

	public AppUsageViewHolder(AppUsageAdapter adapter) {
		this.owner = adapter;
	}
}
