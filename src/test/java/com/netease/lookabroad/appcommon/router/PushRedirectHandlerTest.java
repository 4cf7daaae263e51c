/*
 * Tests PushRedirectHandler directly. setUp attaches the app context and starts the router for the
 * "mimolive" scheme with a listener that records every completed request. It drains the static
 * RedirectUrlQueue and makes a new handler. A clicked push with several urls must route to home
 * first and queue every url in order. A clicked push with a single url must queue that url. A
 * dismissed push must do neither.
 */
package com.netease.lookabroad.appcommon.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.core.router.RouterInit;
import com.netease.cloudmusic.push.PushMeta;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A tapped push opens home and queues its pages for the main screen; a dismissed one does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRedirectHandlerTest {
    /**
     * Both success and error completions add their uri, so a route counts even if its page cannot
     * open.
     */
    private final List<String> routed = new ArrayList<>();
    private PushRedirectHandler handler;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        RouterInit.init(app, "mimolive", new OnCompleteListener() {
            @Override
            public void onMessage(Object... msg) {
            }

            @Override
            public void onSuccess(@NonNull UriRequest request) {
                routed.add(request.getUri().toString());
            }

            @Override
            public void onError(@NonNull UriRequest request, int resultCode) {
                routed.add(request.getUri().toString());
            }
        });
        // The queue is static and outlives each test, so it is emptied before every test.
        while (RedirectUrlQueue.Companion.dequeue() != null) {
            // start each test with an empty queue
        }
        handler = new PushRedirectHandler(app);
    }

    @Test
    public void clickedPushOpensHomeAndQueuesItsPages() {
        PushMeta meta = new PushMeta();
        // Two page urls are given, and both must be queued in this order.
        meta.resUrls = new String[]{"mimolive://nml/live/userprofile?id=7", "mimolive://nml/viewer?id=9"};

        handler.onPushClicked(meta);

        // Home is the first request routed.
        assertEquals("mimolive://nml/local/home", routed.get(0));
        RedirectUrl first = RedirectUrlQueue.Companion.dequeue();
        assertEquals("mimolive://nml/live/userprofile?id=7", first.getUrl());
        // Entries queued from a push carry from value 3.
        assertEquals(3, first.getFrom());
        assertEquals("mimolive://nml/viewer?id=9", RedirectUrlQueue.Companion.dequeue().getUrl());
        assertNull(RedirectUrlQueue.Companion.dequeue());
    }

    @Test
    public void clickedPushWithoutPagesQueuesItsSingleUrl() {
        PushMeta meta = new PushMeta();
        // Only the single resUrl is set, with no resUrls array.
        meta.resUrl = "mimolive://nml/home/search";

        handler.onPushClicked(meta);

        assertEquals("mimolive://nml/home/search", RedirectUrlQueue.Companion.dequeue().getUrl());
    }

    @Test
    public void dismissedPushChangesNothing() {
        PushMeta meta = new PushMeta();
        meta.resUrl = "mimolive://nml/home/search";

        handler.onPushDismissed(meta);

        // A dismissal routes nothing.
        assertEquals(0, routed.size());
        assertNull(RedirectUrlQueue.Companion.dequeue());
    }
}
