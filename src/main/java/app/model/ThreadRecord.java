package app.model;

import android.net.Uri;

import app.database.Record;

import java.util.List;

@SuppressWarnings("rawtypes")
public class ThreadRecord implements Record, Comparable {
	private String address;
	private String title;

	private String body;
	private String snippet;
	
	private long id;
	private long timestamp;
	private int count;
	
	private int flags;
	private List<String> members;
	private Uri uri;
	
	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final Uri getUri() {
		return uri;
	}

	public final void setUri(Uri uri) {
		this.uri = uri;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	public final List<String> getMembers() {
		return members;
	}

	public final void setMembers(List<String> members) {
		this.members = members;
	}

	public final String getBody() {
		return body;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final void setTitle(String title) {
		this.title = title;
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

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}
	
	public final String getSnippet() {
		return snippet;
	}
	
	@Override
	public int compareTo(Object o) {
		ThreadRecord entity = (ThreadRecord) o;

		// With this snippet non-null and the other null, String.compareTo throws.
		return snippet == null ? (entity.snippet == null ? 0 : -1) : snippet.compareTo(entity.snippet);
	}

	@Override
	public final String getValue(int position) {
		switch (position) {
			case 0: return snippet;
			case 1: return title;
			case 2: return address;
			case 3: return "" + timestamp;
			case 4: return "" + count;
		}
		return null;
	}

	@Override
	public final void setValue(int position, String value) {
		switch (position) {
			case 0: snippet = value; break;
			case 1: title = value; break;
			case 2: address = value; break;
			case 3: timestamp = Long.parseLong(value); break;
			case 4: count = Integer.parseInt(value); break;
		}
	}
}
