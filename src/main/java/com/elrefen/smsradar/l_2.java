package com.elrefen.smsradar;

/**
 * Has no members; SmsCursorParser holds a reference but calls nothing on it.
 */
final class l_2 {}
