/*
 * Tests how InterProcessMgr delivers events between the main process and a process named viewer.
 * setUp attaches the application, initialises the manager and injects the two process names. Each
 * test then fakes the running processes through the ActivityManager shadow and registers an
 * observer that appends to received. It posts an event and idles the main looper before checking
 * what arrived.
 */
package com.netease.cloudmusic.core.interprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.core.interprocess.utils.RpcObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterProcessMgrTest {
    /**
     * Payload with package-visible fields; the received copy must carry both values.
     */
    public static class Gift {
        String name;
        int count;
    }

    private final List<Gift> received = new ArrayList<>();

    @Before
    public void setUp() {
        Context app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        InterProcessMgr.getInstance().init(app);
        // The names "main" and "viewer" are the ones postEvent targets below.
        InterProcessMgr.getInstance().injectProcessList(Arrays.asList("main", "viewer"));
    }

    private void runningProcesses(String... names) {
        List<ActivityManager.RunningAppProcessInfo> infos = new ArrayList<>();
        for (String name : names) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            info.processName = name;
            // Pids start at 100 and rise in list order.
            info.pid = infos.size() + 100;
            infos.add(info);
        }
        ActivityManager am = (ActivityManager) ApplicationProvider.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(infos);
    }

    private RpcObserver<Gift> observer() {
        return new RpcObserver<Gift>() {
            @Override
            public void onData(Gift data) {
                received.add(data);
            }
        };
    }

    @Test
    public void eventToLiveViewerProcessGoesThroughItsTransferProvider() {
        // Both the main process and the ":viewer" process are reported as running.
        runningProcesses("com.netease.lookabroad", "com.netease.lookabroad:viewer");
        InterProcessMgr.getInstance().observeEventForever("gift", observer());
        Gift gift = new Gift();
        gift.name = "rose";
        gift.count = 3;

        InterProcessMgr.getInstance().postEvent("gift", gift, "viewer");
        // Runs pending main-thread work before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        // a copy decoded from the payload, not the posted object
        assertEquals("rose", received.get(0).name);
        assertEquals(3, received.get(0).count);
        assertNotSame(gift, received.get(0));
    }

    @Test
    public void eventToDeadProcessIsDropped() {
        // Only the main process is reported as running, so the viewer target is absent.
        runningProcesses("com.netease.lookabroad");
        InterProcessMgr.getInstance().observeEventForever("gift2", observer());

        InterProcessMgr.getInstance().postEvent("gift2", new Gift(), "viewer");
        ShadowLooper.idleMainLooper();

        // Nothing reaches the observer, even though the observer lives in this same process.
        assertEquals(0, received.size());
    }
}
