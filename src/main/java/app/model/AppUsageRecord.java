/*
 * Holds one app's traffic figures and stores eight of its fields through Record positions 0 to 7,
 * converting numbers to and from decimal strings. label and icon are display-only and never pass
 * through getValue or setValue. compareTo orders records by id.
 */
package app.model;

import android.graphics.drawable.Drawable;

import app.database.Record;

@SuppressWarnings("rawtypes")
public class AppUsageRecord implements Record, Comparable {
	protected String id;
	protected String packageName;
	protected long startTime;
	protected long endTime;
	protected long rxBytes;
	protected long txBytes;
	protected long mobileBytes;
	
	/**
	 * Values for the type field, which is stored at position 7.
	 */
	public static int TYPE_NONE = 0;
	public static int TYPE_MOBILE = 1;
	public static int TYPE_WIFI = 2;
	public static int TYPE_ROAMING = 3;
	
	protected int type;
	
	private String label;
	private Drawable icon;
	
	public final String getLabel() {
		return this.label;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}

	public final Drawable getIcon() {
		return this.icon;
	}
	
	public final void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public final void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Sums received and sent bytes only, leaving out mobileBytes; rx 1500 and tx 500 give 2000.
	 */
	public final long getTotalBytes() {
		return rxBytes + txBytes;
	}
	
	public final long getRxBytes() {
		return rxBytes;
	}
	
	public final void setRxBytes(long rxBytes) {
		this.rxBytes = rxBytes;
	}
	
	public final long getTxBytes() {
		return txBytes;
	}
	
	public final void setTxBytes(long txBytes) {
		this.txBytes = txBytes;
	}
	
	public final String getId() {
		return this.id;
	}
	
	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public final String getPackageName() {
		return this.packageName;
	}
	
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public int compareTo(Object o) {
		AppUsageRecord entity = (AppUsageRecord) o;		
		
		// Ids compare as strings, so "10" sorts before "9"; when this id is null it sorts before a
		// non-null id and equals another null id.
		return id == null ? (entity.id == null ? 0 : -1) 
				: id.compareTo(entity.id);
	}
	
	@Override
	public final String getValue(int position) {
		// Positions other than 0 to 7 return null.
		switch (position) {
			case 0: return id;
			case 1: return packageName;
			case 2: return "" + startTime;
			case 3: return "" + endTime;
			case 4: return "" + mobileBytes;
			case 5: return "" + rxBytes;
			case 6: return "" + txBytes;
			case 7: return "" + type;
		}
		return null;
	}

	@Override
	public final void setValue(int position, String value) {
		switch (position) {
			case 0: id = value; break;
			case 1: packageName = value; break;
			// Long.parseLong throws NumberFormatException on a null or non-numeric string, which
			// TableDao.readCursor catches, ending the read.
			case 2: startTime = Long.parseLong(value); break;
			case 3: endTime = Long.parseLong(value); break;
			case 4: mobileBytes = Long.parseLong(value); break;
			case 5: rxBytes = Long.parseLong(value); break;
			case 6: txBytes = Long.parseLong(value); break;
			case 7: type = Integer.parseInt(value); break;
		}
	}
}
