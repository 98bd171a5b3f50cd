package com.ixrano.calltimer.library;

import android.content.Context;
import android.util.Log;

import com.ixrano.calltimer.util.CallTimerUtils;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

import app.model2.CrashReport;

/**
 * ACRA report sender: turns each crash report into a CrashReport object (the report's trace,
 * device, Android version, crash date, app version and package, with this device's id) and saves
 * it to Parse.
 */
public class CrashReportSender implements ReportSender {

    @Override
    public void send(Context context, CrashReportData report) throws ReportSenderException {
        CrashReport crashReport = new CrashReport();
        crashReport.setCrashTrace(report.getProperty(ReportField.STACK_TRACE));
        crashReport.setDeviceName(report.getProperty(ReportField.PHONE_MODEL));
        crashReport.setAndroidVersion(report.getProperty(ReportField.ANDROID_VERSION));
        // The id is read from this device's settings when the report is sent, not taken from the
        // report.
        crashReport.setDeviceId(CallTimerUtils.getDeviceId(context));
        crashReport.setManufacturerName(report.getProperty(ReportField.BRAND));
        crashReport.setCrashDate(report.getProperty(ReportField.USER_CRASH_DATE));
        crashReport.setAppVersion(report.getProperty(ReportField.APP_VERSION_NAME));
        crashReport.setPackageName(report.getProperty(ReportField.PACKAGE_NAME));
        Log.d("CALL_TIMER", "CrashReportSender send " + report.getProperty(ReportField.REPORT_ID));
        // Returns before the save completes; send itself never throws ReportSenderException,
        // whatever the save's outcome.
        crashReport.saveInBackground();
    }
}
