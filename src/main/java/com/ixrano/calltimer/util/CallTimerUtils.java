package com.ixrano.calltimer.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;

import app.model2.NetworkType;

import com.ixrano.calltimer.service.DailyService;
import com.ixrano.calltimer.service.ProcessService;
import com.ixrano.calltimer.service.WorkService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shared helpers: date and number formats, resources, device and network facts, call control
 * and the alarms that start the background services.
 */
public final class CallTimerUtils {
    public static String TAG = CallTimerUtils.class.getSimpleName();

    /**
     * Request codes of the two repeating alarms; stop must use the same code and component as
     * start, or the cancel does not match.
     */
    private static final int ALARM_WORK_SERVICE = 1234569;
    private static final int ALARM_DAILY_SERVICE = 1234570;

    /**
     * WorkService books traffic once a minute while the device is awake.
     */
    private static final long WORK_SERVICE_INTERVAL = DateUtils.MINUTE_IN_MILLIS;

    /**
     * Returns a copy of the calendar at 00:00:00.000 of the same day; the argument is unchanged.
     */
    public static Calendar truncateToDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        // HOUR_OF_DAY, not HOUR, so afternoon times also go back to 00:00.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /**
     * Day/month/year, e.g. 05/03/2016.
     */
    public static String formatDate(Calendar calendar) {
        // SimpleDateFormat is not thread-safe, so each call makes its own; it uses the default
        // locale and time zone.
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    /**
     * Hour:minute on the 24 h clock, e.g. 14:05.
     */
    public static String formatTime(Calendar calendar) {
        return new SimpleDateFormat("HH:mm").format(calendar.getTime());
    }

    /**
     * Weekday name in the current language followed by the date.
     */
    public static String formatDayAndDate(Calendar calendar) {
        // EEEE gives the full weekday name, e.g. "Saturday, 05/03/2016".
        return new SimpleDateFormat("EEEE, dd/MM/yyyy").format(calendar.getTime());
    }

    /**
     * Month/year, e.g. 03/2016.
     */
    public static String formatMonthYear(Calendar calendar) {
        return new SimpleDateFormat("MM/yyyy").format(calendar.getTime());
    }

    /**
     * Both dates as formatDate gives them, joined by " - ".
     */
    public static String formatDateRange(Calendar start, Calendar end) {
        return formatDate(start) + " - " + formatDate(end);
    }

    /**
     * At most maxDecimals decimals, rounded half up, without trailing zeros: 2.50 gives "2.5" and
     * 3.0 gives "3".
     */
    public static String formatFloat(float value, int maxDecimals) {
        // stripTrailingZeros alone can give 100 as "1E+2"; toPlainString writes "100".
        return toBigDecimal(value, maxDecimals).stripTrailingZeros().toPlainString();
    }

    /**
     * The value as its decimal text gives it, rounded half up to scale decimals: 2.45 with scale 1
     * gives 2.5.
     */
    public static BigDecimal toBigDecimal(float value, int scale) {
        // Via the text, not the float itself: with scale 2, 1.005f is exactly 1.00499999523...,
        // which rounds to 1.00, while its text "1.005" rounds to 1.01.
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP);
    }

