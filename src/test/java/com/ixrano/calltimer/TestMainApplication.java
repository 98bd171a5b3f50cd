package com.ixrano.calltimer;

import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * The app as the tests start it: the device gets the ANDROID_ID a real phone always has, and the
 * Parse SDK's process-wide state from the previous test's application is cleared, as a new process
 * would have it. Then MainApplication starts as it does on a phone.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        // Set before super.onCreate so startup reads it. The crash report test expects this exact
        // value as deviceId.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Must come before super.onCreate, whose Parse.initialize takes effect only on cleared
        // state.
        destroyParse();
        super.onCreate();
    }

    /** Clears the Parse SDK's process-wide state, so that Parse.initialize takes effect again. */
    public static void destroyParse() {
        try {
            Method destroy = com.parse.Parse.class.getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(null);
        } catch (Exception e) {
            // A missing or failing destroy stops the application from starting, so no test runs on
            // stale Parse state.
            throw new IllegalStateException(e);
        }
    }
}
