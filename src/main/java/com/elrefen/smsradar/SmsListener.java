/*
 * Two callbacks that take an Sms, one for sent and one for received messages.
 */
package com.elrefen.smsradar;

public interface SmsListener {
    void onSmsSent(Sms sms);

    void onSmsReceived(Sms sms);
}
