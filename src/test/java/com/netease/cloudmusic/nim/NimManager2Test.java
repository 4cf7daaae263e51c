/*
 * Drives the singleton NimManager2 under Robolectric. The first test logs in with the IM SDK's
 * AuthService, registers a Results callback and checks three steps: entering a room, sending text
 * and entering again. Each step comes back through that callback as the same request object,
 * carrying its own error code. The second test plants a listener on NimLoginCache by reflection
 * and changes the session's user id, to record the logout and login events in order. Both tests
 * share one manager instance, so the second clears the manager's token and the playlive
 * registration in a finally block.
 */
package com.netease.cloudmusic.nim;

import static com.netease.lookabroad.privateMsg.ImLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.ISession;
import com.netease.cloudmusic.core.data.SessionBootstrap;
import com.netease.cloudmusic.core.statistic.IStatistic;
import com.netease.cloudmusic.service.IPlayliveService;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.lookabroad.privateMsg.ImLogin.Results;
import com.netease.play.nim.aidl.NimTransObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The older IM core: a registered process enters a chat room on the IM stand-in, and each entry
 * reports the room's recent text history (errorCode 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NimManager2Test {
    /**
     * Every NimTransObj the manager reports to this callback lands in callback.objs. results is
     * that same list, so polling results sees each report as it arrives.
     */
    private final Results callback = new Results();
    private final List<NimTransObj> results = callback.objs;

    /**
     * Each call returns a new object whose session id is the room, with a nickName extension. The
     * test can then wait for that exact request to come back.
     */
    private static NimTransObj enterRequest(String room) {
        NimTransObj obj = new NimTransObj();
        obj.setSessionId(room);
        obj.putExtension("nickName", "Ann");
        return obj;
    }

    @Test
    public void enteringARoomReportsItsTextHistory() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        NimManager2 manager = NimManager2.getInstance();
        // The test logs in through the SDK directly and blocks until the status is LOGINED, so the
        // room entry below runs against a logged-in client.
        NIMClient.getService(AuthService.class).login(new LoginInfo("acc801", "tk801"));
        waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        // The callback is registered under type 2 and id 801. Every report to it after this call
        // fills results.
        manager.addCallback(2, 801, callback);

        NimTransObj first = enterRequest("oldroom1");
        manager.enterRoom(first);
        // The manager reports back the request object itself, so the fields asserted below are the
        // ones written onto first.
        waitFor(() -> results.contains(first));
        assertEquals(2, first.getErrorCode());
        assertTrue(first.isNeedSync());
        // The first entry into a room nothing was sent to reports an empty history.
        assertTrue(first.getMessages().isEmpty());
        assertTrue(manager.isRoomEntered("oldroom1"));
        assertEquals("oldroom1", manager.getCurrentRoomId());

        NimTransObj send = new NimTransObj();
        send.addMessage(MessageBuilder.createTextMessage("oldroom1", SessionTypeEnum.ChatRoom, "hello room"));
        manager.sendTextMessage(send);
        waitFor(() -> results.contains(send));
        // A send reports errorCode 1 and an entry reports errorCode 2, so the two kinds of report
        // can be told apart in one list.
        assertEquals(1, send.getErrorCode());
        assertTrue(send.isNeedSync());

        NimTransObj again = enterRequest("oldroom1");
        manager.enterRoom(again);
        waitFor(() -> results.contains(again));
        // Entering again returns as its history the one text sent above.
        assertEquals(1, again.getMessages().size());
        assertEquals("hello room", again.getMessages().get(0).getContent());
    }

    /**
     * Logs uid in through the manager's own login (the live-stream token from a stand-in playlive
     * service) with a cache listener set; the listener's events are returned as "login acc" or
     * "logout acc".
     */
    private List<String> loginThroughTheManager(NimManager2 manager, String uid) throws Exception {
        // The listener may be called from another thread while waitFor reads the list, so a
        // copy-on-write list is used.
        List<String> events = new CopyOnWriteArrayList<>();
        // The callback field is set with a null target, so it is static. Replacing it lets every
        // login and logout through the cache be recorded as text.
        Field listener = NimLoginCache.class.getDeclaredField("callback");
        listener.setAccessible(true);
        listener.set(null, new NimLoginCache.LoginCallback() {
            @Override
            public void onLogin(LoginInfo info) {
                events.add("login " + (info != null ? info.getAccount() : null));
            }

            @Override
            public void onLogout(LoginInfo info) {
                events.add("logout " + (info != null ? info.getAccount() : null));
            }
        });
        // IStatistic is registered as a proxy whose every method returns null.
        ServiceLocator2.registerService(IStatistic.class, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IStatistic.class}, (proxy, method, args) -> null));
        // The playlive proxy answers only liveApi. It returns JSON whose data.imto is "tk" plus
        // the uid, so uid 9201 gets tk9201. Every other method returns null.
        ServiceLocator2.registerServiceByName("playlive", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPlayliveService.class}, (proxy, method, args) ->
                        "liveApi".equals(method.getName()) ? "{\"code\":200,\"data\":{\"imto\":\"tk" + uid + "\"}}" : null));
        SessionBootstrap.register();
        ServiceLocator2.getService(ISession.class).putStrUserId(uid);
        // The SDK is logged out before addCallback, so the login the wait below looks for is a new
        // one for uid.
        NIMClient.getService(AuthService.class).logout();
        manager.addCallback(0, Integer.parseInt(uid), callback);
        waitFor(() -> events.contains("login " + uid));
        return events;
    }

    /** Drops the stand-in and the manager's token, which would make the other tests log out. */
    private static void forgetTheLogin(NimManager2 manager) throws Exception {
        // playlive is registered by name as null, and the private token field is nulled by
        // reflection. The manager is the same singleton in every test.
        ServiceLocator2.registerServiceByName("playlive", null);
        Field token = NimManager2.class.getDeclaredField("token");
        token.setAccessible(true);
        token.set(manager, null);
    }

    @Test
    public void aUserChangeTellsCacheListenersOfALogout() throws Exception {
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext());
        NimManager2 manager = NimManager2.getInstance();
        try {
            List<String> events = loginThroughTheManager(manager, "9201");
            // Switching the session user and calling addCallback with the new id is expected to
            // log the old account out before the new one logs in. The exact list pins that order.
            ServiceLocator2.getService(ISession.class).putStrUserId("9202");
            manager.addCallback(0, 9202, callback);
            waitFor(() -> events.contains("login 9202"));
            assertEquals(Arrays.asList("login 9201", "logout 9201", "login 9202"), events);
        } finally {
            forgetTheLogin(manager);
        }
    }
}
