/*
 * Checks the default uncaught-exception handler the app's start leaves installed. It must be an
 * AppCrashHandler, and passing it an exception from a named thread must write exactly one report
 * file into the cache's "StackTrace" directory. The report is read back as UTF-8 and searched for
 * the package name, the thread name, the exception line and a stack frame from this test class.
 */
package com.netease.lookabroad.appcommon.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.netease.lookabroad.appcommon.cache.CacheDirectories;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The crash handler the app's start installs as the process's default uncaught handler. */
@RunWith(RobolectricTestRunner.class)
// the app-start tests' sandbox, so the start's process-wide state stays out of the other tests'
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppCrashHandlerTest {

    @Test
    public void uncaughtExceptionIsWrittenToTheStackTraceDirectory() throws Exception {
        // The configured application is created and started before the test body runs, and it
        // supplies the package name the report must carry.
        Application app = ApplicationProvider.getApplicationContext();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(String.valueOf(handler), handler instanceof AppCrashHandler);

        // The thread is never started; only its name ends up in the report.
        handler.uncaughtException(new Thread("worker"), new IllegalStateException("boom"));

        File[] written = new File(CacheDirectories.getPath2("StackTrace")).listFiles();
        // Exactly one file, so the directory held no earlier report.
        assertEquals(1, written.length);
        String report = new String(Files.readAllBytes(written[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("package: " + app.getPackageName()));
        assertTrue(report, report.contains("thread: worker"));
        assertTrue(report, report.contains("java.lang.IllegalStateException: boom"));
        // The exception was created inside this test method, so its trace has a frame of this
        // class.
        assertTrue(report, report.contains("at " + getClass().getName()));
    }
}
