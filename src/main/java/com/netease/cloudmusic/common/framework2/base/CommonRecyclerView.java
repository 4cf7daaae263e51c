/*
 * RecyclerView that works with a PagedStatusAdapter to show a single status row (loading, empty,
 * error or no more) after the items. The showX methods forward a LoadState to the adapter. With a
 * GridLayoutManager, a wrapping span lookup makes that row fill the full width, and a custom
 * animator swaps the row without a change animation. setAdapter must run before any showX call,
 * since those use statusAdapter directly.
 */
package com.netease.cloudmusic.common.framework2.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.common.list.change.LoadState;
import com.netease.cloudmusic.impress.view.ImpressRecyclerView;

public class CommonRecyclerView extends ImpressRecyclerView {

    /**
     * Set only by setAdapter, so it is null until then.
     */
    protected PagedStatusAdapter statusAdapter;

    public CommonRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(new StatusItemAnimator());
    }

    public void showReady() {
        statusAdapter.setLoadState(LoadState.READY);
    }

    public void showEmpty() {
        statusAdapter.setLoadState(LoadState.EMPTY);
    }

    public void showError() {
        statusAdapter.setLoadState(LoadState.ERROR);
    }

    public void showLoading() {
        statusAdapter.setLoadState(LoadState.LOADING);
    }

    public void showNoMore() {
        statusAdapter.setLoadState(LoadState.NOMORE);
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        // An adapter that is not a PagedStatusAdapter fails this cast with a ClassCastException;
        // null passes and clears the field.
        statusAdapter = (PagedStatusAdapter) adapter;
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // If the grid manager was set before the adapter, its lookup was built with no
            // adapter, so the new adapter is injected here.
            if (gridLayoutManager.getSpanSizeLookup() instanceof StatusSpanSizeLookup) {
                ((StatusSpanSizeLookup) gridLayoutManager.getSpanSizeLookup()).adapter = statusAdapter;
            }
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) layout;
            // The existing lookup and the span count at this moment are captured, so a later
            // setSpanCount on the manager is not seen by the status row.
            layoutManager.setSpanSizeLookup(new StatusSpanSizeLookup(layoutManager.getSpanSizeLookup(), layoutManager.getSpanCount(), statusAdapter));
        }
        super.setLayoutManager(layout);
    }

    // Lets the status row span the whole grid width
    private static class StatusSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        private GridLayoutManager.SpanSizeLookup delegate;
        private int spanCount;
        private PagedStatusAdapter adapter;

        private StatusSpanSizeLookup(GridLayoutManager.SpanSizeLookup delegate, int spanCount, PagedStatusAdapter adapter) {
            this.delegate = delegate;
            this.spanCount = spanCount;
            this.adapter = adapter;
            setSpanIndexCacheEnabled(true);
        }

        @Override
        public int getSpanSize(int position) {
            // On a 3-column grid the status row returns 3 and takes a whole line; other positions
            // use the wrapped lookup's size.
            if (adapter != null && adapter.getItemViewType(position) == PagedStatusAdapter.TYPE_STATUS) {
                return spanCount;
            }
            return delegate.getSpanSize(position);
        }
    }

    private static class StatusItemAnimator extends DefaultItemAnimator {
        @Override
        public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo preInfo, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
            // Status row changes come from notifyItemChanged when the load state moves between
            // status states. Both holders are reported finished at once and false is returned, so
            // the row changes without the default cross-fade.
            if (newHolder.getItemViewType() == PagedStatusAdapter.TYPE_STATUS) {
                dispatchAnimationFinished(oldHolder);
                // When the same holder serves as both old and new, it is finished only once.
                if (oldHolder != newHolder) {
                    dispatchAnimationFinished(newHolder);
                }
                return false;
            }
            return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
        }
    }
}
