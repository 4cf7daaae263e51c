/*
 * Uses the ActivityTrimmerController that the app start registers, turning it on in setUp and off
 * in tearDown. One test opens four copies of one page and expects only the oldest copy finished.
 * The other test opens five activities, sends TRIM_MEMORY_BACKGROUND to the application, and
 * expects the two in the middle finished while the bottom one and the top two stay.
 */
package com.netease.cloudmusic.core.activitytrimmer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;

import androidx.test.core.app.ApplicationProvider;

import com.netease.cloudmusic.common.ServiceLocator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The trimmer as the app's start installs it (and the custom config switch turns it on). */
@RunWith(RobolectricTestRunner.class)
// the app-start tests' sandbox, so the start's process-wide state stays out of the other tests'
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityTrimmerTest {
    /**
     * A separate class so its copies are counted apart from the plain Activity at the bottom of
     * the stack.
     */
    public static class Page extends Activity {
    }

    private ActivityTrimmerController trimmer;

    @Before
    public void setUp() {
        trimmer = ServiceLocator.getService(ActivityTrimmerController.class);
        // The controller is shared process state, so it is turned on per test and off again in
        // tearDown.
        trimmer.setEnable(true);
    }

    @After
    public void tearDown() {
        trimmer.setEnable(false);
    }

    /**
     * setup() runs create, start and resume, so each opened activity becomes the newest on top.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void fourthCopyOfAPageFinishesTheOldestCopy() {
        Activity home = open(Activity.class);
        Page first = open(Page.class);
        Page second = open(Page.class);
        open(Page.class);
        assertFalse(first.isFinishing());
        // Three copies leave first alive; opening the fourth finishes first, the oldest copy.
        Page fourth = open(Page.class);
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing() || fourth.isFinishing() || home.isFinishing());
        // The page is still tracked because three copies remain open.
        assertTrue(trimmer.hasActivity(Page.class.getName()));
    }

    @Test
    public void backgroundMemoryTrimKeepsTheBottomAndTopTwo() {
        open(Activity.class);
        Activity a = open(Activity.class);
        Activity b = open(Activity.class);
        Activity c = open(Activity.class);
        Activity d = open(Activity.class);
        Application app = ApplicationProvider.getApplicationContext();
        // The stack is bottom, a, b, c, d; the trim finishes a and b and keeps the bottom one plus
        // c and d.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertTrue(a.isFinishing() && b.isFinishing());
        assertFalse(c.isFinishing() || d.isFinishing());
    }
}
