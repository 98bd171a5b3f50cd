package com.elrefen.smsradar;

import android.content.Context;
import android.content.Intent;

public final class i_2 {
    /**
     * One static listener; each call to a(Context, d_2) replaces it.
     */
    static d_2 a;

    public static void a(Context context, d_2 listener) {
        a = listener;
        context.startService(new Intent(context, SmsRadarService.class));
    }

    public static void a(Context context) {
        // The listener is cleared before the service is stopped.
        a = null;
        context.stopService(new Intent(context, SmsRadarService.class));
    }
}
