package startup;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.ixrano.calltimer.util.CallTimerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Called when the main screen starts: keeps the tracking service running and asks for the runtime
 * permissions that the tracking and call timer jobs use.
 */
public final class AppStarter {
    private static final String TAG = AppStarter.class.getSimpleName();
    /**
     * The request code the answer carries back to onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * The dangerous permissions of the manifest: phone state, outgoing calls and answering
     * (timer), call log, contacts and SMS (tracking).
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_SMS};

    /**
     * Starts ProcessService; a service already running is left as it is.
     */
    public static void start(Activity activity) {
        CallTimerUtils.initialize(activity);
    }

    /**
     * Asks in one request for the permissions above that are not granted yet.
     */
    public static void check(Activity activity) {
        // Only the missing permissions are asked for, so a fully granted app sees no dialog.
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            // ANSWER_PHONE_CALLS exists from Android 8.0 (26); older releases would deny it always.
            if (Manifest.permission.ANSWER_PHONE_CALLS.equals(permission)
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing is requested when all are granted, so requestPermissions never gets an empty
        // array.
        if (!missing.isEmpty()) {
            Log.i("CALL_TIMER", TAG + " requesting " + missing);
            // The answer arrives later in the activity's onRequestPermissionsResult; this method
            // returns before it.
            ActivityCompat.requestPermissions(activity,
                    missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
        }
    }
}
