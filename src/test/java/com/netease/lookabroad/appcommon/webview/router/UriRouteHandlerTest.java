/*
 * Routes web links through KRouter after repeating the start chain's setup, then checks where they
 * land. A link with a popupopen parameter ends in the half-screen web dialog, and a plain link
 * starts WebViewActivity. In both cases the loaded URL gains the app language as a language
 * parameter. setUp builds a themed AppCompatActivity as the routing context. The second test
 * rebuilds the started WebViewActivity from its captured intent, because Robolectric only records
 * activity starts.
 */
package com.netease.lookabroad.appcommon.webview.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.framework2.loading.PermissionUtils;
import com.netease.cloudmusic.core.router.RouterSetup;
import com.netease.cloudmusic.eventcenter.EventCenterInitializer;
import com.netease.cloudmusic.im.IMServiceRegistry;
import com.netease.lookabroad.R;
import com.netease.lookabroad.appcommon.language.LanguageHelper;
import com.netease.lookabroad.appcommon.router.KRouter;
import com.netease.cloudmusic.ui.NeteaseMusicToolbar;
import com.netease.lookabroad.appcommon.ViewIds2;
import com.netease.lookabroad.appcommon.webview.WebViewActivity;
import com.netease.lookabroad.appcommon.webview.WebViewFragment;
import com.netease.lookabroad.appcommon.webview.half.HalfWebViewDialog;
import com.sankuai.waimai.router.core.UriRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * A web link that asks for a popup (popupopen) is routed, as the start chain registers
 * UriRouteHandler, into the half-screen web dialog, whose page loads the link with the app language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UriRouteHandlerTest {

    /**
     * The context for every route; its fragment manager hosts the half-screen dialog.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // What the start chain sets up before any page opens.
        RouterSetup.init(app);
        // Priority 198, matching the start chain's registration.
        KRouter.INSTANCE.addChildHandler(new UriRouteHandler(), 198);
        EventCenterInitializer.Companion.init(app);
        LanguageHelper.INSTANCE.init(app);
        IMServiceRegistry.Companion.init();
        PermissionUtils.setPermissionRequestNeeded(false);
        // The app's root binding mapper lists the shared UI's mapper; while that root is not
        // built, the shared mapper is added to the chain directly.
        Field field = DataBindingUtil.class.getDeclaredField("sMapper");
        // sMapper is a private static field, so it is reached by reflection. The cast requires it
        // to be a MergedDataBinderMapper, and the added mapper lets DataBindingUtil bind the
        // shared UI's layouts.
        field.setAccessible(true);
        ((MergedDataBinderMapper) field.get(null)).addMapper(
                (DataBinderMapper) new com.netease.cloudmusic.commonui.DataBinderMapperImpl());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, so the activity's views are created under the app theme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @Test
    public void popupLinkOpensTheHalfScreenPage() {
        // %7B%7D is the URL-encoded form of "{}", an empty popupopen value.
        KRouter.INSTANCE.route(new UriRequest(activity, "https://h5.example.com/rank?popupopen=%7B%7D"));
        // The dialog is shown through posted work, so the looper must idle before the fragment
        // manager can find it by tag.
        shadowOf(Looper.getMainLooper()).idle();

        HalfWebViewDialog dialog = (HalfWebViewDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(HalfWebViewDialog.class.getName());
        // The dialog's first child fragment is taken as its web page.
        Fragment page = dialog.getChildFragmentManager().getFragments().get(0);
        assertTrue(page instanceof WebViewFragment);
        WebView webView = page.requireView().findViewById(com.netease.cloudmusic.live.hybrid.R.id.webview);
        // The link already has a query, so language=en-US is expected to be appended with "&".
        assertEquals("https://h5.example.com/rank?popupopen=%7B%7D&language=en-US",
                shadowOf(webView).getLastLoadedUrl());
    }

    /** A plain web link goes through the /openurl route to WebViewActivity, whose page loads it. */
    @Test
    public void plainLinkOpensTheWebPageActivity() {
        KRouter.INSTANCE.route(new UriRequest(activity, "https://h5.example.com/rank"));
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records the start instead of launching it, so the activity is built below
        // from the same intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page fragment is looked up in the container with id VIEW_WEB_CONTAINER.
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(ViewIds2.VIEW_WEB_CONTAINER);
        assertTrue(fragment instanceof WebViewFragment);
        WebView webView = fragment.requireView().findViewById(com.netease.cloudmusic.live.hybrid.R.id.webview);
        // With no query in the link, the language is expected to start the query with "?".
        assertEquals("https://h5.example.com/rank?language=en-US", shadowOf(webView).getLastLoadedUrl());
        assertTrue(page.getImmersiveHelper().getToolbar() instanceof NeteaseMusicToolbar);
    }
}
