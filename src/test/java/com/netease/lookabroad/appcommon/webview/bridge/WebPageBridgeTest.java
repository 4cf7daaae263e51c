/*
 * Tests how WebViewFragment answers the bridge calls its page makes. openPage, which the other
 * bridge tests also use, first prepares the app context, event center, language, IM registry and
 * binding mappers. It then adds the fragment, with an initial url, to a themed activity. Each test
 * hands the fragment's JsBridgeDispatcher a JSON message with a method, params and seq. It reads
 * the answer as the WebView's last loaded url, a javascript call of window.MNBCallback with that
 * seq. Some answers wait for a second event: a dialog button, an event center post or an IM
 * message.
 */
package com.netease.lookabroad.appcommon.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.eventcenter.IEventCenter;
import com.netease.cloudmusic.common.framework2.loading.PermissionUtils;
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;
import com.netease.cloudmusic.eventcenter.EventCenterInitializer;
import com.netease.cloudmusic.im.IMServiceRegistry;
import com.netease.cloudmusic.im.MessageWrapper;
import com.netease.cloudmusic.live.hybrid.bridge.ImMessageHub;
import com.netease.lookabroad.R;
import com.netease.lookabroad.appcommon.language.LanguageHelper;
import com.netease.lookabroad.appcommon.webview.WebViewFragment;
import com.netease.lookabroad.appcommon.webview.handler.gmoyi.IProfileService;
import com.netease.lookabroad.appcommon.webview.handler.gmoyi.ProfileHandler;
import com.netease.lookabroad.appcommon.webview.event.StringBoolObserverProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * The web page (WebViewFragment) loads its url and answers the page's calls through its own
 * LiveJsBridge: font zoom, the gmoyi language, the date picker, the payment's order and IM pushes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageBridgeTest {
    /**
     * These hold the activity, WebView and dispatcher of the page opened in setUp, for call and
     * the tests to use.
     */
    private AppCompatActivity activity;
    private WebView webView;
    private JsBridgeDispatcher bridge;

    @Before
    public void setUp() throws Exception {
        WebViewFragment page = openPage();
        activity = (AppCompatActivity) page.requireActivity();
        webView = page.requireView().findViewById(com.netease.cloudmusic.live.hybrid.R.id.webview);
        // The page loads its initial_url argument when it starts. This check shows the page is up
        // before any bridge call is made.
        assertEquals("https://h5.example.com/event", shadowOf(webView).getLastLoadedUrl());
        bridge = page.getJsBridgeCallback();
    }

    /** The app's web page on https://h5.example.com/event, in an activity with the app's theme. */
    static WebViewFragment openPage() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        EventCenterInitializer.Companion.init(app);
        LanguageHelper.INSTANCE.init(app);
        IMServiceRegistry.Companion.init();
        // Permission requests are switched off here, so handlers go on without waiting for a
        // grant.
        PermissionUtils.setPermissionRequestNeeded(false);
        // The app's root binding mapper lists the shared UI's mapper; while that root is not
        // built, the shared mapper is added to the chain directly.
        Field field = DataBindingUtil.class.getDeclaredField("sMapper");
        // sMapper is a private static field of DataBindingUtil, so reflection is needed to reach
        // the merged mapper and add to it.
        field.setAccessible(true);
        ((MergedDataBinderMapper) field.get(null)).addMapper(
                (DataBinderMapper) new com.netease.cloudmusic.commonui.DataBinderMapperImpl());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, because setup runs onCreate, and AppCompat needs an
        // AppCompat theme in place by then.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        WebViewFragment page = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("initial_url", "https://h5.example.com/event");
        page.setArguments(args);
        // commitNow adds the fragment at once, so its view and WebView exist when openPage
        // returns. The idle then runs the loading work posted to the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Returns the last loaded url once the main looper is idle. If a handler answers only after a
     * later event, this value is still an earlier url.
     */
    private String call(String json) {
        bridge.handleMessage(json);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void fontZoomAndLanguageAreAnswered() {
        String zoom = call("{\"method\":\"font.zoom\",\"params\":{\"zoom\":130},\"seq\":3}");
        // An answer has the form MNBCallback(seq, error, data). The null in the second place means
        // no error; a failed call puts an object such as {"code":500} there.
        assertTrue(zoom, zoom.startsWith("javascript:window.MNBCallback(3, null,"));
        // The zoom of 130 becomes the WebView's text zoom as a percentage.
        assertEquals(130, webView.getSettings().getTextZoom());

        String language = call("{\"method\":\"gmoyi.language\",\"params\":{},\"seq\":4}");
        assertTrue(language, language.startsWith("javascript:window.MNBCallback(4, null,"));
        assertTrue(language, language.contains("\"current\":\"en-US\""));
    }

    @Test
    public void datePickerAnswersThePickedDate() {
        Calendar date = Calendar.getInstance();
        // Calendar.set leaves the time of day as now. Only year, month and day are checked below,
        // and MARCH is month 2.
        date.set(2000, Calendar.MARCH, 15);
        Calendar min = Calendar.getInstance();
        min.set(1950, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.set(2010, Calendar.DECEMBER, 31);
        call("{\"method\":\"gmoyidate.show\",\"params\":{\"current\":" + date.getTimeInMillis()
                + ",\"min\":" + min.getTimeInMillis() + ",\"max\":" + max.getTimeInMillis() + "},\"seq\":5}");
        Fragment dialog = activity.getSupportFragmentManager()
                .findFragmentByTag("com.netease.lookabroad.appcommon.dialog.DatePickDialog");
        // Confirm is pressed without moving any wheel, so the picked date must be the current one
        // sent, 15 March 2000.
        dialog.requireView().findViewById(com.netease.lookabroad.appcommon.R.id.confirm).performClick();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:window.MNBCallback(5, null,"));
        assertTrue(answer, answer.contains("\"status\":\"ok\""));
        Calendar picked = Calendar.getInstance();
        // The regex keeps the digits after "current":. If that key were missing, replaceAll would
        // return the whole answer and parseLong would throw.
        picked.setTimeInMillis(Long.parseLong(answer.replaceAll(".*\"current\":(\\d+).*", "$1")));
        assertEquals(2000, picked.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, picked.get(Calendar.MONTH));
        assertEquals(15, picked.get(Calendar.DAY_OF_MONTH));
    }

    /** A tap on the failed page, shown after a load error, reloads the page. */
    @Test
    public void tapOnTheFailedPageReloads() {
        // The error is reported for the page's own url. That makes the fragment show its failed
        // view over the WebView.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://h5.example.com/event");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) webView.getParent();
        // The failed view is the last child of the WebView's parent, the one added on top of it.
        container.getChildAt(container.getChildCount() - 1).performClick();
        // Exactly one reload must follow, and it comes from this click alone.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void paymentAnswersTheCreatedOrder() {
        // The payment call gets no answer of its own. Its answer comes only once an order id is
        // posted on the event center.
        call("{\"method\":\"gmoyi.payment\",\"params\":{},\"seq\":6}");
        // The pay flow posts the order it created on the event center.
        ServiceLocator2.get(IEventCenter.class).of(StringBoolObserverProvider.class)
                .getStringObserver().post("order-42");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:window.MNBCallback(6, null,"));
        assertTrue(answer, answer.contains("\"orderId\":\"order-42\""));
    }

    @Test
    public void userInfoAnswersTheProfile() {
        // A constructor reference to ProfileHandler.ProfileStub is registered as the
        // IProfileService, before the userInfo call looks the service up.
        ServiceLocator2.registerService(IProfileService.class, (IProfileService) ProfileHandler.ProfileStub::new);
        String answer = call("{\"method\":\"gmoyi.userInfo\",\"params\":{},\"seq\":8}");
        assertTrue(answer, answer.startsWith("javascript:window.MNBCallback(8, null,"));
    }

    @Test
    public void imPushAnswersThePageCallThatAskedForIt() throws Exception {
        // This call subscribes the page to IM messages of type 1001. Its answer comes only when
        // such a message arrives.
        call("{\"method\":\"playlive.immsg\",\"params\":{\"type\":\"1001\"},\"seq\":7}");
        // The IM service hands each incoming message to its factories, the hub first.
        MessageWrapper wrapper = new MessageWrapper(1001, 0, 0, "raw", "u1", "s1", false, false);
        wrapper.setJson(new JSONObject("{\"serverExt\":{\"content\":{\"gift\":3}}}"));
        // The message is fed straight to the hub, which the IM service would otherwise call first
        // on each incoming message.
        ImMessageHub.INSTANCE.fromIMMessage(1001, wrapper);
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:window.MNBCallback(7, null,"));
        assertTrue(answer, answer.contains("gift"));
    }
}
