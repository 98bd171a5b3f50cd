/*
 * Receives SmsRadar callbacks for ProcessService. For each sent or received message it logs the
 * address and starts a new thread running SmsSentTask or SmsReceivedTask, so the database insert
 * happens off the callback thread.
 */
package com.ixrano.calltimer.service;

import android.util.Log;

final class SmsListener implements com.elrefen.smsradar.SmsListener {
    final ProcessService service;

    SmsListener(ProcessService service) {
        this.service = service;
    }

    @Override
    public final void onSmsSent(com.elrefen.smsradar.Sms smsInfo) {
        Log.i("CALL_TIMER", ProcessService.tag + " onSmsSent: " + smsInfo.getAddress());
        new Thread(new SmsSentTask(this, smsInfo)).start();
    }

    @Override
    public final void onSmsReceived(com.elrefen.smsradar.Sms smsInfo) {
        Log.i("CALL_TIMER", ProcessService.tag + " onSmsReceived: " + smsInfo.getAddress());
        new Thread(new SmsReceivedTask(this, smsInfo)).start();
    }
}
