/*
 * Checks, under Robolectric, that starting MainActivity requests only the permissions the
 * application lacks, in one request, and requests nothing once all six are granted.
 */
package startup;

import static com.ixrano.calltimer.ScreenRecords.skipFirstImport;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.ixrano.calltimer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen's start asks, in one request, for the runtime permissions not granted yet.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStarterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startAsksOnlyForPermissionsNotYetGranted() {
        skipFirstImport();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS);

        // assertArrayEquals compares element by element, so the activity must ask for these three
        // in exactly this order.
        String[] missing = {Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(missing, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(missing);
        // A fresh activity is built because the first one has already made its request; a null
        // last request on the new shadow means it asked for nothing.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
