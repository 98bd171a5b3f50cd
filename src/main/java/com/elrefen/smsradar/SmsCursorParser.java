/*
 * Reads one row of an SMS content cursor per call into an Sms and decides whether to report it,
 * using SmsStorage as memory between calls. On a first sync only a message dated within five
 * seconds of now is reported. After that, only a row whose _id is above the stored last id is
 * reported. The id of each reported row is written back, so the next call compares against it.
 */
package com.elrefen.smsradar;

import android.database.Cursor;

import java.util.Date;

final class SmsCursorParser {
    private SmsStorage smsStorage;
    private l_2 helper;

    SmsCursorParser(SmsStorage store, l_2 helper) {
        this.smsStorage = store;
        this.helper = helper;
    }

    // Reads the next message from the cursor; returns null when it must not be reported
    final Sms parse(Cursor cursor) {
        Sms sms = null;
        boolean matches;
        // A null or empty cursor skips parsing and returns null.
        if(cursor != null && cursor.getCount() > 0) {
            matches = true;
        } else {
            matches = false;
        }

        // Each call advances the cursor by one row; past the last row it returns null.
        if(matches && cursor.moveToNext()) {
            String address = cursor.getString(cursor.getColumnIndex("address"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            String body = cursor.getString(cursor.getColumnIndex("body"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            // "type" must parse to -1, 1 or 2, or SmsType.fromValue throws IllegalArgumentException.
            sms = new Sms(address, date, body, SmsType.fromValue(Integer.parseInt(type)));
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String dateString = cursor.getString(cursor.getColumnIndex("date"));
            // "date" is read as epoch milliseconds. On a first sync, a message dated 3000 ms ago
            // gives a difference of 3000 ≤ 5000 and counts as recent, while one dated 6000 ms ago
            // does not.
            long timestamp = Long.parseLong(dateString);
            Date smsDate = new Date(timestamp);
            boolean firstSync = this.smsStorage.isFirstSync();
            boolean isRecent;
            boolean isNewer;
            if(firstSync && new Date().getTime() - smsDate.getTime() <= 5000L) {
                isRecent = true;
            } else {
                isRecent = false;
            }

            // With a stored last id of 40, row 41 is newer and row 40 is not, so a row is not
            // reported twice.
            if(!this.smsStorage.isFirstSync() && id > this.smsStorage.getLastParsedId()) {
                isNewer = true;
            } else {
                isNewer = false;
            }

            if(firstSync && isRecent || !firstSync && isNewer) {
                matches = true;
            } else {
                matches = false;
            }

            if(matches) {
                // Storing the id makes later isFirstSync calls return false, unless the id itself
                // is -1.
                this.smsStorage.setLastParsedId(id);
            } else {
                sms = null;
            }
        }

        return sms;
    }
}
