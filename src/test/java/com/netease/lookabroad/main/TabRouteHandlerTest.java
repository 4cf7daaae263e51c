package com.netease.lookabroad.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.core.router.RouterSetup;
import com.netease.lookabroad.appcommon.router.KRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The /home/* routes open the main screen on the tab each one names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabRouteHandlerTest {

    @Test
    public void homeRoutesOpenMainActivityOnTheirTab() {
        Application app = ApplicationProvider.getApplicationContext();
        // The router is set up once, before the loop's first route call.
        RouterSetup.init(app);
        // Each pair holds a path and the tab id it must open; the paths and ids differ, for
        // example feed opens tab_live.
        String[][] routes = {
                {"/home/like", "tab_follow"},
                {"/home/message", "tab_message"},
                {"/home/profile", "tab_mine"},
                {"/home/feed", "tab_live"},
        };
        for (String[] route : routes) {
            KRouter.INSTANCE.route(app, Uri.parse("mimolive://nml" + route[0]), 1);
            // getNextStartedActivity takes the intent off the queue, so each pass checks only the
            // start its own route caused; the path is passed as the assert message so a failure
            // names the route.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(route[0], MainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(route[0], route[1], started.getStringExtra("tab_id"));
        }
    }
}
