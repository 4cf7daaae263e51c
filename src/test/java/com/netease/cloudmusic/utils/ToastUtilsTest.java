/*
 * Checks ToastUtils through Robolectric's ShadowToast. Text and string-resource toasts show their
 * message, and the gravity passed is applied. Empty text and resource id 0 produce no toast at
 * all. A toast requested from a worker thread appears once the main looper is drained.
 */
package com.netease.cloudmusic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.AppContext;
import com.netease.lookabroad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilsTest {

    @Before
    public void setUp() {
        AppContext.getInstance().attachBaseContext(ApplicationProvider.getApplicationContext());
    }

    /**
     * Reads the message TextView inside the latest toast's view. With no toast shown, this throws.
     */
    private static String latestText() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void textAndResourceToastsShowTheirMessage() {
        ToastUtils.show("Saved");
        assertEquals("Saved", latestText());
        ToastUtils.show(R.string.image_too_small);
        assertEquals("This image is too small.", latestText());
        ToastUtils.showWithGravity("Centered", Gravity.CENTER);
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void emptyTextAndInvalidIdsShowNothing() {
        ToastUtils.show("");
        // Resource id 0 is never valid, and together with empty text it must leave no toast at
        // all.
        ToastUtils.show(0);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aToastFromABackgroundThreadShowsOnTheMainThread() throws Exception {
        Thread worker = new Thread(() -> ToastUtils.show("From worker"));
        worker.start();
        // join makes sure the worker has made its call, and idle then runs whatever it posted to
        // the main looper.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("From worker", latestText());
    }
}
