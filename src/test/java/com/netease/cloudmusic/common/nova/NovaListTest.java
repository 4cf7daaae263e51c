/*
 * Tests paging in NovaRecyclerView with a TypeBindedAdapter that picks a row binder by the item's
 * class, so strings give "text:" rows and integers give "number:" rows. PagedList only records
 * each loadList call. The test feeds page results back through onLoadSuccess or onLoadFail and
 * lays the list out by hand at 400×1000, so rows bind and the list can see that its last row is on
 * screen. The list and adapter are built fresh in setUp for each test.
 */
package com.netease.cloudmusic.common.nova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.common.nova.typebind.TypeBindedAdapter;
import com.netease.cloudmusic.common.nova.typebind.TypeBindedViewHolder;
import com.netease.cloudmusic.common.nova.typebind.TypeBinder;
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NovaListTest {

    /** A paged list as the app's list screens build it: loadList fetches the next page. */
    static class PagedList extends NovaRecyclerView<Object> {
        final List<Boolean> loads = new ArrayList<>();

        PagedList(Activity activity) {
            super(activity);
        }

        @Override
        public void loadList(boolean showLoad) {
            loads.add(showLoad);
        }
    }

    /**
     * Shows the binder's kind before the item, e.g. "number:1" for the Integer 1.
     */
    static class TextHolder extends TypeBindedViewHolder<Object> {
        final String kind;

        TextHolder(View view, String kind) {
            super(view);
            this.kind = kind;
        }

        @Override
        public void bindItem(Object item, int position, int extra) {
            ((TextView) itemView).setText(kind + ":" + item);
        }
    }

    /**
     * Every row is 10 px high at full width, so the at most four rows in these tests fit in the
     * 1000 px list and the last row is always on screen.
     */
    static TypeBinder binder(final String kind) {
        return new TypeBinder() {
            @Override
            public TypeBindedViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
                return new TextHolder(view, kind);
            }
        };
    }

    private PagedList list;
    private TypeBindedAdapter<Object> adapter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PagedList(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TypeBindedAdapter<Object>() {
        };
        // Binders are keyed by the item's class: String items and Integer items get different row
        // holders.
        adapter.bindType(String.class, binder("text"));
        adapter.bindType(Integer.class, binder("number"));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 1000));
        layout();
    }

    /**
     * The main looper is idled first so posted adapter updates run; then an exact 400×1000 measure
     * and layout binds the visible rows.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1000);
    }

    /**
     * Works only for a position that is laid out; otherwise the holder is null and this throws.
     */
    private String rowText(int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView).getText().toString();
    }

    @Test
    public void pagesLoadOneAfterAnotherWhileMoreIsEnabled() {
        list.loadData(true);
        assertTrue(list.isLoading());
        // The loading row follows the (still empty) list while the first page loads.
        assertEquals(1, adapter.getItemCount());
        // The single item is the loading row's type, not a data row.
        assertEquals(NovaRecyclerView.NovaAdapter.TYPE_LOAD, adapter.getItemViewType(0));

        // Load-more is turned on before the page arrives, so the next layout that shows the last
        // row makes the list call loadList itself.
        list.enableLoadMore();
        list.onLoadSuccess(Arrays.asList("a", 1, "b"));
        assertFalse(list.isFirstLoad());
        // The count equals the three items, so the loading row is gone once the page has arrived.
        assertEquals(3, adapter.getItemCount());
        layout();
        assertEquals("text:a", rowText(0));
        assertEquals("number:1", rowText(1));

        // The last row is on screen, so the list asks for the next page by itself.
        layout();
        // The first true comes from loadData(true), the second from the list's own request when
        // its last row showed.
        assertEquals(Arrays.asList(true, true), list.loads);
        // Load-more is turned off before the last page, so showing "c" at the end adds no further
        // request.
        list.disableLoadMore();
        list.onLoadSuccess(Arrays.asList("c"));
        assertEquals(Arrays.asList("a", 1, "b", "c"), adapter.getItems());
        layout();
        assertEquals("text:c", rowText(3));
        // Loading more is off: reaching the end again asks for nothing.
        assertEquals(2, list.loads.size());
    }

    @Test
    public void resetClearsTheListAndTheNextLoadIsAFirstLoad() {
        list.loadData(false);
        list.onLoadSuccess(Arrays.asList("a", "b"));
        // reset empties the adapter and makes the next success a first load; isRefreshing stays
        // true until that success arrives.
        list.reset();
        assertTrue(list.isFirstLoad());
        assertTrue(list.isRefreshing());
        assertEquals(0, adapter.getItemCount());
        list.onLoadSuccess(Arrays.asList("x"));
        assertFalse(list.isRefreshing());
        assertEquals(Arrays.asList("x"), adapter.getItems());
    }

    @Test
    public void aFailedPageEndsLoadingAndHidesTheLoadingRow() {
        list.loadData(true);
        // The failure ends loading and removes the loading row, leaving 0 items because no page
        // had arrived.
        list.onLoadFail(new RuntimeException("offline"));
        assertFalse(list.isLoading());
        assertEquals(0, adapter.getItemCount());
    }
}
