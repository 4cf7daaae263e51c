/*
 * Drives the page's JS bridge in-process: each call builds the JSON message a page would post,
 * hands it to the fragment's bridge callback, drains the main looper so posted work runs, and
 * reads the WebView's last loaded URL, which is where the answer for that seq lands. The tests
 * cover the network config and cookie lookups, the minimize hook that posts match info and
 * finishes the activity, and the action sheet's answers for a chosen item or a dismissal. setUp
 * opens a fresh page before each test.
 */
package com.netease.lookabroad.appcommon.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.eventcenter.IEventCenter;
import com.netease.cloudmusic.network.NetworkFacade;
import com.netease.lookabroad.appcommon.config.domain.DomainConfig;
import com.netease.lookabroad.appcommon.httpconfig.NetworkConfig;
import com.netease.lookabroad.appcommon.network.cookie.CustomCookieStore;
import com.netease.lookabroad.appcommon.webview.WebViewFragment;
import com.netease.lookabroad.appcommon.webview.event.JsonObserverProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** LiveJsBridge's own modules nh.net, nh.cookie, moyi, live.actionSheet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebPageOwnHandlersTest {
    /**
     * Opened fresh before each test, so the activity's finishing state and the WebView's last URL
     * start clean.
     */
    private WebViewFragment page;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        page = WebPageBridgeTest.openPage();
        // The WebView is found by the hybrid library's id; its shadow records each loaded URL, and
        // that record is how answers are observed.
        webView = page.requireView().findViewById(com.netease.cloudmusic.live.hybrid.R.id.webview);
    }

    /**
     * The params are spliced in raw, so they must already be a JSON value; for example call("x",
     * "{}", 31) sends {"method":"x","params":{},"seq":31}. If a call loads nothing, the returned
     * URL is whatever was loaded before.
     */
    private String call(String method, String params, int seq) {
        page.getJsBridgeCallback().handleMessage("{\"method\":\"" + method + "\",\"params\":" + params + ",\"seq\":" + seq + "}");
        // Answers are posted to the main looper, so without this idle the last URL would still be
        // the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void domainAndCookiesAreAnswered() {
        // The network facade is set up before the config lookup, whose answer is expected to carry
        // the API domain.
        NetworkFacade.init(NetworkConfig.getInstance());
        String domain = call("nh.net.getConfig", "{}", 31);
        assertTrue(domain, domain.contains("\"domain\":\"" + DomainConfig.getInstance().getApiDomain() + "\""));
        // A cookie saved into the app's cookie store is expected to show up by name and value in
        // the cookie answer.
        CustomCookieStore.getInstance().saveCookie(CustomCookieStore.getInstance().buildCookie("WEB_T", "guest1"));
        String cookies = call("nh.cookie.getCookie", "{}", 32);
        assertTrue(cookies, cookies.contains("WEB_T") && cookies.contains("guest1"));
    }

    @Test
    public void matchInfoIsPostedAndThePageCloses() {
        ArrayList<JSONObject> posted = new ArrayList<>();
        // Collects each JSON event posted from here on; the no-sticky observer does not receive a
        // value posted before it subscribed.
        ServiceLocator2.get(IEventCenter.class).of(JsonObserverProvider.class).getJsonObserver().observeNoStickyForever(posted::add);
        // Without a matchId, the call is expected neither to post an event nor to finish the page.
        call("moyi.matchInfoInMinimize", "{}", 33);
        assertFalse(page.requireActivity().isFinishing());
        call("moyi.matchInfoInMinimize", "{\"matchId\":\"m7\"}", 34);
        assertEquals("m7", posted.get(0).optString("matchId"));
        assertTrue(page.requireActivity().isFinishing());
    }

    /**
     * Takes the latest dialog as a MaterialDialog and returns the first child of its view that is
     * a ListView, scanning children in order.
     */
    private ListView sheet() {
        ViewGroup root = (ViewGroup) ((MaterialDialog) ShadowDialog.getLatestDialog()).getView();
        for (int i = 0; ; i++) {
            if (root.getChildAt(i) instanceof ListView) return (ListView) root.getChildAt(i);
        }
    }

    @Test
    public void actionSheetAnswersTheChosenItemOrCancel() {
        call("live.actionSheet.show", "{\"items\":[\"Report\",\"Block\"]}", 35);
        // Position 1 is the second item, "Block"; the answer is expected to carry index 1, with
        // null in the error slot.
        sheet().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().matches("javascript:window.MNBCallback\\(35, null,.*\"index\":1.*"));

        call("live.actionSheet.show", "{\"items\":[\"Report\"]}", 36);
        // Dismissing the sheet without a choice is expected to answer seq 36 with an error whose
        // code is 400.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.MNBCallback(36, {\"code\":400}"));
    }
}
