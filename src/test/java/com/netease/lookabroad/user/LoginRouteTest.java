/*
 * Loads the app router in a Robolectric application and routes two URIs through it. setUp
 * initialises RouterSetup with a callback that stores each result code in result. The first test
 * routes login/main with a redirectUrl query, then reads that code and the started activity's
 * intent. The second test first registers the user module's binding mapper by reflection, before
 * any of its views inflate. It then routes the phone-bind popup from a resumed FragmentActivity
 * and polls through GuestOnServer until each expected sheet is among the activity's fragments.
 */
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

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.lookabroad.user.fragment.AccountBindWrapperFragment;
import com.netease.lookabroad.user.fragment.AccountRiskFragment;
import com.netease.lookabroad.user.vm.GuestOnServer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login/account route table (generated UriAnnotationInit_cfa28103…) as the app's router loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginRouteTest {
    private Application app;
    /**
     * A one-element array, because the Java lambda in setUp can only capture an effectively final
     * variable yet must write the code back.
     */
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
        // This is the code the callback stored; it stays 0 if the router never reports.
        assertEquals(200, result[0]);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The query parameter of the routed URI arrives as a string extra with the same name.
        assertEquals("mimolive://nml/local/home", next.getStringExtra("redirectUrl"));
    }

    @Test
    public void phoneBindRouteWithoutTypeFetchesTheStatusAndItsBindOpensTheBindSheet() throws Exception {
        GuestOnServer guest = new GuestOnServer();
        try {
            // the user module's bindings (the app mapper that lists it is not built yet)
            Field mapper = DataBindingUtil.class.getDeclaredField("sMapper");
            // The field is private and static, hence setAccessible and get(null).
            mapper.setAccessible(true);
            ((MergedDataBinderMapper) mapper.get(null)).addMapper((DataBinderMapper) new DataBinderMapperImpl());
            // setup() brings the activity to resumed, so the route can add fragments to it.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            KRouter.INSTANCE.route(new UriRequest(activity, RouteUris.UriBuilder.buildPathUri("account/popup/phonebind")));
            // a guest has no phone number: the risk sheet opens once its status is in
            guest.waitFor(() -> shown(activity, AccountRiskFragment.class) != null);
            // its button is the one the sheet opens the bind dialog from
            android.widget.TextView bind = shown(activity, AccountRiskFragment.class).requireView().findViewById(R.id.bind_button);
            assertEquals("Bind now", bind.getText().toString());
            bind.performClick();
            guest.waitFor(() -> shown(activity, AccountBindWrapperFragment.class) != null);
        } finally {
            // Stopped in finally so that a failed wait or assertion still shuts down the guest's
            // server.
            guest.getServer().stop();
        }
    }

    /**
     * Searches only the activity's top-level fragments. Returns the first instance of type, or
     * null while none has been added, which is what the waits poll on.
     */
    private static Fragment shown(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }
}
