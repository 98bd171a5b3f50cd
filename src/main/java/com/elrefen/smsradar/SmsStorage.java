package com.elrefen.smsradar;

/**
 * Last-handled-id store. In SharedPreferencesSmsStorage, setLastParsedId writes it, getLastParsedId
 * reads it, and isFirstSync tells whether none is stored.
 */
interface SmsStorage {
    /**
     * SmsCursorParser calls this only for a message it reports.
     */
    void setLastParsedId(int id);

    /**
     * Compared with a row's _id; only a larger id counts as new.
     */
    int getLastParsedId();

    boolean isFirstSync();
}
