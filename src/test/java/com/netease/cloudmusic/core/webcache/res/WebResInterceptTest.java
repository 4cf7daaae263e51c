/*
 * Checks that a page opened through the router is answered from the preloaded web package. The
 * test publishes version "2" of the home package with one JS file, starts preload, and routes to
 * the page URL. It builds the WebViewActivity that was started and takes the WebViewClient from
 * the fragment's WebView. It then calls shouldInterceptRequest with a request for the JS file at
 * ?v=2 until a response appears, and checks that response's CORS header, MIME type and body.
 */
package com.netease.cloudmusic.core.webcache.res;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.netease.lookabroad.appcommon.ViewIds2;
import com.netease.lookabroad.appcommon.router.KRouter;
import com.netease.lookabroad.appcommon.webview.WebViewActivity;
import com.netease.lookabroad.stubserver.StubServer;
import com.sankuai.waimai.router.core.UriRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

/** A web page the app opens gets its requests answered from the web package preloaded after the start. */
@RunWith(RobolectricTestRunner.class)
// the sandbox of the app's full start (AppStartTest)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebResInterceptTest {

    @Test
    public void pageRequestIsAnsweredFromThePackage() throws Exception {
        byte[] js = "console.log('offline')".getBytes(StandardCharsets.UTF_8);
        // Version "2" matches the v=2 query of the request made below.
        StubServer.current().store().publishWebRes("home", null, "2",
                WebResPreloadTest.packageOf("js/app.js", js), "https://liveapp.example/home");
        WebResAgent.INSTANCE.preload(); // as MainActivity does

        Application app = ApplicationProvider.getApplicationContext();
        KRouter.INSTANCE.route(new UriRequest(app, "https://liveapp.example/home/index.html"));
        ShadowLooper.idleMainLooper();
        // Routing the https URL starts WebViewActivity; its intent is used to build the activity
        // under Robolectric.
        Intent started = shadowOf(app).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(ViewIds2.VIEW_WEB_CONTAINER);
        WebView webView = fragment.requireView().findViewById(com.netease.cloudmusic.live.hybrid.R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The proxy answers every method with the parsed URI, so only getUrl gives a meaningful
        // value.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> Uri.parse("https://liveapp.example/home/js/app.js?v=2"));

        WebResourceResponse response = null;
        // Polls for up to 500 tries of at least 10 ms while the package downloads and unpacks;
        // null means the client is not intercepting yet.
        for (int i = 0; i < 500 && response == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            response = client.shouldInterceptRequest(webView, request);
        }
        // The first non-null response is checked only for the CORS header "*".
        assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
        Thread.sleep(100);
        // After a further 100 ms, a fresh response is requested for the body checks instead of
        // reading the first one's stream.
        response = client.shouldInterceptRequest(webView, request);
        // The MIME type follows from the .js file and is only required to end in "/javascript".
        assertTrue(response.getMimeType().endsWith("/javascript"));
        assertArrayEquals(js, readAll(response));
    }

    /**
     * Reads the whole body and closes the stream through try-with-resources.
     */
    private static byte[] readAll(WebResourceResponse response) throws Exception {
        try (java.io.InputStream in = response.getData()) {
            return in.readAllBytes();
        }
    }
}
