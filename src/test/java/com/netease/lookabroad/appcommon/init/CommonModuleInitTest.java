/*
 * Checks what the common init left behind after the app's start has run under Robolectric in the
 * default, main process. That means the notification channel with the app's channel id, an
 * initialized Facebook SDK, and login, cookie-store and balance services registered in
 * ServiceLocator. The cookie store and the balance service must be the very singletons their
 * classes expose.
 */
package com.netease.lookabroad.appcommon.init;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.FacebookSdk;
import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.live.login.ILogin;
import com.netease.cloudmusic.network.cookie.CookieStore;
import com.netease.live.login.interfaces.ILiveLogin;
import com.netease.lookabroad.appcommon.network.cookie.CustomCookieStore;
import com.netease.lookabroad.appcommon.notification.NotificationChannels;
import com.netease.lookabroad.gift.IBalanceService;
import com.netease.lookabroad.gift.balance.BalanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The common init's phases as the app's start in its main process runs them: the main-only ones
 * (notification channel, Facebook SDK) and the login, cookie and balance services of every process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonModuleInitTest {

    @Test
    public void mainProcessPhasesRan() {
        // The test needs no setup of its own, because Robolectric creates and starts the
        // configured application before the test runs.
        Application app = ApplicationProvider.getApplicationContext();
        // getNotificationChannel returns null for an id that was never created, so a non-null
        // result means the channel was made.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(NotificationChannels.CHANNEL_ID));
        assertTrue(FacebookSdk.isInitialized());
        assertNotNull(ServiceLocator.getService(ILiveLogin.class));
        assertNotNull(ServiceLocator.getService(ILogin.class));
        assertSame(CustomCookieStore.getInstance(), ServiceLocator.getService(CookieStore.class));
        assertSame(BalanceManager.INSTANCE, ServiceLocator.getService(IBalanceService.class));
    }
}
