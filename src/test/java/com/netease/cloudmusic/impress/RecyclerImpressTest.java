/*
 * Checks impression tracking on an ImpressRecyclerView of 30 rows, each 100 px tall, shown in a
 * 400x350 frame. A RecyclerImpressStrategy is stored as the list's tag and wired to scrolling and
 * to the adapter. The adapter also acts as item provider and impression callback: onImpress
 * records rows as they become visible, and bindView records them as they are reported. Visibility
 * is recomputed by calling refreshOffset after each layout or scroll, and pausing the activity
 * flushes the rows still on screen.
 */
package com.netease.cloudmusic.impress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.impress.common.ImpressItem;
import com.netease.cloudmusic.impress.view.ImpressCallback;
import com.netease.cloudmusic.impress.view.ImpressRecyclerView;
import com.netease.cloudmusic.module.base.adapter.ItemProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerImpressTest {

    /** A list adapter that hands out its rows and hears their impressions. */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemProvider<String>, ImpressCallback {
        /**
         * seen holds row data from onImpress, and reported holds data@position entries from
         * bindView; both keep growing across the test.
         */
        final List<String> seen = new ArrayList<>();
        final List<String> reported = new ArrayList<>();

        @Override
        public String getItemAt(int position) {
            return "row" + position;
        }

        @Override
        public int getItemCount() {
            return 30;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            // The fixed 100 px row height is what the pixel counts in the test rely on.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItemAt(position));
        }

        @Override
        public void onImpress(View container, ImpressItem item) {
            seen.add((String) item.getData());
        }

        @Override
        public void bindView(View view, ImpressItem item) {
            reported.add(item.getData() + "@" + item.getPosition());
        }

        @Override
        public boolean interceptReport() {
            return true;
        }
    }

    @Test
    public void rowsSeenOnScreenAreReportedWhenTheyLeaveOrThePagePauses() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ImpressRecyclerView list = new ImpressRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Rows rows = new Rows();
        list.setAdapter(rows);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(400, 350));
        activity.setContentView(root);

        RecyclerImpressStrategy strategy = new RecyclerImpressStrategy(list);
        // The strategy is stored under strategyTagKey on the list itself, and its tracking, scroll
        // and adapter hooks are registered before the first layout.
        list.setTag(ImpressTagKeys.strategyTagKey, strategy);
        strategy.startTracking();
        strategy.registerScroll();
        strategy.registerAdapter(rows);
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 350);

        strategy.refreshOffset();
        // Rows 0-2 are fully shown; row 3 shows 50 of its 100 px, not more than the 0.5 threshold.
        assertEquals(List.of("row0", "row1", "row2"), rows.seen);
        assertTrue(rows.reported.isEmpty());
        // A row seen carries its log code, whose global position is the row's place in the list (from 1).
        String code = (String) list.getChildAt(1).getTag(ImpressTagKeys.itemTagKey);
        String[] fields = code.split("\\.");
        assertEquals(code, "2", fields[fields.length - 2]);

        // After scrolling 150 px the window spans 150 to 500. Row 0 (0 to 100) is gone, row 1 (100
        // to 200) shows only 50 px, rows 2 and 3 are whole, and row 4 (400 to 500) just fits.
        list.scrollBy(0, 150);
        strategy.refreshOffset();
        // Row 0 left the screen: it is reported; row 1 is half out, so it is reported too.
        assertEquals(List.of("row0@0", "row1@1"), rows.reported);

        // The two earlier reports stay in the list, and rows 2 to 4 follow in order of position.
        controller.pause();
        // Pausing the page reports the rows still on screen (2-4).
        assertEquals(List.of("row0@0", "row1@1", "row2@2", "row3@3", "row4@4"), rows.reported);
    }
}
