/*
 * Checks ScrollBackgroundBehavior on a background view placed under an AppBarLayout inside a
 * CoordinatorLayout measured at 720x1280. The test moves the bar by hand and calls
 * onDependentViewChanged directly. It then reads the behavior's offset and the child image's
 * translation and scale, first for a 50 px pull and then after the pull is undone.
 */
package com.netease.cloudmusic.header;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.lookabroad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A header background under an app bar: it follows the bar and stretches while the bar is pulled down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollBackgroundBehaviorTest {

    @Test
    public void followsTheBarAndStretchesOnPull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        AppBarLayout bar = new AppBarLayout(activity);
        // The bar and the image are both 200 px tall, and that height is the base for the scale
        // expected below.
        parent.addView(bar, new CoordinatorLayout.LayoutParams(720, 200));
        FrameLayout background = new FrameLayout(activity);
        View image = new View(activity);
        background.addView(image, new FrameLayout.LayoutParams(720, 200));
        ScrollBackgroundBehavior behavior = new ScrollBackgroundBehavior();
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(720, 400);
        params.setBehavior(behavior);
        parent.addView(background, params);
        parent.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 720, 1280);

        // A 50 px pull on the 200 px image should give a scale of (200 + 50) / 200 = 1.25, with
        // the image moved up by the same 50 px that the background's offset moves down.
        bar.offsetTopAndBottom(50);
        behavior.onDependentViewChanged(parent, background, bar);
        assertEquals(50, behavior.getTopAndBottomOffset());
        assertEquals(-50f, image.getTranslationY(), 0f);
        assertEquals(1.25f, image.getScaleY(), 0.001f);

        // Undoing the pull must bring the offset back to 0 and the scale back to 1.
        bar.offsetTopAndBottom(-50);
        behavior.onDependentViewChanged(parent, background, bar);
        assertEquals(0, behavior.getTopAndBottomOffset());
        assertEquals(1f, image.getScaleY(), 0f);
    }
}
