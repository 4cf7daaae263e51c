package com.netease.lookabroad.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.core.router.RouterSetup;
import com.netease.lookabroad.appcommon.router.KRouter;
import com.netease.lookabroad.appcommon.router.RouteUris;
import com.netease.lookabroad.user.activities.LoginActivity;
import com.sankuai.waimai.router.core.UriRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login/account route table (generated UriAnnotationInit_cfa28103…) as the app's router loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRouteTest {
    private Application app;
    private final int[] result = {0};

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // as CommonModuleInit does at start
        RouterSetup.init(app, (request, resultCode) -> result[0] = resultCode);
    }

    @Test
    public void loginRouteOpensLoginActivityWithItsRedirect() {
        KRouter.INSTANCE.route(new UriRequest(app,
            RouteUris.UriBuilder.buildPathUri("login/main").buildUpon().appendQueryParameter("redirectUrl", "mimolive://nml/local/home").build()));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(200, result[0]);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mimolive://nml/local/home", next.getStringExtra("redirectUrl"));
    }
}
