/*
 * Opens the contact behind a message row in the system contacts viewer when the row has a contact
 * name.
 */
package adapter;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import app.model.ThreadRecord;

/**
 * A click listener handling clicks to contacts field
 * 
 */
final class ContactClickListener implements View.OnClickListener {

	final CallLogAdapter adapter;
	private final ThreadRecord item;

	ContactClickListener(final CallLogAdapter adapter,
			final ThreadRecord item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(final View v) {
		// Only a null name skips the tap. An empty name still attempts to open the contact id.
		if (item.getContactName() != null) {
			// The contact URI is built from the contacts content URI and the record's contact id.
			// Any failure to start the viewer is swallowed.
			try {
				Uri uri = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI, item.getContactId());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				adapter.activity.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
}
