/*
 * Routes a site-relative link carrying extlink=true through KRouter, with UriRouteHandler added
 * the way the start chain adds it. The test then checks that a VIEW intent is started whose host
 * is the app's configured domain and whose path is the link's path. Only the action, host and path
 * of that intent are asserted.
 */
package com.netease.lookabroad.appcommon.webview.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.core.router.RouterSetup;
import com.netease.lookabroad.appcommon.config.domain.DomainConfig;
import com.netease.lookabroad.appcommon.router.KRouter;
import com.sankuai.waimai.router.core.UriRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A site-relative link marked extlink=true, routed as the start chain registers UriRouteHandler, opens in the browser on the app's domain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExternalLinkRouteTest {

    @Test
    public void relativeExternalLinkOpensTheBrowserOnTheAppDomain() {
        Application app = ApplicationProvider.getApplicationContext();
        RouterSetup.init(app);
        // Added after RouterSetup.init, at the same priority, 198, that the start chain uses.
        KRouter.INSTANCE.addChildHandler(new UriRouteHandler(), 198);

        KRouter.INSTANCE.route(new UriRequest(app, "act/rank?extlink=true"));

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(DomainConfig.getInstance().getDomain(), browser.getData().getAuthority());
        // "act/rank" has no leading slash, yet the expected path is "/act/rank", so the link is
        // resolved from the domain's root.
        assertEquals("/act/rank", browser.getData().getPath());
    }
}
