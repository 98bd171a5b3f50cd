/*
 * Holds one message entry and stores five fields through Record positions 0 to 4, in the same
 * order as SmsTableSchema's columns. contactName, contactId, messageCount, addresses and uri stay
 * out of getValue and setValue, so they are never stored.
 */
package app.model;

import android.net.Uri;

import app.database.Record;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ThreadRecord implements Record, Comparable {
	private String address;
	/**
	 * smsId has a setter but no getter; it is read back only through getValue at position 1.
	 */
	private String smsId;

	private String contactName;
	/**
	 * id is set only through setValue at position 0, as when a row is read.
	 */
	private String id;
	
	private long contactId;
	private long timestamp;
	private int type;
	
	private int messageCount;
	private List<String> addresses;
	private Uri uri;
	
	public final long getContactId() {
		return contactId;
	}

	public final void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public final Uri getUri() {
		return uri;
	}

	public final void setUri(Uri uri) {
		this.uri = uri;
	}

	public final int getMessageCount() {
		return messageCount;
	}

	public final void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public final List<String> getAddresses() {
		return addresses;
	}

	public final void setAddresses(List<String> addresses) {
		this.addresses = addresses;
	}

	public final String getContactName() {
		return contactName;
	}

	public final void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public final void setSmsId(String smsId) {
		this.smsId = smsId;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}
	
	public final String getId() {
		return id;
	}
	
	@Override
	public int compareTo(Object o) {
		// o must be a ThreadRecord, or the cast throws ClassCastException.
		ThreadRecord entity = (ThreadRecord) o;

		// With this id non-null and the other null, String.compareTo throws.
		return id == null ? (entity.id == null ? 0 : -1) : id.compareTo(entity.id);
	}

	@Override
	public final String getValue(int position) {
		switch (position) {
			case 0: return id;
			case 1: return smsId;
			case 2: return address;
			// timestamp and type become decimal strings; positions outside 0 to 4 give null.
			case 3: return "" + timestamp;
			case 4: return "" + type;
		}
		return null;
	}

	@Override
	public final void setValue(int position, String value) {
		switch (position) {
			case 0: id = value; break;
			case 1: smsId = value; break;
			case 2: address = value; break;
			// Parsing a null or non-numeric value throws NumberFormatException; positions outside
			// 0 to 4 are ignored.
			case 3: timestamp = Long.parseLong(value); break;
			case 4: type = Integer.parseInt(value); break;
		}
	}
}
