/*
 * Calls the private static findAnrErrorState on a background thread through reflection. It checks
 * that the lookup keeps waiting while the system lists no error state, and that it returns null
 * once the thread is interrupted.
 */
package com.netease.mam.agent.anr;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

/** The ANR lookup polls the system's error-state list until the hung process shows up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnrReporterTest {

    @Test
    public void lookupKeepsPollingWhileTheSystemListsNoErrorState() throws Exception {
        final Context context = ApplicationProvider.getApplicationContext();
        final Method find = AnrReporter.class.getDeclaredMethod("findAnrErrorState", Context.class);
        find.setAccessible(true);
        // The "unset" sentinel tells a lookup that never finished apart from one that returned
        // null.
        final AtomicReference<Object> found = new AtomicReference<>("unset");
        // the system here lists no process in error state: getProcessesInErrorState gives null
        Thread lookup = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    found.set(find.invoke(null, context));
                } catch (Exception e) {
                    // An exception is stored as the result too, so assertNull fails on it instead
                    // of the exception being lost on the thread.
                    found.set(e);
                }
            }
        });
        lookup.start();
        lookup.join(1000);
        // A thread still alive after one second means the lookup is still polling.
        assertTrue("the lookup gave up without waiting for the list", lookup.isAlive());

        // Interrupting is the only way this lookup ends, and after it the method must return null
        // within five seconds.
        lookup.interrupt();
        lookup.join(5000);
        assertNull(found.get());
    }
}