    /**
     * Bytes in the largest unit (B, KB, MB, GB, steps of 1024) that keeps the number at 1 or more,
     * with at most the given decimals.
     */
    public static String formatBytes(long bytes, int decimals) {
        // Whole bytes have no fraction, so no decimals; a negative count also lands here.
        if (bytes < 1024L) {
            return bytes + " B";
        }
        // Float division keeps the fraction: 1536 bytes gives 1.5 KB.
        float value = bytes / 1024f;
        if (value < 1024f) {
            return formatFloat(value, decimals) + " KB";
        }
        value = value / 1024f;
        if (value < 1024f) {
            return formatFloat(value, decimals) + " MB";
        }
        // GB is the largest unit, so larger sizes stay in GB, e.g. "2048 GB".
        return formatFloat(value / 1024f, decimals) + " GB";
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        // ContextCompat picks the call that fits the device's API level.
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColorCompat(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Tells the open screens that new records are stored; type says which kind (for example
     * "UPDATE_UI_FOR_CALL"), null for all of them.
     */
    public static void broadcastProcessed(Context context, String type) {
        // Sent through LocalBroadcastManager, so only receivers registered in this process get it.
        Intent intent = new Intent("com.ixrano.calltimer.ProcessService.REQUEST_PROCESSED");
        // A null type goes in as a null extra; receivers comparing the type then get false and
        // reload as for any other type.
        intent.putExtra("type", type);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void logException(Exception e, Context context) {
        Log.e("CALL_TIMER", TAG + " " + e.getMessage(), e);
    }

    public static boolean isRoaming(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.isNetworkRoaming();
    }

    /**
     * The kind of the active connection; UNKNOWN when there is none or it is neither mobile nor
     * wifi.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // An active network that is not yet connected counts as UNKNOWN.
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.MOBILE;
            }
        }
        return NetworkType.UNKNOWN;
    }

    public static boolean isSonyDevice() {
        // Lowercasing first matches the manufacturer name in any casing.
        return Build.MANUFACTURER.toLowerCase().contains("sony");
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Manufacturer and model, e.g. "Sony D6503"; the model alone when it already starts with the
     * manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive: manufacturer "maker" with model "Maker X" still gives
        // "maker Maker X".
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * Keeps the CPU awake for a few seconds, long enough for a service to answer or end a call.
     */
    public static void acquireWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "com.ixrano.calltimer.util.CallTimerUtils");
        // The timeout releases the lock by itself after 10 s, so no release is needed; each call
        // takes a new lock.
        wakeLock.acquire(10000L);
    }

    /**
     * Ends the current call and returns true when a call was ended, through TelecomManager on
     * Android 9 (28) and later, where it has endCall.
     */
    public static boolean endCall(Context context) {
        try {
            // The manifest targets SDK 25, so the level the device runs is read at run time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager telecomManager =
                        (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                // endCall needs the ANSWER_PHONE_CALLS permission; without it the
                // SecurityException is caught below and false is returned.
                return telecomManager.endCall();
            }
        } catch (Exception e) {
            Log.e("CALL_TIMER", TAG + " endCall failed", e);
        }
        // Below Android 9, or on any exception, no call is ended.
        return false;
    }

    /**
     * Answers the ringing call: TelecomManager.acceptRingingCall from Android 8 (26), before that a
     * press and release of the headset hook key.
     */
    public static void toggleHeadsetHook(Context context) {
        // acceptRingingCall needs ANSWER_PHONE_CALLS or MODIFY_PHONE_STATE; unlike in endCall, an
        // exception here reaches the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelecomManager telecomManager =
                    (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            telecomManager.acceptRingingCall();
            return;
        }
        Intent buttonDown = new Intent(Intent.ACTION_MEDIA_BUTTON);
        buttonDown.putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        // Down, then up, as one key press; only receivers holding CALL_PRIVILEGED get these
        // ordered broadcasts.
        context.sendOrderedBroadcast(buttonDown, "android.permission.CALL_PRIVILEGED");

        Intent buttonUp = new Intent(Intent.ACTION_MEDIA_BUTTON);
        buttonUp.putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(buttonUp, "android.permission.CALL_PRIVILEGED");
    }

    private static PendingIntent workServiceIntent(Context context) {
        // With flags 0, an equal intent and code give the same PendingIntent, which is what lets
        // stopWorkService cancel the alarm that startWorkService set.
        return PendingIntent.getService(context, ALARM_WORK_SERVICE, new Intent(context, WorkService.class), 0);
    }

    private static PendingIntent dailyServiceIntent(Context context) {
        return PendingIntent.getService(context, ALARM_DAILY_SERVICE, new Intent(context, DailyService.class), 0);
    }

    /**
     * Starts WorkService every minute, first one minute from now. The alarm does not wake the
     * device: traffic made while asleep is booked by the next run.
     */
    public static void startWorkService(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot, so wall clock changes do not move the runs; from API
        // 19 repeating alarms may be batched and come late.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + WORK_SERVICE_INTERVAL, WORK_SERVICE_INTERVAL,
                workServiceIntent(context));
        Log.d("CALL_TIMER", TAG + " startWorkService");
    }

    public static void stopWorkService(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(workServiceIntent(context));
        Log.d("CALL_TIMER", TAG + " stopWorkService");
    }

    /**
     * Starts DailyService once a day, from the coming midnight on; DailyService itself cleans up
     * only on the first day of a month.
     */
    public static void startDailyService(Context context) {
        // Stepping by date from today's 00:00 lands on midnight even on a 23 h or 25 h day.
        Calendar midnight = truncateToDay(Calendar.getInstance());
        midnight.add(Calendar.DATE, 1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP follows the wall clock and wakes the device; INTERVAL_DAY is a fixed 24 h, so
        // after a clock change the runs can drift off midnight.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, midnight.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, dailyServiceIntent(context));
        Log.d("CALL_TIMER", TAG + " startDailyService");
    }

    public static void stopDailyService(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(dailyServiceIntent(context));
        Log.d("CALL_TIMER", TAG + " stopDailyService");
    }

    /**
     * Runs the cleanup at once, whatever the day.
     */
    public static void startDailyServiceNow(Context context) {
        Intent intent = new Intent(context, DailyService.class);
        intent.putExtra("isRunNow", true);
        context.startService(intent);
    }

    /**
     * Starts the tracking service; it sets up the observers and the alarms itself.
     */
    public static void initialize(Context context) {
        // Starting a service that already runs only hands it a new start command; no second
        // instance is made.
        context.startService(new Intent(context, ProcessService.class));
    }

    /**
     * Makes changed settings take effect: the daily schedule starts again and open screens reload.
     */
    public static void applySettings(Context context, String type) {
        // Stop, then start, so the schedule restarts from the next midnight.
        stopDailyService(context);
        startDailyService(context);
        broadcastProcessed(context, type);
    }
}
