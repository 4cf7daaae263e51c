/*
 * Starts the crash SDK with CrashHandler.init and swaps its network client for a lambda that
 * captures upload bodies and answers 503. A crash is then fed straight to the default
 * uncaught-exception handler. The test checks that the report carries the exception and the
 * breadcrumb, that the earlier handler receives the same throwable once, that the refused report
 * is cached as one file, and that uploadCatchedException uploads a report too.
 */
package com.netease.nis.bugrpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;
import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The crash SDK as its public calls start and use it (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    /**
     * Captured when the test instance is made, before this test replaces the default handler, and
     * put back after each test.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /**
     * Finds the data= form field, URL-decodes it, then Base64-decodes it (no-wrap) to UTF-8 text.
     * For example, "k=1&data=aGk%3D" gives "aGk=" and then "hi". It returns an empty string if no
     * such field exists.
     */
    private static String reportText(String body) throws Exception {
        for (String part : body.split("&")) {
            if (part.startsWith("data=")) {
                return new String(Base64.decode(URLDecoder.decode(part.substring(5), "UTF-8"), Base64.NO_WRAP), "UTF-8");
            }
        }
        return "";
    }

    @Test
    public void crashIsReportedCachedWhenRefusedAndHandedOn() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before init, so it is the handler that the crash is expected to be handed on
        // to.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
        CrashHandler.init(app);
        LinkedBlockingQueue<String> sent = new LinkedBlockingQueue<>();
        // Only crash-log uploads are queued. Every call answers 503, so every upload is refused.
        CrashHandler.setNetClient((url, data, timeout) -> {
            if (url.endsWith("uploadCrashLogInfo.do")) sent.add(data);
            return new Pair<>(503, "busy");
        });
        CrashHandler.leaveBreadcrumb("opened settings");

        IllegalStateException crash = new IllegalStateException("boom");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // If nothing is sent within five seconds, poll gives null and reportText throws on it,
        // failing the test.
        String report = reportText(sent.poll(5, TimeUnit.SECONDS));
        assertTrue(report, report.contains("IllegalStateException: boom"));
        assertTrue(report, report.contains("opened settings"));
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        // the refused report waits in the crash-log directory for the next start's re-send
        File[] cached = new File(app.getFilesDir(), "crashlog").listFiles();
        assertEquals(1, cached.length);

        // The caught-exception report is read from the same queue, so it goes through the same
        // crash-log upload route.
        CrashHandler.uploadCatchedException(new RuntimeException("fcm exception:"));
        report = reportText(sent.poll(5, TimeUnit.SECONDS));
        assertTrue(report, report.contains("catchedexception"));
        assertTrue(report, report.contains("fcm exception:"));
    }
}
