/*
 * Checks PopupQueue with guide tasks anchored on a button. Two enqueued tasks show one at a time,
 * and the second reuses the same dialog once the first is dismissed. A task passed to show with a
 * 3000 ms delay dismisses itself once that time passes. Each task wraps a GuideInfo built from the
 * anchor, a guide view and an arrow colour, and whether a guide view is in a dialog is read
 * through getParent.
 */
package com.netease.lookabroad.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupQueueTest {

    @Test
    public void queuedGuidesShowOneAtATimeAndATimedGuideDismissesItself() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Button anchor = new Button(activity);
        activity.setContentView(anchor);
        // Idles so the activity's content is set up before any popup is queued.
        shadowOf(Looper.getMainLooper()).idle();

        PopupQueue queue = new PopupQueue(activity);
        TextView first = new TextView(activity);
        TextView second = new TextView(activity);
        queue.enqueue(task(activity, anchor, first, 0));
        queue.enqueue(task(activity, anchor, second, 0));
        // Nothing appears until the looper runs the posted showing work.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(first.getParent());
        // The second guide waits in the queue, so its view has not been attached anywhere yet.
        assertNull(second.getParent());

        // Dismissing the first guide brings up the next one in the same popup.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows that the queue reuses the one dialog for the next guide instead of
        // opening another.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertNotNull(second.getParent());
        assertNull(first.getParent());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        TextView timed = new TextView(activity);
        // This uses show rather than enqueue, and the 3000 ms delay is expected to close the guide
        // by itself.
        queue.show(task(activity, anchor, timed, 3000));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog timedDialog = ShadowDialog.getLatestDialog();
        assertTrue(timedDialog.isShowing());
        assertNotNull(timed.getParent());
        // idleFor advances the looper's clock by 3000 ms, running the timed dismissal without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(timedDialog.isShowing());
    }

    /**
     * The delay is stored as given; the tasks built with 0 here stay up until they are dismissed.
     */
    private static PopupTask task(FragmentActivity activity, View anchor, View guide, long delay) {
        PopupTask task = new PopupTask();
        task.anchor = new GuideInfo.Builder(activity)
                .setIslandView(anchor)
                .setGuideView(guide)
                .setArrowColor(Color.WHITE)
                .build();
        task.delay = delay;
        return task;
    }
}
