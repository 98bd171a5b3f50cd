package com.ixrano.calltimer.service;

import android.util.Log;

/**
 * Forwards SMS sent and received events to background threads so database writes stay off the
 * callback thread.
 */
final class SmsListener implements com.elrefen.smsradar.d_2 {
    final ProcessService service;

    SmsListener(ProcessService movSER) {
        service = movSER;
    }

    @Override
    public final void a(com.elrefen.smsradar.b_2 smsInfo) {
        Log.i("CALL_TIMER", ProcessService.tag + " onSmsSent: " + smsInfo.a());
        new Thread(new SmsSentTask(this, smsInfo)).start();
    }

    @Override
    public final void b(com.elrefen.smsradar.b_2 smsInfo) {
        Log.i("CALL_TIMER", ProcessService.tag + " onSmsReceived: " + smsInfo.a());
        new Thread(new SmsReceivedTask(this, smsInfo)).start();
    }
}
