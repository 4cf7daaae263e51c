/*
 * Checks the event center's key channels in one process and across processes. setUp binds
 * AppContext and runs both inits on the new Application, then looks up IEventCenter from
 * ServiceLocator. The first test compares sticky and non-sticky observers of one key and shows
 * that the same key returns the same channel. The second sends the broadcast another process would
 * send and shows it is reposted to local observers; it also shows that this process's own
 * broadcast is delivered only once.
 */
package com.netease.cloudmusic.eventcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.common.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventCenterTest {
    private Application app;
    private IEventCenter center;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        AppContext.getInstance().attachBaseContext(app);
        EventCenterInitializer.Companion.init(app);
        // init runs once per runtime; each test has a new Application to register the receiver on
        EventCenterCore.INSTANCE.init(app);
        center = ServiceLocator.getService(IEventCenter.class);
    }

    @Test
    public void stickyAndNonStickyObserversOfAKey() {
        // center.get hands out the channel for a key; posting before anyone observes leaves
        // "first" as the channel's last value.
        IEventObserver<Object> channel = center.get("FANS_EVENT_KEY");
        channel.post("first");
        List<Object> sticky = new ArrayList<>();
        List<Object> fresh = new ArrayList<>();
        // The sticky observer receives the last posted value "first" at once and "second" later,
        // while the non-sticky one receives only "second".
        channel.observeStickyForever(sticky::add);
        channel.observeNoStickyForever(fresh::add);
        channel.post("second");
        assertEquals(List.of("first", "second"), sticky);
        assertEquals(List.of("second"), fresh);
        // the same key gives the same channel
        assertTrue(channel == center.get("FANS_EVENT_KEY"));
    }

    @Test
    public void broadcastFromAnotherProcessIsRepostedHere() {
        List<Object> got = new ArrayList<>();
        center.get("MINE_TAB_RED_DOT_EVENT_KEY").observeNoStickyForever(got::add);
        // The action is the package name plus ".ACTION_MUSIC_EVENT_CENTER", the action the
        // receiver registered in setUp listens for.
        Intent intent = new Intent(app.getPackageName() + ".ACTION_MUSIC_EVENT_CENTER");
        intent.putExtra("event_center_key", "MINE_TAB_RED_DOT_EVENT_KEY");
        // Any id other than this process's hashCode marks the sender as another process; the test
        // uses hashCode + 1, so the receiver reposts the event.
        intent.putExtra("event_center_process", EventCenterCore.INSTANCE.hashCode() + 1);
        // The encoder writes the value 7 into the intent's extras, in the form the receiver
        // decodes.
        new com.netease.cloudmusic.eventcenter.intent.IpcEventEncoder().putValue(intent, 7);
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast and the local post it causes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7), got);

        // this process's own broadcast is delivered once, locally, not again through the receiver
        center.get("MINE_TAB_RED_DOT_EVENT_KEY").broadcast(8);
        shadowOf(Looper.getMainLooper()).idle();
        // 8 appears once: it is posted locally, and the receiver does not deliver the returning
        // broadcast again.
        assertEquals(List.of(7, 8), got);
    }
}
