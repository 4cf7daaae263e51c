/*
 * Resets ShotService's static projection result and capture config, builds the service through
 * Robolectric, and checks that onStartCommand called with a null intent asks not to be recreated.
 */
package com.netease.cloudmusic.media.record.screenshot;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screen-recording service started as a restarted process sees it: no projection grant held. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShotServiceTest {

    @Test
    public void startWithoutGrantDoesNotAskToBeRestarted() {
        // These setters hold static state that outlives a single test, so the test resets them
        // before building the service.
        ShotService.setResultData(0, null);
        ShotService.setConfig(0, 0, 0, false);
        ShotService service = Robolectric.buildService(ShotService.class).create().get();
        // A null intent is what Android passes when it restarts a sticky service.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
    }
}
