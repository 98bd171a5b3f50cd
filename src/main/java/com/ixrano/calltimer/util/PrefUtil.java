/*
 * Static helpers over the context's default SharedPreferences. Reads fall back to a caller-given
 * default, or to null in getString. Writes use commit and return whether it succeeded. getInt
 * reads a number kept as a string, so it pairs with putString.
 */
package com.ixrano.calltimer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class PrefUtil {
    public static String getString(Context context, String key) {
        String value = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences != null) {
            // Returns null when the key is absent.
            value = preferences.getString(key, null);
        }

        return value;
    }

    public static String getStringWithDefault(Context context, String key, String defaultValue) {
        String value = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences != null) {
            // The default comes back only when the key is absent; a stored value wins even if it
            // is empty.
            value = preferences.getString(key, defaultValue);
        }

        return value;
    }

    public static boolean putString(Context context, String key, String value) {
        boolean committed = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A null or empty key returns false and writes nothing.
        if(preferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // commit blocks until the write finishes and returns its success.
            committed = editor.commit();
        }

        return committed;
    }

    // Reads an int that is stored as a string
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences != null) {
            try {
                String defaultString = String.valueOf(defaultValue);
                // A stored "15" returns 15, and an absent key parses the default's own string
                // back. A stored "abc" throws NumberFormatException, which is caught, so the
                // default is returned.
                defaultValue = Integer.parseInt(preferences.getString(key, defaultString));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defaultValue;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // If the key holds a non-boolean value, getBoolean throws ClassCastException, which is not
        // caught here.
        return preferences != null ? preferences.getBoolean(key, defaultValue) : defaultValue;
    }

    public static boolean setFlagTrue(Context context, String key) {
        boolean committed = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Only ever sets the flag to true; this class has no method that clears it.
            editor.putBoolean(key, true);
            committed = editor.commit();
        }

        return committed;
    }
}
