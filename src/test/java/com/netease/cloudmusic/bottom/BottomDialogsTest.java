/*
 * Drives the shared bottom-sheet dialogs inside a Robolectric AppCompatActivity. A plain list
 * dialog shows its items and reports clicks. Queued dialogs are launched through DialogLauncher
 * with a priority and a blocking flag. A launch that cannot show returns null and waits until the
 * shown dialog is dismissed, and the fragment manager's list tells which dialog is on screen.
 * setUp registers the shared UI's binding mapper and calls BottomDialogs.INSTANCE.dismissAll()
 * before each test, so each test starts with no dialog up.
 */
package com.netease.cloudmusic.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.common.AppContext;
import com.netease.lookabroad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomDialogsTest {

    /** A list dialog that takes part in the bottom-sheet queue. */
    public static class QueuedListDialog extends CommonListDialog {
        @Override
        public DialogConfig createConfig() {
            DialogConfig config = super.createConfig();
            config.setQueued(true);
            return config;
        }
    }

    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        AppContext.getInstance().attachBaseContext(androidx.test.core.app.ApplicationProvider.getApplicationContext());
        // The app's root mapper lists the shared UI's mapper; while that root is not built, the
        // shared mapper is added to the data-binding chain directly.
        Field field = DataBindingUtil.class.getDeclaredField("sMapper");
        field.setAccessible(true);
        ((MergedDataBinderMapper) field.get(null)).addMapper((DataBinderMapper) new com.netease.cloudmusic.commonui.DataBinderMapperImpl());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        BottomDialogs.INSTANCE.dismissAll();
    }

    /**
     * Builds the launch arguments under the keys "prior" and "blocking"; the tests show a higher
     * prior wins, e.g. 9 shows over 1 while 1 waits behind 5.
     */
    private static Bundle args(int prior, boolean blocking) {
        Bundle bundle = new Bundle();
        bundle.putInt("prior", prior);
        bundle.putBoolean("blocking", blocking);
        return bundle;
    }

    @Test
    public void listDialogShowsItsItemsAndReportsClicks() {
        List<String> clicked = new ArrayList<>();
        // show returns the dialog fragment; the looper is idled so the fragment transaction
        // commits before isShowing is checked.
        CommonListDialog dialog = DialogLauncher.show(activity, CommonListDialog.class, null, false, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        dialog.addItem("Report");
        dialog.addItem("Block");
        // Items are added after the dialog is shown; the listener gets the row position and item,
        // e.g. "1:Block" for the second row.
        dialog.setItemClickListener((view, position, item) -> clicked.add(position + ":" + item.getText()));
        RecyclerView list = dialog.getDialog().findViewById(com.netease.cloudmusic.commonui.BrowserViewIds.recyclerView);
        // The list is measured and laid out by hand, 1080 wide, so both rows exist as children
        // before one is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        assertEquals(List.of("1:Block"), clicked);

        dialog.dismissDialog(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isDismissed());
    }

    @Test
    public void lowerPriorityDialogWaitsUntilTheShownOneIsDismissed() {
        // Priority 5, blocking: this dialog shows and holds the queue.
        QueuedListDialog first = DialogLauncher.show(activity, QueuedListDialog.class, args(5, true), false, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(first);

        // a blocking launch of lower priority waits; a non-blocking one waits behind the blocking dialog
        assertNull(DialogLauncher.show(activity, QueuedListDialog.class, args(1, true), false, null));
        assertNull(DialogLauncher.show(activity, CommonListDialog.class, null, false, null));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        // dismissing it starts the waiting blocking dialog; the other one waits behind that in turn
        first.dismissDialog(false);
        shadowOf(Looper.getMainLooper()).idle();
        List<androidx.fragment.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertFalse(fragments.contains(first));
        assertEquals(1, fragments.size());
        // The cast checks that the waiting queued dialog of priority 1 is the one now shown, not
        // the plain dialog.
        QueuedListDialog second = (QueuedListDialog) fragments.get(0);

        second.dismissDialog(false);
        shadowOf(Looper.getMainLooper()).idle();
        fragments = activity.getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        // The plain dialog comes last, once both queued dialogs are gone.
        assertEquals(CommonListDialog.class, fragments.get(0).getClass());
    }

    @Test
    public void higherPriorityDialogShowsAtOnce() {
        DialogLauncher.show(activity, QueuedListDialog.class, args(1, true), false, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Priority 9 exceeds the shown dialog's 1, so it shows at once even though that dialog is
        // blocking.
        assertNotNull(DialogLauncher.show(activity, QueuedListDialog.class, args(9, true), false, null));
    }
}
