/*
 * Tests the interceptors and the error listener registered by the app's start through KRouter. An
 * external link with no main context must open LoadingActivity with the link as an extra. The
 * second test uses reflection to null the router's main context, reports a running task based on
 * MainActivity and routes from a finishing page. That link must start MainActivity with the extra
 * and also be queued. The third test expects an unknown route to show a toast ending with the code
 * and the link.
 */
package com.netease.lookabroad.appcommon.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.netease.lookabroad.app.LoadingActivity;
import com.netease.lookabroad.main.MainActivity;
import com.sankuai.waimai.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

/** The router's interceptors and error listener as the app's start (CommonModuleInit) registers them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouterInterceptorsTest {
    private static final Uri LINK = Uri.parse("mimolive://nml/home/search");
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void externalLinkWithoutMainOpensTheLoadingPageCarryingIt() {
        // The 1 passed here is the from value that a queued entry keeps, as the second test
        // asserts.
        KRouter.INSTANCE.route(app, LINK, 1);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        // The link travels to the loading page under the "EXTERNAL_URI_REQUEST" extra.
        assertEquals(LINK, next.getParcelableExtra("EXTERNAL_URI_REQUEST"));
    }

    @Test
    public void externalLinkFromAFinishingPageIsQueuedBehindHome() throws Exception {
        // the main activity's task runs, but its context is gone
        Field main = Router.class.getDeclaredField("sMainContext");
        // sMainContext is a private static field, so it is made accessible before it is set to
        // null.
        main.setAccessible(true);
        main.set(null, null);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        // Reports one running task whose base is MainActivity, so the app looks alive even though
        // no main context is held.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Activity page = Robolectric.buildActivity(Activity.class).create().get();
        // The calling page is finished, so it is not used as the starting point.
        page.finish();
        // Empties the static queue so only this route's entry is read below.
        while (RedirectUrlQueue.Companion.dequeue() != null) {
        }

        KRouter.INSTANCE.route(page, LINK, 1);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LINK, next.getParcelableExtra("EXTERNAL_URI_REQUEST"));
        RedirectUrl queued = RedirectUrlQueue.Companion.dequeue();
        assertEquals(LINK.toString(), queued.getUrl());
        // The queued entry keeps the from value given to route.
        assertEquals(1, queued.getFrom());
    }

    @Test
    public void unknownRouteShowsItsMessageCodeAndLinkInDebugBuilds() {
        ShadowLooper.idleMainLooper(); // the start's own toasts first
        // No page is registered for this path, so the route fails.
        KRouter.INSTANCE.routeInternal(app, "mimolive://nml/no/such/page");

        String text = ShadowToast.getTextOfLatestToast();
        // The toast ends with the code in parentheses, a line break and the link, and text must
        // come before the code.
        assertTrue(text, text.endsWith("(404)\nmimolive://nml/no/such/page") && !text.startsWith("("));
    }
}
