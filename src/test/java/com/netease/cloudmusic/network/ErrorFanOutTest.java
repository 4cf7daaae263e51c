/*
 * Starts the real application, since there is no @Config override and Robolectric takes the
 * Application class from the manifest. It then checks two error paths. A request whose session the
 * server forgot throws CodeException and also sends a quit event through the event center. A
 * request for an unknown user throws ResponseException, which NetworkErrorHandler handles by
 * showing a toast. The quit observer is registered before the server starts, so it is already
 * listening when the failing request publishes.
 */
package com.netease.cloudmusic.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.ServiceLocator;
import com.netease.cloudmusic.core.NetworkErrorHandler;
import com.netease.cloudmusic.eventcenter.IEventCenter;
import com.netease.cloudmusic.network.exception.CodeException;
import com.netease.cloudmusic.network.exception.ResponseException;
import com.netease.lookabroad.R;
import com.netease.lookabroad.appcommon.config.domain.DomainConfig;
import com.netease.lookabroad.appcommon.httpconfig.LifecycleEvents;
import com.netease.lookabroad.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Error answers after the app's own start: the code handlers it registers and the error toasts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the started app's sandbox, as AppStartTest's
public class ErrorFanOutTest {

    @Test
    public void loggedOutAnswerReachesTheQuitHandlerAndServerErrorsShowTheirToast() {
        Application app = ApplicationProvider.getApplicationContext();
        List<Boolean> quits = new ArrayList<>();
        // Non-sticky: only quit events sent after this registration are recorded.
        ServiceLocator.getService(IEventCenter.class).of(LifecycleEvents.class).quit()
                .observeNoStickyForever(quits::add);
        StubServer.startFor(app); // the server forgets every session: its answers say code 301
        // Refreshes the domains after the server starts, so requests go to this server.
        DomainConfig.getInstance().refreshDomains();
        try {
            NetworkRequests.newRequest("mimo/user/basic/info/get").parseJson(json -> json, false);
            fail();
        } catch (CodeException e) {
            assertEquals(2, e.getCode());
        }
        // The quit event is delivered through the main looper, so the looper is drained before
        // quits is read.
        ShadowLooper.idleMainLooper();
        // each app start in this process registers the app's handler once more
        assertTrue(quits.size() > 0 && quits.get(0));

        // Logging in first makes the next error the unknown-user answer instead of the
        // missing-session one.
        NetworkRequests.newRequest("middle/account/anonymous/login").parseJson(json -> json, false);
        try {
            NetworkRequests.newRequest("mimo/user/basic/info/get").addQueryParam("userId", "987654")
                    .parseJson(json -> json, false);
            fail();
        } catch (ResponseException e) {
            // handleError returns true here, meaning it handled the error, and the toast checked
            // below comes from it.
            assertTrue(NetworkErrorHandler.handleError(e, app));
        }
        assertEquals(app.getString(R.string.serverUpdating), ShadowToast.getTextOfLatestToast());
    }
}
