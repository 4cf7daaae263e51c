/*
 * Checks the foreground/background tracker that AppGroundInitializer installs. The manager is
 * fetched from ServiceLocator after install, so install must run first. A listener records each
 * transition while a Robolectric activity is started, stopped and resumed. The main looper's clock
 * is advanced to show that background is reported only after a delay past the stop.
 */
package com.netease.cloudmusic.appground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppGroundTest {

    @Test
    public void backgroundIsReportedOneSecondAfterStopAndForegroundOnResume() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        AppGroundInitializer.install(app);
        IAppGroundManager manager = ServiceLocator.getService(IAppGroundManager.class);
        List<String> events = new ArrayList<>();
        // The listener appends one word per transition, so the final list shows both the count and
        // the order of callbacks.
        manager.addAppGroundListener(new AppGroundListener() {
            @Override
            public void onAppForeground(Activity activity) {
                events.add("foreground");
            }

            @Override
            public void onAppBackground(Activity activity) {
                events.add("background");
            }
        });

        // setup() runs create, start and resume, which the manager reports as the first
        // foreground.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(manager.isForeground());
        assertEquals(Activity.class.getName(), manager.getCurrentActivityName());

        controller.pause().stop();
        // After 900 ms the app still counts as foreground; after another 200 ms (1100 ms in all)
        // it is background, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(manager.isForeground());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(manager.isBackground());

        // Resuming reports foreground again at once, with no looper time needed.
        controller.start().resume();
        assertFalse(manager.isBackground());
        assertEquals(List.of("foreground", "background", "foreground"), events);
    }
}
