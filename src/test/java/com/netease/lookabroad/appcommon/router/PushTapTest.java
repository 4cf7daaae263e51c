/*
 * Follows one push payload through the started app. First the service receives it as an arrival;
 * then the launcher gets it as a tap. next() drains the recorded activity starts and keeps the
 * latest. Arrival must start nothing and queue nothing. The tapped launcher must finish and start
 * MainActivity. Building that activity must start SearchActivity and leave the redirect queue
 * empty.
 */
package com.netease.lookabroad.appcommon.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.core.fcm.FcmNotificationService;
import com.netease.lookabroad.app.LoadingActivity;
import com.netease.lookabroad.main.MainActivity;
import com.zalritro.lookabroad.search.impl.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * A push as the started app gets it (PushRedirectHandler registered with the push SDK): its arrival
 * opens nothing; tapping it reaches the launcher, which opens home, and home opens the push's page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTapTest {
    /**
     * The payload's single resUrls entry is the search page, which is expected to open at the end.
     */
    private static final String PAYLOAD = "{\"pushId\":5,\"resUrls\":[\"mimolive://nml/home/search\"]}";
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Drains all recorded starts and returns the last one, or null if there were none.
     */
    private Intent next() {
        Intent intent;
        Intent last = null;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            last = intent;
        }
        return last;
    }

    @Test
    public void arrivedPushOpensNothingAndATappedOneOpensItsPageBehindHome() {
        // Idling and draining first keep the app start's own launches out of the checks below.
        ShadowLooper.idleMainLooper();
        next();
        Robolectric.buildService(FcmNotificationService.class, new Intent().putExtra("payload", PAYLOAD))
                .create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertNull(next());
        assertNull(RedirectUrlQueue.Companion.dequeue());

        // The launch intent carrying the payload is what tapping the notification delivers.
        Intent tap = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("payload", PAYLOAD);
        Activity launcher = Robolectric.buildActivity(LoadingActivity.class, tap).setup().get();
        // The launcher finishes itself once it hands on to home.
        assertTrue(launcher.isFinishing());
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, home).setup();
        ShadowLooper.idleMainLooper();
        // Setting up home opens the queued page, and the queue is then empty.
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        assertNull(RedirectUrlQueue.Companion.dequeue());
    }
}
