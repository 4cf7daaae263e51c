/*
 * Runs MamAgent's ping, traceRoute and nsInfo diagnosis calls on loopback addresses and checks the
 * NetDiagnoResult each one hands to its listener. The ping and traceroute checks branch on whether
 * the host's PATH has a ping executable, since the result text differs between the two cases.
 * nsInfo is given a DNS server through Robolectric's ConnectivityManager shadow.
 */
package com.netease.mam.agent.netdiagno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.mam.agent.MamAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/** The agent's public diagnosis calls, on the loopback address, without a started agent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetDiagnoTest {

    /**
     * Scans each PATH directory for an executable file named ping. It returns true on the first
     * hit and false if no directory has one.
     */
    private static boolean pingInstalled() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, "ping").canExecute()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs one diagnosis call and blocks until its result arrives. The listener is results::add on
     * a queue of capacity one, and poll waits up to 90 seconds, failing the test if nothing comes.
     * AppContext gets the application attached first.
     */
    private static NetDiagnoResult diagnose(BiConsumer<OnNetDiagnoListener, Context> call) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        BlockingQueue<NetDiagnoResult> results = new ArrayBlockingQueue<>(1);
        call.accept(results::add, app);
        NetDiagnoResult result = results.poll(90, TimeUnit.SECONDS);
        assertTrue(result != null);
        return result;
    }

    @Test
    public void pingReportsWhatPingSaid() throws Exception {
        // The domain and the reason string ("trace-1") are expected back unchanged in the result.
        NetDiagnoResult r = diagnose((l, c) -> MamAgent.ping("127.0.0.1", "trace-1", l, c));
        assertEquals("127.0.0.1", r.getDomain());
        assertEquals("trace-1", r.getDiagnoseReason());
        if (pingInstalled()) {
            assertTrue(r.getPingResult(), r.getPingResult().length() > 0);
        } else {
            // no ping tool: the error is reported at once
            assertEquals("unknown host or network error\n", r.getPingResult());
            // The failed ping also marks the network state as Bad.
            assertEquals("Bad", r.getNetworkState());
        }
    }

    @Test
    public void traceRouteEndsWithItsOutcome() throws Exception {
        // The traceroute text ends with a success or a failure marker. Without ping, the text is
        // only the failure marker.
        String trace = diagnose((l, c) -> MamAgent.traceRoute("http://127.0.0.1:8080/x", "t", l, c)).getTraceRouteResult();
        if (pingInstalled()) {
            assertTrue(trace, trace.endsWith("traceroute_end_success") || trace.endsWith("traceroute_end_failed"));
        } else {
            assertEquals("traceroute_end_failed", trace);
        }
    }

    @Test
    public void nsInfoListsTheNameServers() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        LinkProperties properties = new LinkProperties();
        properties.addDnsServer(InetAddress.getByName("127.0.0.53"));
        // The active network's link properties now list a single DNS server, 127.0.0.53.
        Shadows.shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), properties);
        // Called after the link properties change and before nsInfo runs.
        NetDiagnosis.onNetworkChanged();
        assertEquals("dns = 127.0.0.53\n", diagnose((l, c) -> MamAgent.nsInfo("u", l, c)).getNsinfo());
    }
}
