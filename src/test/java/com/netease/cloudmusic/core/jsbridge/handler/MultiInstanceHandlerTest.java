/*
 * Tests MultiInstanceHandler's per-object bookkeeping through a subclass that registers only a
 * "new" handler. Messages are formatted with class, method, objectId and seq, parsed by the
 * dispatcher, wrapped by JsMessage.parse and passed to handle. The last URL loaded into the
 * WebView then shows a null error or code 400. All three calls share one handler and run in order,
 * so the refusal of the second "new" depends on the first having created instance a.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.core.container.ContainerType;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.jsbridge.message.JsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** "new" makes one instance per object id (a second "new" is refused); "destroy" of an unknown id is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiInstanceHandlerTest {
    static class Player extends MultiInstanceHandler {
        Player(JsBridgeDispatcher bridge) { super(bridge); }
        /**
         * Only "new" is registered here, yet "destroy" of an unknown id is still expected to be
         * answered with 400.
         */
        @Override protected void registerHandlers() { handlerClasses.put("new", Created.class); }
    }

    /**
     * Handler class registered under "new"; it supports every container type and answers ok.
     */
    public static class Created extends BaseSyncHandler {
        public Created(JsBridgeDispatcher bridge) { super(bridge); }
        @Override public boolean supports(ContainerType type) { return true; }
        @Override public void dispatch2(JsMessage message) { bridge.sendResponse(JsResponse.ok(message)); }
    }

    @Test
    public void instancesAreMadeAndDestroyedByObjectId() {
        WebView webView = new WebView(ApplicationProvider.getApplicationContext());
        JsBridgeDispatcher dispatcher = new JsBridgeDispatcher(new Fragment(), webView);
        Player player = new Player(dispatcher);
        // The %d takes seq, so each answer can be matched by its leading number.
        String call = "{\"class\":\"player\",\"method\":\"%s\",\"objectId\":\"%s\",\"seq\":%d}";

        player.handle(JsMessage.parse(dispatcher.parseMessage(String.format(call, "new", "a", 1))));
        // seq 1 with a null error: instance a was created.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().contains("(1, null"));
        player.handle(JsMessage.parse(dispatcher.parseMessage(String.format(call, "new", "a", 2))));
        // A second "new" for a, with seq 2, gets code 400.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().contains("(2, {\"code\":400"));
        player.handle(JsMessage.parse(dispatcher.parseMessage(String.format(call, "destroy", "b", 3))));
        // destroy of b, which was never created, gets code 400.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().contains("(3, {\"code\":400"));
    }
}
