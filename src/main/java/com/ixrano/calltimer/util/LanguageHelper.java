/*
 * Saves the chosen UI language code in a private preferences file of its own. It applies the code
 * by setting the default Locale and updating the context's resource configuration.
 * applySavedLanguage re-applies the stored code, and getSavedLanguage returns it, or an empty
 * string when none is stored.
 */
package com.ixrano.calltimer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Locale;

public final class LanguageHelper {
    public static String prefsName = "language";
    public static String prefKey = "Language";
    public static String positionKey = "Language_pos";

    public static void setLanguage(Context context, String accept_language) {

        // A null or empty code changes nothing and is not saved, so applySavedLanguage does
        // nothing before a language has been chosen.
        if (accept_language != null && !accept_language.equalsIgnoreCase("")) {
            Locale locale = new Locale(accept_language);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

            Log.d("CALL_TIMER", " updateConfiguration Language " + accept_language);

            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString(prefKey, accept_language);
            // commit writes synchronously, so a restart right after this already sees the new
            // code.
            editor.commit();
        }
    }

    public static void applySavedLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String savedLanguage = prefs.getString(prefKey, "");
        setLanguage(context, savedLanguage);
    }

    public static String getSavedLanguage(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String savedLanguage = prefs.getString(prefKey, "");

        return savedLanguage;
    }

}
