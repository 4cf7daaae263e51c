/*
 * Runs the page-API prefetch end to end against the StubServer. The store publishes a banner,
 * version "2" of the "home" web package, and an API list for the home page whose banner request
 * takes streamType from the page URL's stream parameter. After preload, and once WebCachePrefs
 * holds the API config, the test routes to the page with stream=2 and builds the WebViewActivity
 * that was started. It then sends the fragment's JS bridge a net.preFetch call for the same API
 * and params. The bridge answers by loading a javascript: URL that calls MNBCallback with seq 9;
 * the test checks that this answer carries the banner and that the server got exactly one banner
 * request.
 */
package com.netease.cloudmusic.core.webcache.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.core.webcache.res.WebCachePrefs;
import com.netease.cloudmusic.core.webcache.res.WebResAgent;
import com.netease.lookabroad.appcommon.ViewIds2;
import com.netease.lookabroad.appcommon.router.KRouter;
import com.netease.lookabroad.appcommon.webview.WebViewActivity;
import com.netease.lookabroad.appcommon.webview.WebViewFragment;
import com.netease.lookabroad.stubserver.StubServer;
import com.sankuai.waimai.router.core.UriRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** A web package lists the apis its page calls: opening the page fetches them, the page's bridge call gets that answer. */
@RunWith(RobolectricTestRunner.class)
// the sandbox of the app's full start (AppStartTest)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageApiPrefetchTest {

    @Test
    public void pageGetsThePrefetchedAnswer() throws Exception {
        // The server that this sandbox's app talks to; data published to its store is what the app
        // downloads.
        StubServer server = StubServer.current();
        server.store().publishBanner("https://img.example/b.png", "https://liveapp.example/x", 2);
        server.store().publishWebRes("home", null, "2", "pkg".getBytes(), "https://liveapp.example/home");
        server.store().publishPageApis("home", new JSONObject("{\"page\":\"liveapp.example/home/index.html\","
                + "\"apiList\":[{\"url\":\"api/mimo/homepage/banner/get\",\"params\":{\"streamType\":\"${stream}\"}}]}"));
        WebResAgent.INSTANCE.preload(); // as MainActivity does
        // Polls for up to 300 × 10 ms = 3 s for preload to store the API config; if it never
        // arrives, the loop simply ends and the later assertions fail.
        for (int i = 0; i < 300 && WebCachePrefs.getApiConfig() == null; i++) {
            Thread.sleep(10);
        }

        Application app = ApplicationProvider.getApplicationContext();
        // stream=2 fills ${stream}, so the prefetched request has streamType "2", the same params
        // the bridge call asks for below.
        KRouter.INSTANCE.route(new UriRequest(app, "https://liveapp.example/home/index.html?stream=2"));
        // Running the main looper's posted work lets the routing record the activity start that
        // getNextStartedActivity reads.
        ShadowLooper.idleMainLooper();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        WebViewFragment fragment = (WebViewFragment) page.getSupportFragmentManager().findFragmentById(ViewIds2.VIEW_WEB_CONTAINER);
        WebView webView = fragment.requireView().findViewById(com.netease.cloudmusic.live.hybrid.R.id.webview);
        String answer = "";
        // The bridge call is repeated for up to about 3 s until the answer mentions the banner
        // host, because the prefetch can still be in flight on the first tries.
        for (int i = 0; i < 300 && !answer.contains("img.example"); i++) {
            Thread.sleep(10);
            fragment.getJsBridgeCallback().handleMessage("{\"method\":\"net.preFetch\",\"seq\":9,\"params\":{\"version\":\"2\","
                    + "\"urlstring\":\"api/mimo/homepage/banner/get\",\"params\":{\"streamType\":\"2\"}}}");
            ShadowLooper.idleMainLooper();
            answer = shadowOf(webView).getLastLoadedUrl();
        }
        // The answer is JSON inside a script call, where "/" appears escaped as "\/", hence the
        // test looks for img.example\/b.png.
        assertTrue(answer, answer.startsWith("javascript:window.MNBCallback(9, null, {\"code\":200") && answer.contains("img.example\\/b.png"));
        // A single hit means the repeated bridge calls were answered from the one prefetched
        // response and did not each reach the server.
        assertEquals(1, server.hits("mimo/homepage/banner/get"));
    }
}
