/*
 * Calls LiveRouter.openLiveViewer on the started application with no one signed in. A room number
 * of 12 must return true and start the login activity, carrying that room's viewer deep link as an
 * extra. A room number of 0 must return false and start nothing. Started activities are read back
 * from the application's shadow queue.
 */
package com.netease.lookabroad.appcommon.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.netease.lookabroad.user.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Opening a live room from the started app before anyone has signed in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRouterTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void signedOutViewerGoesToLoginCarryingTheRoom() {
        assertTrue(LiveRouter.openLiveViewer(app, 12L));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra is compared by value with the viewer link built from room 12.
        assertEquals(Uri.parse("mimolive://nml/viewer?id=12"), next.getParcelableExtra("EXTERNAL_URI_REQUEST"));
    }

    @Test
    public void noRoomNumberRoutesNowhere() {
        // Zero counts as no room, so nothing is queued.
        assertFalse(LiveRouter.openLiveViewer(app, 0L));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
