/*
 * Checks the default recording length of AudioRecordModule: a start with an empty limit schedules
 * its automatic stop 30 seconds ahead on the main looper. The module is built on a live activity
 * and a dispatcher. The looper is idled before start, and the module is released after the check.
 */
package com.netease.cloudmusic.core.jsbridge.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioRecordModuleTest {

    @Test
    public void aStartWithoutALimitRecordsForThirtySeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioRecordModule module = new AudioRecordModule(new JsBridgeDispatcher(new Fragment(), new WebView(activity)), activity);
        // Clears tasks queued during construction, so the next scheduled task read below is the
        // one start posts.
        shadowOf(Looper.getMainLooper()).idle();

        // the page leaves limit, samplerate and peak out, so each arrives as ""
        module.start("", false, "", "");

        // the auto-stop is due after the default 30 s
        assertEquals(30_000L, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
        module.release();
    }
}
