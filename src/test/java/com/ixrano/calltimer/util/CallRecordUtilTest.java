package com.ixrano.calltimer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import app.model.ContactRecord;
import app.model.ThreadRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's own Call and Sms tables on Robolectric's SQLite, with a contacts provider that knows
 * "+111" and "+222" as Anna (contact 7): listing by direction/type in [begin, end), merging per
 * contact or else per number, and each delete the screens and the daily cleanup use.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordUtilTest {
    private static final int[] ALL = {1, 2, 3, 4};
    private final Context context = RuntimeEnvironment.getApplication();

    /** Answers PhoneLookup for Anna's numbers; no photos. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {PhoneLookup.DISPLAY_NAME, PhoneLookup._ID});
            String number = uri.getLastPathSegment();
            if ("phone_lookup".equals(uri.getPathSegments().get(0))
                    && ("+111".equals(number) || "+222".equals(number))) {
                cursor.addRow(new Object[] {"Anna", "7"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    @Test
    public void callsAreListedInRangeAndMergedPerContactOrNumber() {
        call("+111", 1000, 2, 100);
        call("+222", 2000, 2, 70);
        call("+333", 3000, 2, 10);
        call("+333", 3500, 1, 300);   // incoming
        call("+111", 4000, 2, 500);   // at the end: outside [begin, end)

        List<ContactRecord> listed = CallRecordUtil.listCallsByDirections(context, new int[] {2}, 60, 1000, 4000);
        assertEquals(Arrays.asList("+333", "+222", "+111"), numbers(listed));
        assertEquals(60, listed.get(0).getSize());   // raised to the minimum
        assertEquals("Anna", listed.get(1).getLabel());
        assertEquals(7, listed.get(1).getRowId());

        List<ContactRecord> merged = CallRecordUtil.mergeCallsByNumber(listed);
        assertEquals(2, merged.size());
        assertEquals("Anna", merged.get(0).getLabel());
        assertEquals(170, merged.get(0).getSize());
        assertEquals(7, merged.get(0).getRowId());
        assertEquals(Arrays.asList("+222", "+111"), merged.get(0).getTags());
        assertEquals(60, merged.get(1).getSize());
        assertEquals(Arrays.asList("+333"), merged.get(1).getTags());
    }

    @Test
    public void callDeletesRemoveOnlyTheirRows() {
        call("+111", 1000, 2, 100);
        call("+222", 2000, 1, 70);
        call("+333", 3000, 2, 10);
        call("+333", 4000, 1, 20);
        call("+444", 5000, 1, 30);
        call("+444", 6000, 2, 40);

        ContactRecord third = CallRecordUtil.listCallsByDirections(context, ALL, 0, 3000, 3001).get(0);
        assertTrue(CallRecordUtil.deleteCallById(context, third));
        assertEquals(Arrays.asList("+444", "+444", "+333", "+222", "+111"), numbers(allCalls()));

        ContactRecord anna = CallRecordUtil.mergeCallsByNumber(allCalls()).get(0);
        assertEquals("Anna", anna.getLabel());
        assertTrue(CallRecordUtil.deleteCallsByNumbers(context, anna.getTags()));
        assertEquals(Arrays.asList("+444", "+444", "+333"), numbers(allCalls()));

        // Incoming only, 4000 included and 5000 not.
        assertTrue(CallRecordUtil.deleteCallsInRange(context, 4000, 5000, new int[] {1}));
        assertEquals(Arrays.asList("+444", "+444"), numbers(allCalls()));
        assertFalse(CallRecordUtil.deleteCallsBefore(context, 5000));
        assertTrue(CallRecordUtil.deleteCallsBefore(context, 5001));
        assertEquals(6000, allCalls().get(0).getTimestamp());
        assertEquals(1, allCalls().size());
    }

    @Test
    public void smsAreListedAndMergedPerContactOrAddressThenDeleted() {
        sms("+111", 1000, 2);
        sms("+222", 2000, 2);
        sms("+111", 2500, 2);
        sms("Bob's", 3000, 2);
        sms("+333", 3500, 1);          // received
        sms("+111", 4000, 2);          // at the end: outside [begin, end)
        assertEquals(4, CallRecordUtil.countSmsByTypes(context, new int[] {2}, 1000, 4000));

        List<ThreadRecord> listed = CallRecordUtil.listSmsByTypes(context, new int[] {2}, 1000, 4000);
        assertEquals(4, listed.size());
        assertEquals("Anna", listed.get(1).getBody());
        assertEquals(7, listed.get(1).getId());
        List<ThreadRecord> merged = CallRecordUtil.mergeSmsByAddress(listed);
        assertEquals(2, merged.size());
        assertEquals("Anna", merged.get(0).getBody());
        assertEquals(3, merged.get(0).getFlags());
        assertEquals(Arrays.asList("+111", "+222", "+111"), merged.get(0).getMembers());
        assertEquals(Arrays.asList("Bob's"), merged.get(1).getMembers());

        assertTrue(CallRecordUtil.deleteSmsByAddresses(context, merged.get(1).getMembers()));
        assertTrue(CallRecordUtil.deleteSmsById(context, listed.get(1)));   // the +111 at 2500
        assertEquals(Arrays.asList(4000L, 3500L, 2000L, 1000L), smsDates());
        assertTrue(CallRecordUtil.deleteSmsInRange(context, 1000, 4000, new int[] {2}));
        assertEquals(Arrays.asList(4000L, 3500L), smsDates());
        assertTrue(CallRecordUtil.deleteSmsBefore(context, 4000));
        assertEquals(Arrays.asList(4000L), smsDates());
    }

    private void call(String number, long date, int direction, long seconds) {
        ContactRecord call = new ContactRecord();
        call.setNumber(number);
        call.setTimestamp(date);
        call.setKind(direction);
        call.setSize(seconds);
        assertTrue(CallRecordUtil.insertCall(context, call));
    }

    private void sms(String address, long date, int type) {
        ThreadRecord sms = new ThreadRecord();
        sms.setAddress(address);
        sms.setTimestamp(date);
        sms.setCount(type);
        assertTrue(CallRecordUtil.insertSms(context, sms));
    }

    private List<ContactRecord> allCalls() {
        return CallRecordUtil.listCallsByDirections(context, ALL, 0, 0, Long.MAX_VALUE);
    }

    private List<Long> smsDates() {
        List<Long> dates = new ArrayList<>();
        for (ThreadRecord sms : CallRecordUtil.listSmsByTypes(context, ALL, 0, Long.MAX_VALUE)) {
            dates.add(sms.getTimestamp());
        }
        return dates;
    }

    private static List<String> numbers(List<ContactRecord> calls) {
        List<String> numbers = new ArrayList<>();
        for (ContactRecord call : calls) {
            numbers.add(call.getNumber());
        }
        return numbers;
    }
}
