package com.netease.mam.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.lookabroad.stubserver.StubServer;
import com.netease.mam.agent.db.DbHelper;
import com.netease.mam.agent.http.okhttp3.MamSingleEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MamAgentTest {
    private StubServer server;

    @After
    public void tearDown() {
        if (MamAgent.get() != null) {
            MamAgent.get().stop();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void tracedCallIsStoredForUpload() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        server = StubServer.start();
        // the agent is process-wide: drop one an earlier test's app start left behind
        if (MamAgent.get().isStart()) {
            MamAgent.get().stop();
        }
        java.lang.reflect.Field agent = MamAgent.class.getDeclaredField("agent");
        agent.setAccessible(true);
        agent.set(null, null);
        MamAgent.setProductKey("test-product")
                .withSamplingRate(Collections.<String, Integer>emptyMap(), 100)
                .withErrorSamplingRate(100)
                .withOkHttpVersion("4.12.0")
                .start(app);
        for (int i = 0; i < 100 && MamAgent.get().getConfig().getDbManager() == null; i++) {
            Thread.sleep(20);
        }
        DbHelper db = MamAgent.get().getConfig().getDbManager();
        assertNotNull(db);

        // the network layer's CallMonitorFactory wraps each call's listener this way
        OkHttpClient client = new OkHttpClient.Builder()
                .eventListenerFactory(call -> MamSingleEventListener.createMamEventListener(null))
                .build();
        String url = server.baseUrl() + "apm/probe";
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            response.body().string();
        }

        // calls of the app's own client made before this test may be stored too: count this one
        long probes = 0;
        for (int i = 0; i < 100 && probes == 0; i++) {
            Thread.sleep(20);
            probes = db.queryByType("H", 1000).stream()
                    .filter(d -> d.getContent().replace("\\/", "/").contains("/api/apm/probe")).count();
        }
        assertEquals(1, probes);
    }
}
