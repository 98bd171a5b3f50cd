package com.elrefen.smsradar;

/**
 * Last-handled-id store. In a_2, a(int) writes it, a() reads it, and b() tells whether none is
 * stored.
 */
interface j_2 {
    void a(int id);

    int a();

    boolean b();
}
