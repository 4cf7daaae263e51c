/*
 * Checks how the IStatistic that StatisticRouter.setup registers splits logs between stubs.
 * recorder builds a dynamic proxy of StatisticStub that turns each log call into its action
 * followed by the array form of its arguments, and adds that string to one list. The bi recorder
 * goes into setup's first slot and the dev recorder into its fourth, with nulls between them. The
 * first test shows that a dev log reaches the fourth stub under "sysdebug". The second shows that
 * sysdebug logs reach neither stub while StatisticLimits.uploadEnabled is false.
 */
package com.netease.cloudmusic.core.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The IStatistic that StatisticManager.init registers through StatisticRouter.setup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticRouterTest {
    /**
     * Receives what the stub in setup's first slot is asked to log; dev receives what the stub in
     * the fourth slot is asked to log.
     */
    private final List<String> bi = new ArrayList<>();
    private final List<String> dev = new ArrayList<>();

    @Before
    public void setUp() {
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext());
    }

    private StatisticStub recorder(List<String> into) {
        // Every method of the proxy returns null; only calls named "log" are recorded, and all
        // other calls are ignored.
        return (StatisticStub) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{StatisticStub.class},
                (proxy, method, args) -> {
                    // args[1] is the varargs array, so a call log("click", ["mspm", "btn_follow",
                    // "id", 7]) is stored as "click[mspm, btn_follow, id, 7]".
                    if (method.getName().equals("log")) into.add(args[0] + Arrays.toString((Object[]) args[1]));
                    return null;
                });
    }

    @Test
    public void logsReachTheStubOfTheirKind() {
        StatisticRouter.setup(recorder(bi), null, null, recorder(dev));
        IStatistic statistic = ServiceLocator2.get(IStatistic.class);
        // Per the assertion below, logWithMspm keeps the action and puts "mspm" in front of the
        // target and its key/value pairs.
        statistic.logWithMspm("click", "btn_follow", "id", 7);
        // logDevBI goes to the dev stub under the action "sysdebug", with "mspm" and the event
        // name placed before the pairs.
        statistic.logDevBI("net_error", "code", 500);
        assertEquals(Collections.singletonList("click[mspm, btn_follow, id, 7]"), bi);
        assertEquals(Collections.singletonList("sysdebug[mspm, net_error, code, 500]"), dev);
    }

    @Test
    public void sysdebugLogsAreDroppedWhileUploadIsOff() {
        StatisticRouter.setup(recorder(bi), null, null, recorder(dev));
        // uploadEnabled is static and shared by every test in the sandbox, so the finally block
        // sets it back to true even if a log call throws.
        StatisticLimits.uploadEnabled = false;
        try {
            ServiceLocator2.get(IStatistic.class).logDevBI("net_error", "code", 500);
            // A plain log with the sysdebug action is dropped as well, which is why bi must also
            // stay empty.
            ServiceLocator2.get(IStatistic.class).log("sysdebug", "mspm", "x");
        } finally {
            StatisticLimits.uploadEnabled = true;
        }
        assertTrue(dev.isEmpty());
        assertTrue(bi.isEmpty());
    }
}
