/*
 * Records the newest call log entry as a ContactRecord each time the call log changes, but only if
 * it is a completed incoming or outgoing call. onChange reads the top row and builds a key from
 * it. It skips the row when that key matches lastCallKey, so repeated notifications for the same
 * row store it once. A successful insert is followed by an "UPDATE_UI_FOR_CALL" broadcast, and the
 * cursor and DAO are closed before onChange returns.
 */
package com.ixrano.calltimer.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.util.Log;

import app.database.TableDao;
import app.model.CallTableSchema;
import app.model.ContactRecord;

import com.ixrano.calltimer.util.CallTimerUtils;

public final class CallLogObserver extends ContentObserver {
	Context context;
    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }
    public CallLogObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Log.i("CALL_TIMER", "CallContentObserver selfChange: " + selfChange);
        Cursor cursor = null;
        TableDao<ContactRecord> dao = null;
        try {
            // Descending _ID order is what makes the first row the most recently added one.
            cursor = context.getContentResolver().query(
                    CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls._ID + " desc");
            // only the newest call log entry is looked at
            while(cursor.moveToNext()){
                int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                long startTime = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                String id = cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID));
                long length = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));

                Log.i("CALL_TIMER", "CallContentObserver onChange callOld: " + lastCallKey);
                // The key joins every field that gets stored, so a row counts as new if any of
                // them differs; id 42, start 1000, type 2, length 65 and number 100 give
                // "42#1000#2#65#100".
                String callKey = id + "#" + startTime + "#" + type + "#" + length + "#" + number;
                // Rows with zero duration, and types other than incoming or outgoing such as
                // missed calls, are never stored.
                if ((type == android.provider.CallLog.Calls.OUTGOING_TYPE ||
                        type == android.provider.CallLog.Calls.INCOMING_TYPE)
                        && !lastCallKey.equals(callKey)
                        && length > 0) {
                    Log.i("CALL_TIMER", "CallContentObserver onChange callKey: " + callKey);
                    // The key is updated before the insert, so a failed insert is not tried again
                    // on the next notification for the same row.
                    lastCallKey = callKey;

                    ContactRecord record = new ContactRecord();
                    record.setTimestamp(startTime);
                    // calls made while roaming are stored with kinds 4 (outgoing) and 3 (incoming)
                    if (CallTimerUtils.isRoaming(context)) {
                        if (type == android.provider.CallLog.Calls.OUTGOING_TYPE) record.setKind(4);
                        else record.setKind(3);
                    } else {
                        record.setKind(type);
                    }
                    record.setDuration(length);
                    record.setNumber(number);
                    // The call log row id is stored in the callId field.
                    record.setCallId(id);

                    dao = new TableDao<ContactRecord>(context, new CallTableSchema(), ContactRecord.class);
                    if (dao.insert(record))
                        CallTimerUtils.broadcastProcessed(context, "UPDATE_UI_FOR_CALL");
                }
                return;
            }
        } catch (Exception e) {
            Log.e("CALL_TIMER", e.getMessage(), e);
        } finally {
			if (cursor != null) cursor.close();
			if (dao != null) dao.close();
		}
    }
    /**
     * Held per observer instance and starting empty, so the first qualifying row after
     * construction is always treated as new.
     */
    String lastCallKey = "";
}
