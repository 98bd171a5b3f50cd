package startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;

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
        // The first import has run before, so the start does no more than show the screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("inited_value_sms", true).putBoolean("inited_value_call", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[] {Manifest.permission.PROCESS_OUTGOING_CALLS,
                        Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS,
                        Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_CONTACTS,
                        Manifest.permission.RECEIVE_SMS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECEIVE_SMS);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
