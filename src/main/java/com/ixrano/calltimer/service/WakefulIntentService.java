/*
 * IntentService base that keeps the CPU awake while intents wait. Each start adds a reference to a
 * per-instance partial wake lock, and each handled intent releases one. A static lock shared by
 * all instances has one reference released on every start while it is held.
 */
package com.ixrano.calltimer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class WakefulIntentService extends IntentService {
    private PowerManager.WakeLock localWakeLock = null;
    private static PowerManager.WakeLock staticWakeLock = null;

    public WakefulIntentService() {
        super("WakefulIntentService");
    }

    public WakefulIntentService(String name) {
        super(name);
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one shared lock.
     */
    private static synchronized PowerManager.WakeLock getStaticWakeLock(Context context) {
        if (staticWakeLock == null) {
            staticWakeLock = ((PowerManager) context.getSystemService(
                    Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "com.ixrano.calltimer.service.Static");
            staticWakeLock.setReferenceCounted(true);
        }
        return staticWakeLock;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "com.ixrano.calltimer.service.Local");
        localWakeLock.setReferenceCounted(true);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // IntentService.onStartCommand routes each start through onStart, and acquiring before
        // super.onStart queues the intent ensures the lock is held before the worker can release
        // it. For example, two quick starts raise the count to 2, and the two handled intents
        // bring it back to 0.
        localWakeLock.acquire();
        super.onStart(intent, startId);

        PowerManager.WakeLock localStaticWakeLock = getStaticWakeLock(this);
        if (localStaticWakeLock.isHeld())
            localStaticWakeLock.release();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Releasing a reference-counted lock that is not held throws a RuntimeException, which
        // this isHeld check avoids.
        if (this.localWakeLock == null || !this.localWakeLock.isHeld()) return;
        this.localWakeLock.release();
    }
}
