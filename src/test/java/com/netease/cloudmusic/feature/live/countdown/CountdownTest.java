/*
 * Checks the live room's start countdown on an AnimCanvasView by drawing the view after each step
 * of Robolectric's main-looper clock. drawnDigit reports the last text drawn in one frame.
 * startCountdown is followed by idles of 0, 1, 2 and 1 seconds, so the frames show 3, then 2, then
 * 0, then nothing.
 */
package com.netease.cloudmusic.feature.live.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.cloudmusic.im.queue.anim.ui.AnimCanvasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The live room's start countdown on its animation canvas: 3, 2, 1, 0 a second apart, then nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownTest {

    /**
     * Draws the view on a new 720×1280 canvas each time, so the text history holds only this
     * frame; it returns the last text drawn, or null if the frame drew none.
     */
    private static String drawnDigit(AnimCanvasView view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        int count = shadow.getTextHistoryCount();
        return count == 0 ? null : shadow.getDrawnTextEvent(count - 1).text.toString();
    }

    @Test
    public void countsDownOnceASecondThenClears() {
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimCanvasView view = new AnimCanvasView(activity, null);
        // Only the view is passed to the controller; the other two arguments are null.
        AnimCanvasController controller = new AnimCanvasController(null, view, null);
        // Before startCountdown the view draws no text.
        assertNull(drawnDigit(view));

        controller.startCountdown();
        // Idling without moving the clock runs the work posted at once, which shows "3".
        ShadowLooper.idleMainLooper();
        assertEquals("3", drawnDigit(view));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("2", drawnDigit(view));
        // Two seconds in one idle skip past "1", so the next frame shows "0", three seconds after
        // the start.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("0", drawnDigit(view));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second after "0" the view draws nothing, which ends the countdown.
        assertNull(drawnDigit(view));
    }
}
