package com.netease.lookabroad.appcommon.webview.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.netease.cloudmusic.core.webcache.WebCacheSetup;
import com.netease.lookabroad.appcommon.webview.WebViewFragment;
import com.netease.lookabroad.stubserver.AppNetwork;
import com.netease.lookabroad.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The page's network.fetch posts its query to the api host through the app's Retrofit and answers with the body. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebPageNetworkFetchTest {

    @Test
    public void fetchAnswersThePageWithTheServersBody() throws Exception {
        AppNetwork.start();
        String answer = ask("{\"method\":\"network.fetch\",\"params\":{\"path\":\"experiment/group/batch/get\","
                + "\"query\":{\"codeNames\":\"exp1\"}},\"seq\":41}", 41);
        assertTrue(answer, answer.startsWith("javascript:window.MNBCallback(41, null,") && answer.contains("\"abtestname\":\"exp1\""));
    }

    /** network.apiRequest goes through the app's HttpApi and hands the page the response's headers as an object. */
    @Test
    public void apiRequestAnswersThePageWithTheBodyAndTheHeaders() throws Exception {
        AppNetwork.start();
        // the web cache as CommonModuleInit registers it: a miss goes to the network
        WebCacheSetup.register(true);
        String answer = ask("{\"method\":\"network.apiRequest\",\"params\":{\"path\":\"experiment/group/batch/get\","
                + "\"method\":\"POST\",\"data\":{\"codeNames\":\"exp1\"}},\"seq\":42}", 42);
        assertTrue(answer, answer.startsWith("javascript:window.MNBCallback(42, null,") && answer.contains("abtestname"));
        assertTrue(answer, answer.contains("\"header\":{"));
    }

    /** network.apiRequest sends an absolute url with the app's credentials only to the api host. */
    @Test
    public void apiRequestToAnotherHostIsNotSent() throws Exception {
        StubServer server = AppNetwork.start();
        WebCacheSetup.register(true);
        String answer = ask("{\"method\":\"network.apiRequest\",\"params\":{\"path\":\"http://localhost:" + server.port()
                + "/api/experiment/group/batch/get\",\"method\":\"POST\",\"data\":{\"codeNames\":\"exp1\"}},\"seq\":43}", 43);
        assertTrue(answer, answer.startsWith("javascript:window.MNBCallback(43, {\"code\":500"));
    }

    /** Opens the page, hands its bridge the message and waits for the page's callback of that seq. */
    private static String ask(String message, int seq) throws Exception {
        WebViewFragment page = WebPageBridgeTest.openPage();
        WebView webView = page.requireView().findViewById(com.netease.cloudmusic.live.hybrid.R.id.webview);
        page.getJsBridgeCallback().handleMessage(message);
        String answer = "";
        long end = System.currentTimeMillis() + 10_000;
        while (!answer.contains("MNBCallback(" + seq) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            answer = String.valueOf(shadowOf(webView).getLastLoadedUrl());
        }
        return answer;
    }
}
