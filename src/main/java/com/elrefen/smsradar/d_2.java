package com.elrefen.smsradar;

/**
 * Listener with two callbacks, each receiving one message.
 */
public interface d_2 {
    void a(b_2 sms);

    void b(b_2 sms);
}
