package com.ixrano.calltimer.service;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

/**
 * The phone's call log or SMS store in a test: one in-memory table with the columns both use,
 * registered under an authority ("call_log" or "sms"). Each insert notifies the uri's observers,
 * as the phone's providers do. Also joins the app's own background threads (new Thread(...)).
 */
public class PhoneStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    public static void register(String authority) {
        Robolectric.setupContentProvider(PhoneStoreProvider.class, authority);
    }

    /** The app's unnamed threads ("Thread-n") now alive. */
    public static Set<Thread> appThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Thread-")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** Waits for the app's threads started since before was taken. */
    public static void joinThreadsSince(Set<Thread> before) throws InterruptedException {
        for (Thread thread : appThreads()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t(_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
                + " address TEXT, body TEXT, date INTEGER, duration INTEGER, type INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
            String sortOrder) {
        return db.query("t", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("t", null, values);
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
