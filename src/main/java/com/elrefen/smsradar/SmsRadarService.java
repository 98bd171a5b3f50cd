/*
 * Registering in onCreate and removing in onDestroy tie the observer's life to the started
 * service. Each change triggers a query of every message, newest first. SmsCursorParser, given a
 * store in the sms_preferences file, turns the cursor into an Sms or null, and only SENT or
 * RECEIVED messages reach the SmsRadar listener, which is read afresh on each change.
 */
package com.elrefen.smsradar;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

/**
 * Watches content://sms and hands each new sent or received message to the listener set in
 * SmsRadar.
 */
public class SmsRadarService extends Service {
    private static final String TAG = SmsRadarService.class.getSimpleName();
    private static final Uri SMS_URI = Uri.parse("content://sms");

    private SmsObserver smsObserver;

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is returned; the service is driven through startService and stopService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("CALL_TIMER", TAG + " onCreate()");
        // SharedPreferences back the storage, so its value outlives a restart of the service.
        SmsCursorParser parser = new SmsCursorParser(
                new SharedPreferencesSmsStorage(getSharedPreferences("sms_preferences", Context.MODE_PRIVATE)),
                new l_2());
        // Handler of the thread running onCreate, the main thread, so onChange and its query run
        // there.
        smsObserver = new SmsObserver(new Handler(), parser);
        getContentResolver().registerContentObserver(SMS_URI, true, smsObserver);
    }

    @Override
    public void onDestroy() {
        Log.i("CALL_TIMER", TAG + " onDestroy()");
        // Without this the resolver would keep calling the observer after the service is gone.
        getContentResolver().unregisterContentObserver(smsObserver);
        super.onDestroy();
    }

    /**
     * On each change reads the newest row of the SMS store; SmsCursorParser decides whether it is
     * reported.
     */
    private final class SmsObserver extends ContentObserver {
        private final SmsCursorParser parser;

        SmsObserver(Handler handler, SmsCursorParser parser) {
            super(handler);
            this.parser = parser;
        }

        @Override
        public void onChange(boolean selfChange) {
            Cursor cursor = null;
            try {
                // A null projection returns every column; _id DESC puts the newest row first.
                cursor = getContentResolver().query(SMS_URI, null, null, null, "_id DESC");
                Sms sms = parser.parse(cursor);
                // Read once so the null check and the call use the same listener.
                SmsListener listener = SmsRadar.smsListener;
                if (sms != null && listener != null) {
                    if (sms.getType() == SmsType.SENT) {
                        listener.onSmsSent(sms);
                    } else if (sms.getType() == SmsType.RECEIVED) {
                        listener.onSmsReceived(sms);
                    }
                }
            } catch (Exception e) {
                // Rows of other types (draft, outbox, failed) make the parser throw; they are
                // skipped.
                Log.e("CALL_TIMER", TAG + " onChange: " + e.getMessage(), e);
            } finally {
                // query may return null, hence the check.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
