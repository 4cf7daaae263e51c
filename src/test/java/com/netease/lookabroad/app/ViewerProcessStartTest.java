/*
 * Starts the app under Robolectric as if it ran in its ":viewer" process and checks which start
 * phases ran. ViewerApp registers a fake running-process entry named ":viewer" with the current
 * pid, then hands over to the test application's start, so the start sees a process other than the
 * main one. The single test reads the process number and tag the start derived. It then checks
 * that the services registered in every process are present, and that the notification channel and
 * the started service, which only the main process sets up, are both absent.
 */
package com.netease.lookabroad.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.jsbridge.IJSBridgeService;
import com.netease.lookabroad.app.handler.ErrorDialogHandler;
import com.netease.lookabroad.appcommon.webview.JsBridgeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** The app's start in its ":viewer" process: the every-process phases run, the main-only ones are skipped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ViewerProcessStartTest.ViewerApp.class)
public class ViewerProcessStartTest {

    /** The app as started in the process the manifest names ":viewer". */
    public static class ViewerApp extends TestBaeApplication {
        @Override
        public void onCreate() {
            // The entry pairs the ":viewer" name with this process's own pid, so a lookup of the
            // current process by pid finds it; its package list is left null.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                    getPackageName() + ":viewer", Process.myPid(), null);
            shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                    .setProcesses(Collections.singletonList(info));
            // The process list is set first, so the start sees ":viewer" rather than Robolectric's
            // default process list.
            super.onCreate();
        }
    }

    @Test
    public void viewerProcessRunsTheSharedInitOnly() {
        ViewerApp app = ApplicationProvider.getApplicationContext();
        // 4 is the process number the start gives ":viewer"; the tag checked below carries the
        // same number.
        assertEquals(4, AppContext.getInstance().getProcess());
        assertFalse(app.isMainProcess());
        assertEquals("process4", app.getProcessTag());
        // every-process phases
        assertTrue(ServiceLocator2.getService(IJSBridgeService.class) instanceof JsBridgeImpl);
        assertTrue(ServiceLocator2.getServiceByName("compatInvoke") instanceof ErrorDialogHandler);
        // main-process phases skipped: no notification channel, no preload service
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertTrue(nm.getNotificationChannels().isEmpty());
        // A null next-started service means the start launched no service at all in this process.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
