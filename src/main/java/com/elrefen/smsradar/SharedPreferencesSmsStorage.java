/*
 * Keeps the id of the last reported SMS in SharedPreferences under "last_sms_parsed". A read of -1
 * means nothing is stored yet, and the first-sync check follows from that.
 */
package com.elrefen.smsradar;

import android.content.SharedPreferences;

final class SharedPreferencesSmsStorage implements SmsStorage {
    private SharedPreferences preferences;

    SharedPreferencesSmsStorage(SharedPreferences preferences) {
        // A null store is rejected here, so the other methods never meet a null preferences.
        if(preferences == null) {
            throw new IllegalArgumentException("SharedPreferences param can\'t be null");
        } else {
            this.preferences = preferences;
        }
    }

    @Override
    public final void setLastParsedId(int id) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt("last_sms_parsed", id);
        // commit writes synchronously, so the new id is stored before the caller goes on.
        editor.commit();
    }

    @Override
    public final int getLastParsedId() {
        return this.preferences.getInt("last_sms_parsed", -1);
    }

    @Override
    public final boolean isFirstSync() {
        return this.getLastParsedId() == -1;
    }
}
