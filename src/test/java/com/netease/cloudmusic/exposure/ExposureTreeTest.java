/*
 * Checks page and element exposure events as the view tree changes. A room FrameLayout tagged as
 * page "live_room" holds a 100×100 view tagged as element "gift_button". Each step lays the room
 * out at 480×800 and builds a tree with ViewTraverser using VISIBLE_AREA. It then passes the tree
 * to ExposureManager.updatePage, and Events records each callback in order. The first update
 * exposes the page and its element, and a repeat of the same screen produces nothing. Adding a
 * tagged 200×200 panel over the button dis-exposes the element and exposes the panel page.
 */
package com.netease.cloudmusic.exposure;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.cloudmusic.exposure.traverse.DropListener;
import com.netease.cloudmusic.exposure.traverse.ViewTraverser;
import com.netease.cloudmusic.report.tag.DataEntity;
import com.netease.cloudmusic.report.tag.DataEntityManager;
import com.netease.cloudmusic.report.tree.node.ExposureNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExposureTreeTest {

    /** Each view's visible area on screen; the tree goes down into view groups. */
    static final DropListener VISIBLE_AREA = new DropListener() {
        // Dismissals are ignored; the test only needs visible areas.
        @Override
        public void onItemDismiss(View childView, int position) {
        }

        @Override
        public boolean onItemDrop(View view, int position, Rect visibleRect, DataEntity entity, boolean onScrollIdle) {
            // Only shown views have their on-screen area written into visibleRect; for hidden
            // views it is left as it was passed in.
            if (view.isShown()) {
                view.getGlobalVisibleRect(visibleRect);
            }
            // Plain views return false, so the traversal stops at them.
            return view instanceof ViewGroup;
        }
    };

    /**
     * Stores each callback as a prefix plus the node key, for example "page+live_room", in the
     * order the manager calls it.
     */
    static class Events implements ExposureListener {
        /**
         * The test clears this list between steps, so each assertion sees only the events of one
         * update.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onPageExposure(ExposureNode node, ExposureManager.ExposureSequence sequence) {
            events.add("page+" + node.getKey());
        }

        @Override
        public void onPageDisExposure(ExposureNode node) {
            events.add("page-" + node.getKey());
        }

        @Override
        public void onElementExposure(ExposureNode node) {
            events.add("element+" + node.getKey());
        }

        @Override
        public void onElementDisExposure(ExposureNode node) {
            events.add("element-" + node.getKey());
        }
    }

    /**
     * Fixes the root at exactly 480×800 and places it at the origin, so children get real sizes
     * and the visible rects are predictable.
     */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void tagsShownArePostedAndAPanelCoveringAnElementHidesIt() {
        // setup attaches the content to a window, which isShown needs before it can be true for
        // the views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout room = new FrameLayout(activity);
        View gift = new View(activity);
        // The gift view takes the room's top-left 100×100.
        room.addView(gift, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(room);
        DataEntityManager.setPageId(room, "live_room");
        DataEntityManager.setElementId(gift, "gift_button");
        layout(room);
        Events events = new Events();
        ExposureManager.INSTANCE.addListener(events);

        // On the first update the page is reported before the element inside it.
        ExposureManager.INSTANCE.updatePage(ViewTraverser.INSTANCE.buildTree(room, VISIBLE_AREA));
        assertEquals(List.of("page+live_room", "element+gift_button"), events.events);

        // The same screen again: nothing new.
        events.events.clear();
        ExposureManager.INSTANCE.updatePage(ViewTraverser.INSTANCE.buildTree(room, VISIBLE_AREA));
        assertEquals(List.of(), events.events);

        // A panel page opened over the button covers it.
        FrameLayout panel = new FrameLayout(activity);
        DataEntityManager.setPageId(panel, "gift_panel");
        // The panel is added last, so it lies above the gift at the same top-left; at 200×200 it
        // covers the whole 100×100 button.
        room.addView(panel, new FrameLayout.LayoutParams(200, 200));
        layout(room);
        ExposureManager.INSTANCE.updatePage(ViewTraverser.INSTANCE.buildTree(room, VISIBLE_AREA));
        // The covered element is dis-exposed before the new page is exposed; live_room itself gets
        // no dis-exposure.
        assertEquals(List.of("element-gift_button", "page+gift_panel"), events.events);
    }
}
