package com.netease.cloudmusic.datareport.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.appground.AppGroundInitializer;
import com.netease.cloudmusic.appground.IAppGroundManager;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (a package list that instruments nothing): the report singletons must not
// carry a foreground span that another test of the sandbox started
@Config(application = Application.class,
        instrumentedPackages = "com.netease.cloudmusic.datareport.app.AppDurationReporterTest.OwnSandbox")
public class AppDurationReporterTest {

    @Test
    public void foregroundTimeIsCountedFromTheAppsForegroundTracker() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        AppGroundInitializer.install(app);
        ServiceLocator.getService(IAppGroundManager.class).addAppGroundListener(AppEventReporter.getInstance());
        AppEventReporter.getInstance().register(AppDurationReporter.getInstance());
        long before = AppDurationReporter.getInstance().getDuration();

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause().stop();
        // The tracker calls the app backgrounded one second after the last stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long counted = AppDurationReporter.getInstance().getDuration() - before;
        assertTrue(String.valueOf(counted), counted >= 6000 && counted < 6100);

        // Time spent in the background is not counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(counted, AppDurationReporter.getInstance().getDuration() - before);
    }
}
