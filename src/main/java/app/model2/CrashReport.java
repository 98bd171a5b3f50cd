/*
 * A Parse object stored under the class name "Crash" that carries one crash report's trace,
 * device, OS and app details. Each setter writes its value with put under the matching key
 * constant. Nothing here saves the object to Parse.
 */
package app.model2;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Crash")
public class CrashReport extends ParseObject {
    /**
     * These are the keys the setters read at call time. The fields are static but not final, so
     * assigning a new value to one changes the key that later puts write under.
     */
    public static String CRASH_TRACE = "crashTrace";
    public static String DEVICE_NAME = "deviceName";
    public static String ANDROID_VERSION = "androidVersion";
    public static String DEVICE_ID = "deviceId";
    public static String MANUFACTURER_NAME = "manufacturerName";
    public static String CRASH_DATE = "crashDate";
    public static String APP_VERSION = "appVersion";
    public static String PACKAGE_NAME = "packageName";

    public final void setAppVersion(String appVersion) {
        put(APP_VERSION, appVersion);
    }

    public final void setPackageName(String pkgName) {
        put(PACKAGE_NAME, pkgName);
    }

    public final void setCrashDate(String crashDate) {
        put(CRASH_DATE, crashDate);
    }

    public final void setManufacturerName(String manufacturerName) {
        put(MANUFACTURER_NAME, manufacturerName);
    }

    public final void setCrashTrace(String crashTrace) {
        put(CRASH_TRACE, crashTrace);
    }

    public final void setDeviceName(String deviceName) {
        put(DEVICE_NAME, deviceName);
    }

    public final void setAndroidVersion(String androidVersion) {
        put(ANDROID_VERSION, androidVersion);
    }

    public final void setDeviceId(String deviceId) {
        put(DEVICE_ID, deviceId);
    }
}
