package app.model;

import android.net.Uri;

import app.database.Record;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ContactRecord implements Record, Comparable {
	private String name;
	private String number;
	private String label;
	private long timestamp;
	private int kind;
	private long size;
	private String sortKey;
	
	private long rowId;
	private Uri photoUri;
	private List<String> tags;

	public final long getRowId() {
		return this.rowId;
	}
	
	public final void setRowId(long rowId) {
		this.rowId = rowId;
	}
	
	public final Uri getPhotoUri() {
		return this.photoUri;
	}
	
	public final void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}
	
	public final List<String> getTags() {
		return this.tags;
	}
	
	public final void setTags(List<String> tags) {
		this.tags = tags;
	}
	
	public final String getLabel() {
		return this.label;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getNumber() {
		return this.number;
	}

	public final void setNumber(String number) {
		this.number = number;
	}

	public final long getTimestamp() {
		return this.timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final int getKind() {
		return this.kind;
	}

	public final void setKind(int kind) {
		this.kind = kind;
	}

	public final long getSize() {
		return this.size;
	}

	public final void setSize(long size) {
		this.size = size;
	}
	
	public final String getSortKey() {
		return this.sortKey;
	}
	
	@Override
	public int compareTo(Object o) {
		ContactRecord entity = (ContactRecord) o;

		// With this key non-null and the other null, String.compareTo throws.
		return sortKey == null ? (entity.sortKey == null ? 0 : -1) : sortKey.compareTo(entity.sortKey);
	}

	@Override
	public final String getValue(int position) {
		switch (position) {
			case 0: return sortKey;
			case 1: return name;
			case 2: return number;
			case 3: return "" + timestamp;
			case 4: return "" + kind;
			case 5: return "" + size;
		}
		
		// Unknown positions give null.
		return null;
	}

	@Override
	public final void setValue(int position, String value) {
		switch (position) {
			case 0: sortKey = value; break;
			case 1: name = value; break;
			case 2: number = value; break;
			case 3: timestamp = Long.parseLong(value); break;
			case 4: kind = Integer.parseInt(value); break;
			case 5: size = Long.parseLong(value); break;
		}
	}
}
