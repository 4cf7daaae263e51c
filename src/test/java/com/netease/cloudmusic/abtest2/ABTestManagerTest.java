/*
 * Checks the experiment manager in a Robolectric app. The test gives it a network service that
 * only answers getMoshi, registers the two experiment keys, then creates the manager. It loads a
 * cached list and checks group membership, client config, the log string and the broadcasts sent
 * to other processes. An update broadcast marked with another process id then replaces the groups,
 * and a date-change intent clears the checked groups. One manager instance carries its state
 * through every step, and lastBroadcast reads the app's recorded broadcasts after each step that
 * should announce something.
 */
package com.netease.cloudmusic.abtest2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.appground.AppGroundInitializer;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.CloudMusicReceiver;
import com.netease.cloudmusic.network.INetworkService;
import com.squareup.moshi.Moshi;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ABTestManagerTest {

    /**
     * Names the two experiments the manager is registered for, matching the two entries in
     * EXPERIMENTS; the second key list is empty.
     */
    public static class Keys implements ABTestKeyGroup {
        @Override
        public List<String> getKeys() {
            return Arrays.asList("exp", "off");
        }

        @Override
        public List<String> getFhKeys() {
            return Collections.emptyList();
        }
    }

    /**
     * "exp" is running (status 1) in group t with client config color=red; "off" has status 0,
     * which the test later expects to read as group c.
     */
    private static final String EXPERIMENTS = "{\"data\":["
            + "{\"abtestname\":\"exp\",\"abtestgroup\":\"t\",\"status\":1,\"clientConfig\":{\"color\":\"red\"}},"
            + "{\"abtestname\":\"off\",\"abtestgroup\":\"t\",\"status\":0}]}";

    @Test
    public void experimentsAnswerGroupChecksFollowOtherProcessesAndResetDaily() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        AppGroundInitializer.install(app);
        Moshi moshi = new Moshi.Builder().build();
        // The proxy returns the shared Moshi instance for getMoshi and null for every other
        // method, so any other network call from the manager in this path would get null.
        ServiceLocator2.registerService(INetworkService.class, (INetworkService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{INetworkService.class},
                (proxy, method, args) -> method.getName().equals("getMoshi") ? moshi : null));
        ABTestRegistry.register(new Keys());

        // The assertion below checks that create() leaves this same instance in ServiceLocator2.
        IABTestManager manager = ABTestManagerProvider.create();
        assertEquals(manager, ServiceLocator2.getService(IABTestManager.class));
        assertFalse(manager.isLocalCacheExit());

        List<JSONArray> received = new ArrayList<>();
        // The callback receives the parsed data array; its length 2 shows the stopped experiment
        // is kept alongside the running one.
        manager.refreshLocalCache(EXPERIMENTS, received::add);
        assertEquals(2, received.get(0).length());
        assertTrue(manager.isLocalCacheExit());
        String pkg = app.getPackageName();
        // Broadcast actions are the package name with a fixed suffix appended, so the expected
        // action is built from getPackageName().
        assertEquals(pkg + "ACTION_LIVE_EXPERIMENTS_CONFIG_UPDATE", lastBroadcast(app).getAction());

        assertTrue(manager.checkBelongGroupT("exp"));
        assertFalse(manager.checkBelongGroupC("exp"));
        assertEquals("red", manager.checkClientConfig("exp", "color"));
        // A stopped experiment falls back to the control group.
        assertTrue(manager.checkBelongGroupC("off"));
        // Only "exp_t" is logged although "off" was checked too, so the stopped experiment stays
        // out of the log string.
        assertEquals("exp_t", manager.getLogStr());
        assertEquals(pkg + "ACTION_LIVE_EXPERIMENTS_CONFIG_CHECKED", lastBroadcast(app).getAction());

        // Another process fetched a newer list: this one takes it over.
        Intent update = new Intent(pkg + "ACTION_LIVE_EXPERIMENTS_CONFIG_UPDATE");
        // The extra names the sending process; 99 marks the update as coming from a process other
        // than this one.
        update.putExtra("EXTRA_INT_AB_EXPERIMENTS_CONFIG_PROCESS", 99);
        update.putExtra("EXTRA_STRING_AB_EXPERIMENTS_CONFIG", "[{\"abtestname\":\"exp\",\"abtestgroup\":\"c\",\"status\":1}]");
        app.sendBroadcast(update);
        // The broadcast is delivered on the main looper, so it must be idled before the replaced
        // groups can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.checkBelongGroupC("exp"));
        assertEquals("exp_c", manager.getLogStr());

        // A new day drops the groups checked so far and tells the other processes.
        CloudMusicReceiver.getInstance().onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", manager.getLogStr());
        assertEquals(pkg + "ACTION_LIVE_EXPERIMENTS_CONFIG_CLEAR", lastBroadcast(app).getAction());
    }

    /**
     * Robolectric records each sent broadcast in order, so the last entry is the most recent
     * announcement; with none recorded the index is -1 and get throws.
     */
    private static Intent lastBroadcast(Application app) {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        return intents.get(intents.size() - 1);
    }
}
