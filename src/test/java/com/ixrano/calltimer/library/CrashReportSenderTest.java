package com.ixrano.calltimer.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixrano.calltimer.TestMainApplication;
import com.parse.Parse;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ACRAConstants;
import org.acra.ReportField;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Crash reports: with the default crash reporter (ACRA), a silent exception goes through
 * CrashReportSender and is saved to Parse as a "Crash" object built from ACRA's report.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportSenderTest {

    @Test
    public void silentExceptionIsSavedToParseAsCrashReport() throws Exception {
        // Parse is restarted on the fake client before the crash is raised, so the save lands in
        // the queue.
        BlockingQueue<String> savedCrashes = fakeParseServer();
        // These Build values must come back as deviceName, manufacturerName and androidVersion.
        ShadowBuild.setModel("D6503");
        ShadowBuild.setBrand("Sony");
        ShadowBuild.setVersionRelease("7.1.1");

        // Under Robolectric ACRA's BUILD collector stops on the instance field Robolectric adds to
        // android.os.Build (NullPointerException), and every field ACRA collects after it is lost.
        // The report leaves BUILD out; ACRA collects the rest as on a phone.
        ACRAConfiguration config = ACRA.getConfig();
        // The field list is kept and restored in finally, because ACRA's configuration is
        // process-wide and later tests would otherwise run without BUILD.
        ReportField[] reportContent = config.customReportContent();
        List<ReportField> fields = new ArrayList<>(Arrays.asList(ACRAConstants.DEFAULT_REPORT_FIELDS));
        fields.remove(ReportField.BUILD);
        config.setCustomReportContent(fields.toArray(new ReportField[0]));
        try {
            ACRA.getErrorReporter().handleSilentException(new IllegalStateException("timer overflow"));
            // ACRA sends from its SendWorker thread, started before handleSilentException returns.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().equals("org.acra.SendWorker")) {
                    thread.join();
                }
            }
        } finally {
            config.setCustomReportContent(reportContent);
        }

        // Waits up to 30 s. A null means no Crash request reached the fake server.
        String body = savedCrashes.poll(30, TimeUnit.SECONDS);
        assertNotNull("no Crash object saved", body);
        JSONObject crash = new JSONObject(body);
        // The trace goes on with stack frames, so only its first line is matched.
        assertTrue(crash.getString("crashTrace").startsWith("java.lang.IllegalStateException: timer overflow"));
        assertEquals("D6503", crash.getString("deviceName"));
        assertEquals("7.1.1", crash.getString("androidVersion"));
        assertEquals("Sony", crash.getString("manufacturerName"));
        assertEquals("9774d56d682e549c", crash.getString("deviceId"));
        assertEquals("1.0", crash.getString("appVersion"));
        assertEquals("com.ixrano.calltimer", crash.getString("packageName"));
        // The date depends on when the report is made, so it is only checked for being non-empty.
        assertFalse(crash.getString("crashDate").isEmpty());
    }

    /**
     * Starts Parse again as MainApplication did (the manifest's server), its HTTP client answering
     * every request as a Parse server would; the bodies of saved Crash objects go to the queue.
     */
    private static BlockingQueue<String> fakeParseServer() {
        final BlockingQueue<String> crashes = new LinkedBlockingQueue<>();
        Interceptor server = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Only Crash saves are queued. Every other Parse request gets the same created
                // reply, so the SDK carries on.
                if (request.url().encodedPath().endsWith("/classes/Crash")) {
                    Buffer body = new Buffer();
                    // An OkHttp request body can only be written out, so it is copied into a
                    // buffer to be read.
                    request.body().writeTo(body);
                    crashes.add(body.readUtf8());
                }
                // A 201 with objectId and createdAt has the form of a Parse create reply, so the
                // SDK counts the save as done.
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                        .code(201).message("Created")
                        .body(ResponseBody.create(MediaType.parse("application/json"),
                                "{\"objectId\":\"a1\",\"createdAt\":\"2017-01-01T00:00:00.000Z\"}"))
                        .build();
            }
        };
        // Parse is cleared first: while MainApplication's setup stays in place, a new initialize
        // would not take effect.
        TestMainApplication.destroyParse();
        Parse.initialize(new Parse.Configuration.Builder(RuntimeEnvironment.getApplication()).enableLocalDataStore()
                .clientBuilder(new OkHttpClient.Builder().addInterceptor(server)).build());
        return crashes;
    }
}
