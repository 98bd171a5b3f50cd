/*
 * Sets up process-wide services when the app starts. It picks ACRA or Parse crash reporting from a
 * saved preference, then initializes Parse with a local datastore, the CrashReport subclass, an
 * automatic user and a public-read default ACL. Next it stores device details on the Parse
 * installation and subscribes to the push channel named in resources. Finally it initializes
 * CallTimerUtils.
 */
package com.ixrano.calltimer;

import android.app.Application;
import android.util.Log;

import com.ixrano.calltimer.library.CrashReportSender;
import com.ixrano.calltimer.util.CallTimerUtils;
import com.ixrano.calltimer.util.PrefUtil;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseCrashReporting;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseUser;

import app.model2.CrashReport;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes
public class MainApplication extends Application {

    @Override
    public void onTerminate() {
        Log.i("CALL_TIMER", "MainApplication onTerminate");
        super.onTerminate();

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The default is "acra" and the comparison ignores case, so "ACRA" also selects it; any
        // other value enables Parse crash reporting instead.
        String crashTracking = PrefUtil.getStringWithDefault(getApplicationContext(), "pref_crash_log_type", "acra");
        if(crashTracking.toLowerCase().equals("acra")){
            //ACRA
            ACRA.init(this);
            ACRA.getErrorReporter().setReportSender(new CrashReportSender());
        }
        else{
            //Parse.com
            ParseCrashReporting.enable(this);
        }

        // Parse needs the local datastore enabled and subclasses registered before
        // Parse.initialize is called.
        Parse.enableLocalDatastore(this);
        ParseObject.registerSubclass(CrashReport.class);
        Parse.initialize(this);

        ParseUser.enableAutomaticUser();
        ParseACL defaultACL = new ParseACL();
        defaultACL.setPublicReadAccess(true);
        // Passing true also gives the current user read and write access on objects created with
        // this default ACL.
        ParseACL.setDefaultACL(defaultACL, true);

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("deviceId", CallTimerUtils.getDeviceId(getApplicationContext()));
        installation.put("deviceVersion", CallTimerUtils.getDeviceVersion());
        installation.put("deviceName", CallTimerUtils.getDeviceName());
        installation.saveInBackground();

        ParseUser user = ParseUser.getCurrentUser();
        user.saveInBackground();

        ParsePush.subscribeInBackground(getResources().getString(R.string.parse_channel), new PushSubscribeCallback(this));

        try {
            // Loading AsyncTask here runs its static setup on the main thread; any failure is
            // ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }

        CallTimerUtils.initialize(getApplicationContext());
    }
}
