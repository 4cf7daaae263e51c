package com.netease.mam.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.lookabroad.stubserver.StubServer;
import com.netease.mam.agent.apm.ApmFacade;
import com.netease.mam.agent.db.DbHelper;
import com.netease.mam.agent.http.okhttp3.MamSingleEventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import apm.indicator.RequestSnapshot;
import app.net.probe.ProbeEnvironment;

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

    /** Starts the agent afresh (it is process-wide) and the stub server; answers the agent's store. */
    private DbHelper startAgent(Application app) throws Exception {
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
        return MamAgent.get().getConfig().getDbManager();
    }

    /** A call through the agent's event listener, as the network layer's CallMonitorFactory makes it. */
    private void probe() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .eventListenerFactory(call -> MamSingleEventListener.createMamEventListener(null))
                .build();
        try (Response response = client.newCall(new Request.Builder().url(server.baseUrl() + "apm/probe").build()).execute()) {
            response.body().string();
        }
    }

    @Test
    public void tracedCallIsStoredForUpload() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        DbHelper db = startAgent(app);
        assertNotNull(db);

        probe();

        // calls of the app's own client made before this test may be stored too: count this one
        long probes = 0;
        for (int i = 0; i < 100 && probes == 0; i++) {
            Thread.sleep(20);
            probes = db.queryByType("H", 1000).stream()
                    .filter(d -> d.getContent().replace("\\/", "/").contains("/api/apm/probe")).count();
        }
        assertEquals(1, probes);
    }

    /** The APM facade hands the agent's traced requests to the network-quality SDK (Triton). */
    @Test
    public void apmFacadeHandsTracedRequestsToTriton() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        startAgent(app);
        probe();
        ApmFacade.getInstance().start(app);
        try {
            List<RequestSnapshot> snapshots = null;
            for (int i = 0; i < 100 && snapshots == null; i++) {
                Thread.sleep(20);
                snapshots = ProbeEnvironment.getConfiguration().getDetector().onCapture();
            }
            // the probe alone (the stub server has no such route: a failed request, 404)
            assertEquals(1, snapshots.size());
            assertFalse(snapshots.get(0).isSuccess());
            assertTrue(System.currentTimeMillis() - snapshots.get(0).getStartTime() < 5000);
        } finally {
            ApmFacade.getInstance().shutdown();
        }
    }
}
