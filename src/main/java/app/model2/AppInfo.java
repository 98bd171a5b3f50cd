package app.model2;

import android.net.Uri;

/**
 * Plain holder for a title, a Uri and a contact id, with no checks on any of them.
 */
public final class AppInfo {
    private String title;
    private Uri uri;
    private long contactId;

    public final long getContactId() {
        return this.contactId;
    }

    public final void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public final Uri getUri() {
        return this.uri;
    }

    public final void setUri(Uri uri) {
        this.uri = uri;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
