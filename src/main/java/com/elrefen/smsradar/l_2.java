package com.elrefen.smsradar;

/**
 * Has no members; c_2 holds a reference but calls nothing on it.
 */
final class l_2 {}
