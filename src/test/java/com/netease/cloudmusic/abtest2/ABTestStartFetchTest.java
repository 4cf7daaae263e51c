package com.netease.cloudmusic.abtest2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.lookabroad.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** The app's start fetches the experiments' groups from experiment/group/batch/get and keeps what the server drew. */
@RunWith(RobolectricTestRunner.class)
// the start chain's sandbox, as the other tests that start the app
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ABTestStartFetchTest {

    @Test
    public void startFetchesTheGroupsAndKeepsTheDrawnOnes() throws Exception {
        IABTestManager manager = ServiceLocator2.getService(IABTestManager.class);
        ABTestConfig drawn = null;
        long end = System.currentTimeMillis() + 10_000;
        while (drawn == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            drawn = new ArrayList<>(manager.getAllConfig().values()).stream()
                    .filter(c -> "t".equals(c.abtestgroup)).findFirst().orElse(null);
        }
        assertNotNull(drawn);
        assertEquals(1, StubServer.current().hits("experiment/group/batch/get"));
        assertTrue(manager.checkBelongGroupT(drawn.abtestname));
    }
}
