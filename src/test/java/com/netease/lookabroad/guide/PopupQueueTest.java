package com.netease.lookabroad.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.lookabroad.R;

import org.junit.Before;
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
    private FragmentActivity activity;
    private Button anchor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout root = new FrameLayout(activity);
        anchor = new Button(activity);
        anchor.setText("anchor");
        root.addView(anchor, new FrameLayout.LayoutParams(200, 80, Gravity.CENTER));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PopupTask task(TextView guide, long delay) {
        PopupTask task = new PopupTask();
        task.anchor = new GuideInfo.Builder(activity).setIslandView(anchor).setGuideView(guide)
                .setArrowColor(Color.WHITE).build();
        task.delay = delay;
        return task;
    }

    @Test
    public void queuedGuidesShowOneAfterAnotherAndATimedOneClosesItself() {
        TextView first = new TextView(activity);
        first.setText("first");
        TextView second = new TextView(activity);
        second.setText("second");
        PopupQueue queue = new PopupQueue(activity);
        queue.enqueue(task(first, 3000));
        queue.enqueue(task(second, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(first.isAttachedToWindow());
        assertFalse(second.isAttachedToWindow());

        // the first closes after its 3 s, and the second takes its place in the popup
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertFalse(first.isAttachedToWindow());
        assertTrue(second.isAttachedToWindow());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isAttachedToWindow());
    }
}
