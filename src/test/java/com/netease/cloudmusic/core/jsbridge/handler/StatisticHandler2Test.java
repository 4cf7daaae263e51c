/*
 * Covers the page's statistic calls: StatisticHandler2 for add and logMonitor, and
 * StatisticHandler on a page fragment that has a proxy. recordStatistics installs a dynamic-proxy
 * StatisticStub into StatisticRouter. The stub records a string for each call of one chosen method
 * and returns null for every call. Each test handles parsed messages and then checks what was
 * recorded or the answer left as the WebView's last loaded URL.
 */
package com.netease.cloudmusic.core.jsbridge.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.core.jsbridge.message.JsMessage;
import com.netease.cloudmusic.core.statistic.StatisticRouter;
import com.netease.cloudmusic.core.statistic.StatisticStub;
import com.netease.cloudmusic.core.webview.WebViewFragment2;
import com.netease.cloudmusic.core.webview.WebViewProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/** The page's "add" event goes to the app's IStatistic (BI stub) as flattened key/value pairs; a bad payload is a 400. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticHandler2Test {
    @Test
    public void addLogsTheEventWithItsParams() {
        List<String> logged = new ArrayList<>();
        // For log calls the entry is the event name followed by its argument array: event click
        // with params {id:7} becomes "click[id, 7]", which shows the params flattened to
        // alternating keys and values.
        recordStatistics("log", args -> args[0] + Arrays.toString((Object[]) args[1]), logged);
        WebView webView = new WebView(ApplicationProvider.getApplicationContext());
        JsBridgeDispatcher dispatcher = new JsBridgeDispatcher(new Fragment(), webView);
        StatisticHandler2 handler = new StatisticHandler2(dispatcher);

        handler.handle(JsMessage.parse(dispatcher.parseMessage(
                "{\"method\":\"statistic.add\",\"params\":{\"event\":\"click\",\"params\":{\"id\":7}},\"seq\":3}")));
        // Exactly one log call was made, for the click event.
        assertEquals(Arrays.asList("click[id, 7]"), logged);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.MNBCallback(3, null"));

        // A payload with an event but no nested params is answered with code 400.
        handler.handle(JsMessage.parse(dispatcher.parseMessage(
                "{\"method\":\"statistic.add\",\"params\":{\"event\":\"click\"},\"seq\":4}")));
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.MNBCallback(4, {\"code\":400"));
    }

    /** statistic.add of a web page with a live proxy is logged when the handler is released. */
    @Test
    public void addOfAPageWithAProxyIsLoggedAtRelease() {
        List<String> logged = new ArrayList<>();
        // Here each logJSON call is recorded by its first argument alone.
        recordStatistics("logJSON", args -> (String) args[0], logged);
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext());
        WebView webView = new WebView(ApplicationProvider.getApplicationContext());
        // ProxyPage is the fragment passed in, so the dispatcher is given a WebViewFragment2 whose
        // getProxy returns a WebViewProxy.
        JsBridgeDispatcher dispatcher = new JsBridgeDispatcher(new ProxyPage(), webView);
        StatisticHandler handler = new StatisticHandler(dispatcher);

        handler.handle(JsMessage.parse(dispatcher.parseMessage(
                "{\"method\":\"statistic.add\",\"params\":{\"event\":\"loaded\"},\"seq\":5}")));
        // Logging is checked after release; the single logJSON call recorded has "sysdebug" as its
        // first argument.
        handler.release();
        assertEquals(Arrays.asList("sysdebug"), logged);
    }

    /** Points the app's IStatistic at a stub that records each call of {@code methodName} as {@code entry} gives it. */
    private static void recordStatistics(String methodName, Function<Object[], String> entry, List<String> logged) {
        // Only the stub is supplied; the three trailing arguments are null.
        StatisticRouter.setup((StatisticStub) Proxy.newProxyInstance(StatisticHandler2Test.class.getClassLoader(),
                new Class[]{StatisticStub.class}, (proxy, method, args) -> {
                    // Calls to any other method are not recorded.
                    if (method.getName().equals(methodName)) logged.add(entry.apply(args));
                    return null;
                }), null, null, null);
    }

    /** A web page whose proxy is live. */
    public static class ProxyPage extends Fragment implements WebViewFragment2 {
        @Override
        public WebViewProxy getProxy() {
            // Returns a new WebViewProxy on each call.
            return new WebViewProxy();
        }

        @Override
        public void reload() {
        }
    }

    @Test
    public void monitorLogIsAnswered() {
        WebView webView = new WebView(ApplicationProvider.getApplicationContext());
        JsBridgeDispatcher dispatcher = new JsBridgeDispatcher(new Fragment(), webView);
        StatisticHandler2 handler = new StatisticHandler2(dispatcher);

        // logMonitor with a name and nested params must be answered with seq 6 and a null error.
        handler.handle(JsMessage.parse(dispatcher.parseMessage(
                "{\"method\":\"statistic.logMonitor\",\"params\":{\"name\":\"load\",\"params\":{\"ms\":3}},\"seq\":6}")));
        // String.valueOf turns a missing URL into the text "null", so the assertion fails with a
        // message instead of a NullPointerException.
        assertTrue(String.valueOf(shadowOf(webView).getLastLoadedUrl()),
                String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:window.MNBCallback(6, null"));
    }
}
