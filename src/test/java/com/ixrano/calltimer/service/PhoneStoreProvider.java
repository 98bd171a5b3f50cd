package com.ixrano.calltimer.service;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * The phone's call log or SMS store in a test: one in-memory table with the columns both use,
 * registered under an authority ("call_log" or "sms"). Each insert notifies the uri's observers,
 * as the phone's providers do. Also adds rows to them and joins the app's own background threads
 * (new Thread(...)).
 */
public class PhoneStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static void register(String authority) {
        // Each registration creates a new instance with its own in-memory table, so the call log
        // and the SMS store stay apart.
        Robolectric.setupContentProvider(PhoneStoreProvider.class, authority);
    }

    /** Adds a call to the registered call log. */
    public static void addCall(String number, long date, long duration, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.TYPE, type);
        // The call log authority must be registered first, or this insert has no provider.
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Adds a message to the registered SMS store. */
    public static void addSms(String address, long date, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("date", date);
        values.put("body", "hello");
        values.put("type", type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), values);
    }

    /** The app's unnamed threads ("Thread-n") now alive. */
    public static Set<Thread> appThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Unnamed Java threads get names of this form. Named runner and Robolectric threads
            // are left out.
            if (thread.getName().startsWith("Thread-")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** Waits for the app's threads started since before was taken. */
    public static void joinThreadsSince(Set<Thread> before) throws InterruptedException {
        // join has no timeout, so a thread that never ends hangs the test. A thread started after
        // this list was taken is not waited for.
        for (Thread thread : appThreads()) {
            if (!before.contains(thread)) {
                thread.join();
            }
        }
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that disappears with the provider.
        db = SQLiteDatabase.create(null);
        // One table serves both stores: number and duration for calls, address and body for SMS,
        // date and type for both. Columns a store does not use stay null.
        db.execSQL("CREATE TABLE t(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                + " address TEXT, body TEXT, date INTEGER, duration INTEGER, type INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
            String sortOrder) {
        // The uri is ignored, so every uri reads the same table.
        return db.query("t", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("t", null, values);
        // Only insert notifies observers. Delete and update do not.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("t", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("t", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
