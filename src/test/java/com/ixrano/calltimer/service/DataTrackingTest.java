/*
 * Checks per-app traffic booking with a shadow TrafficStats whose per-uid tx and rx counters the
 * test sets. One package is installed under a fixed uid. ProcessService takes the counter baseline
 * on its own thread, so each start joins the threads it spawned. WorkService is then run from the
 * intent of the repeating alarm, and each run books the growth since the last reading under the
 * active network's bucket. A connectivity broadcast books the pending growth to the old network
 * before counting under the new one. The last test checks that a stored record round-trips a byte
 * count above the int range.
 */
package com.ixrano.calltimer.service;

import static com.ixrano.calltimer.ScreenRecords.alarmFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixrano.calltimer.util.TrafficHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.TableDao;
import app.model.AppUsageRecord;
import app.model.DataTableSchema;

/**
 * Data tracking: ProcessService takes the baseline of each app's traffic counters, WorkService
 * books what they grew by under the current network bucket (mobile 1, wifi 2, roaming 3), and a
 * connectivity change books the traffic so far to the old network before counting under the new.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DataTrackingTest.DeviceTrafficStats.class)
public class DataTrackingTest {
    private static final String PACKAGE = "com.example.browser";
    private static final int UID = 10123;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's per-uid counters, which Robolectric's TrafficStats shadow cannot set. */
    @Implements(TrafficStats.class)
    public static class DeviceTrafficStats extends ShadowTrafficStats {
        static final Map<Integer, long[]> counters = new HashMap<>();

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // A uid with no entry reports UNSUPPORTED, as the platform does for unknown uids.
            return counters.containsKey(uid) ? counters.get(uid)[0] : TrafficStats.UNSUPPORTED;
        }

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return counters.containsKey(uid) ? counters.get(uid)[1] : TrafficStats.UNSUPPORTED;
        }
    }

    @Before
    public void installApp() {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = PACKAGE;
        info.uid = UID;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PACKAGE;
        packageInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        // Clears counters left over from a previous test in the same JVM.
        DeviceTrafficStats.counters.clear();
    }

    @Test
    public void workServiceBooksEachAppsGrowthOnceUnderWifi() throws Exception {
        // Trace: baseline 1000/5000, grown to 1300/5700, so 300 + 700 = 1000 bytes booked under
        // wifi.
        counters(1000, 5000);
        connect(ConnectivityManager.TYPE_WIFI, false);
        startProcessService();
        counters(1300, 5700);
        runWorkService();
        // The second run sees no growth, so the total must stay 1000 and not double.
        runWorkService();

        assertEquals(1000, TrafficHelper.sumTraffic(app, 0, Long.MAX_VALUE, new int[] {2}));
        assertEquals(0, TrafficHelper.sumTraffic(app, 0, Long.MAX_VALUE, new int[] {1, 3}));
        List<AppUsageRecord> apps = TrafficHelper.getTrafficPerApp(app, 0, Long.MAX_VALUE,
                new int[] {1, 2, 3});
        assertEquals(1, apps.size());
        assertEquals(PACKAGE, apps.get(0).getPackageName());
        assertEquals(300, apps.get(0).getTxBytes());
        assertEquals(700, apps.get(0).getRxBytes());
    }

    @Test
    public void connectivityChangeBooksToOldNetworkThenCountsUnderNew() throws Exception {
        // Trace: 1100 - 1000 + 5200 - 5000 = 300 booked to mobile (1) at the change, then 50 + 50
        // = 100 under roaming (3).
        counters(1000, 5000);
        connect(ConnectivityManager.TYPE_MOBILE, false);
        startProcessService();
        counters(1100, 5200);
        connect(ConnectivityManager.TYPE_MOBILE, true);
        // The broadcast is delivered on the main looper, and the booking runs on a new thread, so
        // the main looper is idled and that thread joined before the counters change again.
        Set<Thread> before = PhoneStoreProvider.appThreads();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        PhoneStoreProvider.joinThreadsSince(before);
        counters(1150, 5250);
        runWorkService();

        assertEquals(300, TrafficHelper.sumTraffic(app, 0, Long.MAX_VALUE, new int[] {1}));
        assertEquals(100, TrafficHelper.sumTraffic(app, 0, Long.MAX_VALUE, new int[] {3}));
        assertEquals(0, TrafficHelper.sumTraffic(app, 0, Long.MAX_VALUE, new int[] {2}));
    }

    private void counters(long tx, long rx) {
        DeviceTrafficStats.counters.put(UID, new long[] {tx, rx});
    }

    /**
     * Sets both the active network type and the roaming flag; the two together pick the bucket.
     */
    private void connect(int type, boolean roaming) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
        shadowOf(app.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(roaming);
    }

    /** Its StartupTask detects the network and takes the baseline on a thread of its own. */
    private void startProcessService() throws InterruptedException {
        Set<Thread> before = PhoneStoreProvider.appThreads();
        Robolectric.buildService(ProcessService.class).create();
        PhoneStoreProvider.joinThreadsSince(before);
    }

    /** Runs WorkService as the repeating alarm set by ProcessService starts it. */
    private static void runWorkService() {
        // The intent saved in the alarm's PendingIntent, that is, what the alarm would start.
        Intent intent = shadowOf(alarmFor(WorkService.class).operation).getSavedIntent();
        Robolectric.buildService(WorkService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void storedRecordReadsBackByteCountsBeyondTheIntRange() {
        AppUsageRecord record = new AppUsageRecord();
        // 3,000,000,000 is above Integer.MAX_VALUE (2,147,483,647); the stored column value must
        // read back unchanged.
        record.setValue(4, "3000000000");
        TableDao<AppUsageRecord> dao = new TableDao<>(app, new DataTableSchema(), AppUsageRecord.class);
        dao.insert(record);
        assertEquals("3000000000", dao.queryAll(null).get(0).getValue(4));
    }
}
