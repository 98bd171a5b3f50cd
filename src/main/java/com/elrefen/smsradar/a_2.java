package com.elrefen.smsradar;

import android.content.SharedPreferences;

/**
 * Keeps the last parsed SMS id under "last_sms_parsed"; -1 means no id has been stored.
 */
final class a_2 implements j_2 {
    private SharedPreferences a;

    a_2(SharedPreferences preferences) {
        if(preferences == null) {
            throw new IllegalArgumentException("SharedPreferences param can\'t be null");
        } else {
            this.a = preferences;
        }
    }

    @Override
    public final void a(int id) {
        SharedPreferences.Editor editor = this.a.edit();
        editor.putInt("last_sms_parsed", id);
        editor.commit();
    }

    @Override
    public final int a() {
        return this.a.getInt("last_sms_parsed", -1);
    }

    @Override
    public final boolean b() {
        // True until an id other than -1 has been stored.
        return this.a() == -1;
    }
}
