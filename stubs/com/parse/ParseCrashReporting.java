// Stand-in for com.parse.ParseCrashReporting of the old Parse crash-reporting SDK, which no served
// Parse SDK has: enable only logs that crash reporting through Parse was asked for.
package com.parse;

import android.content.Context;
import android.util.Log;

/**
 * Parse crash reporting switch. Here it sends nothing.
 */
public final class ParseCrashReporting {

    private ParseCrashReporting() {
    }

    public static void enable(Context context) {
        Log.d("CALL_TIMER", "ParseCrashReporting stand-in enabled for " + context.getPackageName());
    }
}
