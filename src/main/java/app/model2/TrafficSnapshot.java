/*
 * Holds sent and received byte counts for one UID or package, and turns two readings into a delta
 * with subtract. It also keeps the current connection as an AppUsageRecord type code in a static
 * field shared by all instances. getNetworkType detects it on first use, and detectNetworkType
 * overwrites it whenever it is called.
 */
package app.model2;

import android.content.Context;

import app.model.AppUsageRecord;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.TrafficDirection;
import com.ixrano.calltimer.util.TrafficHelper;

public final class TrafficSnapshot {
    /**
     * -1 means not yet detected. It stays -1 if detection throws, so the next getNetworkType call
     * tries again.
     */
    private static int cachedNetworkType = -1;
    public String packageName;
    public long txBytes = 0;
    public long rxBytes = 0;

    public TrafficSnapshot(){}

    /**
     * Reads the UID's current tx and rx totals from TrafficHelper. packageName stays null.
     */
    public TrafficSnapshot(int UID) {
        this.txBytes = TrafficHelper.getUidTraffic(UID, TrafficDirection.TX);
        this.rxBytes = TrafficHelper.getUidTraffic(UID, TrafficDirection.RX);
    }

    public static int getNetworkType(Context context) {
        if (cachedNetworkType == -1) {
            detectNetworkType(context);
        }
        return cachedNetworkType;
    }

    public static void detectNetworkType(Context context) {
        try {
            NetworkType networkType = CallTimerUtils.getNetworkType(context);
            // Mobile data counts as TYPE_ROAMING when roaming and TYPE_MOBILE when not; wifi counts as
            // TYPE_WIFI. These codes match the buckets that SummaryItem types 5 to 7 add up.
            if (networkType == NetworkType.MOBILE) {
                if (CallTimerUtils.isRoaming(context)) {
                    cachedNetworkType = AppUsageRecord.TYPE_ROAMING;
                } else {
                    cachedNetworkType = AppUsageRecord.TYPE_MOBILE;
                }
            } else if (networkType == NetworkType.WIFI) {
                cachedNetworkType = AppUsageRecord.TYPE_WIFI;
            } else {
                cachedNetworkType = AppUsageRecord.TYPE_NONE;
            }
        } catch (Exception e) {
            CallTimerUtils.logException(e, context);
        }
    }

    @Override
    public final String toString() {
        return txBytes + "_" + rxBytes + "_" + packageName;
    }

    public final long getTotalBytes() {
        return txBytes + rxBytes;
    }

    /**
     * Returns this minus other for each direction, clamped at 0. A field of other that is 0 or -1
     * leaves that result field 0, and a null other copies this. Example: rx 5000 minus 3000 gives
     * 2000, and rx 5000 minus 6000 gives 0. packageName is not carried over.
     */
    public final TrafficSnapshot subtract(TrafficSnapshot other) {
        TrafficSnapshot zeroSnapshot = new TrafficSnapshot();
        if (other != null) {
            if (other.rxBytes != -1 && other.rxBytes != 0) {
                zeroSnapshot.rxBytes = rxBytes - other.rxBytes;
            }
            if (other.txBytes != -1 && other.txBytes != 0) {
                zeroSnapshot.txBytes = txBytes - other.txBytes;
            }
        } else {
            zeroSnapshot.rxBytes = rxBytes;
            zeroSnapshot.txBytes = txBytes;
        }
        if (zeroSnapshot.rxBytes < 0) {
            zeroSnapshot.rxBytes = 0;
        }
        if (zeroSnapshot.txBytes < 0) {
            zeroSnapshot.txBytes = 0;
        }
        return zeroSnapshot;
    }
}
