/*
 * Holds one call entry and stores six fields through Record positions 0 to 5, in the same order as
 * CallTableSchema's columns. Contact details such as contactId, photoUri, numbers and label stay
 * in memory only.
 */
package app.model;

import android.net.Uri;

import app.database.Record;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ContactRecord implements Record, Comparable {
	private String callId;
	private String number;
	private String label;
	private long timestamp;
	private int kind;
	private long duration;
	/**
	 * id has no setter; it is set only through setValue at position 0, as when a row is read.
	 */
	private String id;
	
	private long contactId;
	private Uri photoUri;
	private List<String> numbers;

	public final long getContactId() {
		return this.contactId;
	}
	
	public final void setContactId(long contactId) {
		this.contactId = contactId;
	}
	
	public final Uri getPhotoUri() {
		return this.photoUri;
	}
	
	public final void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}
	
	public final List<String> getNumbers() {
		return this.numbers;
	}
	
	public final void setNumbers(List<String> numbers) {
		this.numbers = numbers;
	}
	
	public final String getLabel() {
		return this.label;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final String getCallId() {
		return this.callId;
	}

	public final void setCallId(String callId) {
		this.callId = callId;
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

	public final long getDuration() {
		return this.duration;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}
	
	public final String getId() {
		return this.id;
	}
	
	@Override
	public int compareTo(Object o) {
		ContactRecord entity = (ContactRecord) o;

		// Ids compare as strings, so "10" sorts before "9"; a null id here sorts before a non-null
		// one.
		return id == null ? (entity.id == null ? 0 : -1) : id.compareTo(entity.id);
	}

	@Override
	public final String getValue(int position) {
		switch (position) {
			case 0: return id;
			case 1: return callId;
			case 2: return number;
			// Numeric fields become decimal strings, so a duration of 65 becomes "65"; positions
			// outside 0 to 5 give null.
			case 3: return "" + timestamp;
			case 4: return "" + kind;
			case 5: return "" + duration;
		}
		
		return null;
	}

	@Override
	public final void setValue(int position, String value) {
		switch (position) {
			case 0: id = value; break;
			case 1: callId = value; break;
			case 2: number = value; break;
			// A null or non-numeric value makes parseLong or parseInt throw NumberFormatException;
			// positions outside 0 to 5 are ignored.
			case 3: timestamp = Long.parseLong(value); break;
			case 4: kind = Integer.parseInt(value); break;
			case 5: duration = Long.parseLong(value); break;
		}
	}
}
