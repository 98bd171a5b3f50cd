/*
 * Holds the one listener that SmsRadarService reports to, and starts or stops that service; the
 * listener is set before the service is started.
 */
package com.elrefen.smsradar;

import android.content.Context;
import android.content.Intent;

public final class SmsRadar {
    /**
     * One static listener; each call to initializeSmsRadarService replaces it.
     */
    static SmsListener smsListener;

    public static void initializeSmsRadarService(Context context, SmsListener listener) {
        smsListener = listener;
        context.startService(new Intent(context, SmsRadarService.class));
    }

    public static void stopSmsRadarService(Context context) {
        // Cleared first, so no change seen while the service is stopping gets reported.
        smsListener = null;
        context.stopService(new Intent(context, SmsRadarService.class));
    }
}
