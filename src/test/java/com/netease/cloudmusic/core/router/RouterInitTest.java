/*
 * Checks the router as the app's start sets it up. setUp calls RouterSetup.init with a listener
 * that writes each finished route into results as "code uri", adds the two interceptors, and then
 * looks up the IRouter from ServiceLocator2. Each test routes one or two URIs. It then checks the
 * last broadcast recorded by the Robolectric shadow of the app, or the result lines in the order
 * the routes finished.
 */
package com.netease.cloudmusic.core.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.cloudmusic.core.statistic.StatisticActions;
import com.netease.lookabroad.appcommon.router.MainActivityInterceptor;
import com.netease.lookabroad.appcommon.router.OrpheusSchemeInterceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterInitTest {
    private final List<String> results = new ArrayList<>();
    private Application app;
    private IRouter router;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // as CommonModuleInit does at start
        RouterSetup.init(app, (request, resultCode) -> results.add(resultCode + " " + request.getUri()));
        // The interceptors are added after init and before the router is looked up, the same order
        // as at start; the orpheus test depends on the scheme interceptor being present.
        RouterInit.addInterceptors(MainActivityInterceptor.class, OrpheusSchemeInterceptor.class);
        router = ServiceLocator2.getService(IRouter.class);
    }

    /**
     * Takes the newest broadcast from the shadow's record. It returns null when nothing was sent,
     * so a test whose route reached no handler fails on the dereference that follows.
     */
    private Intent lastBroadcast() {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        return intents.isEmpty() ? null : intents.get(intents.size() - 1);
    }

    @Test
    public void generatedRouteReachesItsHandler() {
        router.routeInternal(app, "mimolive://devtool/bilog_viewer/connect?ws=ws%3A%2F%2Fviewer");

        Intent broadcast = lastBroadcast();
        assertEquals(StatisticActions.setViewerUrlAction, broadcast.getAction());
        assertEquals("ws://viewer", broadcast.getStringExtra("viewer_url"));
    }

    @Test
    public void orpheusLinksAreRoutedAsTheAppScheme() {
        router.routeInternal(app, "orpheus://devtool/bilog_viewer/connect?ws=a");

        assertEquals("a", lastBroadcast().getStringExtra("viewer_url"));
        // The result line records the URI under the app's scheme, so the orpheus link was
        // rewritten to mimolive before it reached the handler, and it finished with 200.
        assertTrue(results.contains("200 mimolive://devtool/bilog_viewer/connect?ws=a"));
    }

    @Test
    public void inAppRoutesRefuseOtherSourcesAndUnknownRoutesAreNotFound() {
        // /home/settings is registered for in-app use (level 3); 2 is a web page's request
        router.route(app, "mimolive://nml/home/settings", 2);
        // routeInternal passes no source level, so the only outcome here is that no route matches.
        router.routeInternal(app, "mimolive://nml/no/such/page");

        // The indexes assume the first route's result is recorded before the second route starts.
        assertEquals("403 mimolive://nml/home/settings", results.get(0));
        assertEquals("404 mimolive://nml/no/such/page", results.get(1));
    }
}
