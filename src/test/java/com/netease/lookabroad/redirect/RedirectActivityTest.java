/*
 * Starts RedirectActivity under Robolectric with a view intent carrying a deep link. It checks
 * that the link's decoded query value goes out as a broadcast extra and that the activity finishes
 * itself during setup.
 */
package com.netease.lookabroad.redirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.core.router.RouterSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** A deep link opened from outside reaches the router through RedirectActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedirectActivityTest {

    @Test
    public void deepLinkIsRoutedAndTheActivityCloses() {
        Application app = ApplicationProvider.getApplicationContext();
        // The router is initialised before the activity is built with the link.
        RouterSetup.init(app);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mimolive://devtool/bilog_viewer/connect?ws=ws%3A%2F%2Fdesk"));
        intent.setClass(app, RedirectActivity.class);

        RedirectActivity activity = Robolectric.buildActivity(RedirectActivity.class, intent).setup().get();

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the latest broadcast is checked, so any broadcast sent earlier has no effect on the
        // result.
        assertEquals("ws://desk", broadcasts.get(broadcasts.size() - 1).getStringExtra("viewer_url"));
        // isFinishing becomes true once finish() has been called during setup.
        assertTrue(activity.isFinishing());
    }
}
