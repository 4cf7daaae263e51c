package com.netease.lookabroad.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.appground.IAppGroundManager;
import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.common.framework2.loading.PermissionUtils;
import com.netease.cloudmusic.eventcenter.IEventCenter;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.cloudmusic.network.cookie.AbsCookieStore;
import com.netease.cloudmusic.push.IPushService;
import com.netease.lookabroad.app.handler.ErrorDialogHandler;
import com.netease.lookabroad.appcommon.ilogin.ILoginService;
import com.netease.lookabroad.privateMsg.fans.reddot.RedDotObserverRegistry;
import com.netease.lookabroad.privateMsg.session.structure.FansEvent;
import com.netease.lookabroad.stubserver.StubServer;
import com.netease.lookabroad.user.service.LoginServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The app's start as the manifest's Application runs it (a debug build: no permission step). */
@RunWith(RobolectricTestRunner.class)
// the start command's graphics mode: a sandbox of its own, so the process-wide state the start sets
// (app mode, config registry, services) stays out of the other tests' sandbox
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startRunsEveryPhaseAndRegistersTheModules() {
        BaeApplication app = ApplicationProvider.getApplicationContext();
        assertSame(app, BaeApplication.instance);
        assertTrue(AppContext.getInstance().isMainProcess());
        assertTrue(app.isMainProcess());
        // debug build: the with-permission phases ran from onCreate
        assertFalse(PermissionUtils.isPermissionRequestNeeded());
        assertNotNull(ServiceLocator2.getService(IAppGroundManager.class));
        assertTrue(ServiceLocator2.getServiceByName("compatInvoke") instanceof ErrorDialogHandler);
        assertTrue(ServiceLocator.getService(ILoginService.class) instanceof LoginServiceImpl);
        assertNotNull(ServiceLocator.getService(IPushService.class));
    }

    @Test
    public void newFansNoticeReachesTheFansRedDot() {
        List<Object> events = new ArrayList<>();
        ServiceLocator.getService(IEventCenter.class).get("FANS_EVENT_KEY").observeNoStickyForever(events::add);
        RedDotObserverRegistry.INSTANCE.onUnreadCount("notice_followed", 3L);
        ShadowLooper.idleMainLooper();
        assertFalse(events.isEmpty());
        FansEvent event = (FansEvent) events.get(0);
        assertEquals(3L, event.getTotalUncheck());
    }

    @Test
    public void debugDomainBroadcastSwitchesTheNetworkDomain() {
        BaeApplication app = ApplicationProvider.getApplicationContext();
        // the startup runner posts DebugInitTask to the app's global handler thread
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("GlobalHandlerThread") && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        AbsCookieStore cookies = (AbsCookieStore) NetworkFacade.getInstance().getCookieStore();
        cookies.saveCookie(cookies.buildCookie("MUSIC_U", "old-domain"));
        // switching to the same server leaves the domain as it is; the switch drops the old cookies
        app.sendBroadcast(new Intent("com.netease.karaoke.debug.action.CHANGE_DOMAIN")
                .putExtra("CHANGE_DOMAIN_PARAM_DOMAIN", StubServer.current().host()));
        ShadowLooper.idleMainLooper();
        assertFalse(cookies.cookieExists("MUSIC_U"));
    }
}
