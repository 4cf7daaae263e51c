/*
 * Container strategy bound to an ImpressRecyclerView, which is both the traversal root and the
 * visibility window. Scrolls and full adapter data changes only call listenPreDraw, so each
 * schedules one pass on the next pre-draw; that pass reuses the stored scroll offsets, not the
 * scroll deltas. Items carry the view holder's class name, the recycler and its adapter, which
 * reportItem checks for ImpressCallback.
 */
package com.netease.cloudmusic.impress;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.impress.common.ImpressItem;
import com.netease.cloudmusic.impress.view.ImpressRecyclerView;

public class RecyclerImpressStrategy extends ContainerImpressStrategy {
    /**
     * recyclerview
     */
    private ImpressRecyclerView recyclerView;
    /**
     * recyclerview滑动监听
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * adapter数据更新监听
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    public RecyclerImpressStrategy(ImpressRecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
    }

    @Override
    protected int getItemPosition(View child) {
        // Gives RecyclerView.NO_POSITION (-1) for a view with no adapter position; that value then
        // goes to the data lookup and the key.
        return recyclerView.getChildAdapterPosition(child);
    }

    @Override
    protected Object getItemData(int position) {
        return recyclerView.getItem(position);
    }

    /**
     * 取消注册滑动监听
     */
    @Override
    public void unregisterScroll() {
        recyclerView.removeOnScrollListener(scrollListener);
    }

    /**
     * 解注册adapter
     *
     * @param adapter adapter
     */
    @Override
    public void unregisterAdapter(Object adapter) {
        // Unregisters only adapters that ImpressRecyclerView.isImpressAdapter accepts; a null
        // observer means registerAdapter never ran.
        if (adapterDataObserver != null && adapter instanceof RecyclerView.Adapter && ImpressRecyclerView.isImpressAdapter(adapter)) {
            final RecyclerView.Adapter recyclerAdapter = (RecyclerView.Adapter) adapter;
            recyclerAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
    }

    /**
     * 注册滑动监听
     */
    @Override
    public void registerScroll() {
        // Each call makes a new listener and replaces the field, so unregisterScroll removes only
        // the latest one.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                logEvent(String.format("事件：%s onScrolled", RecyclerImpressStrategy.this.recyclerView.getClass().getSimpleName()));
                listenPreDraw();
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 注冊adapter監聽
     *
     * @param adapter adapters
     */
    @Override
    public void registerAdapter(@NonNull Object adapter) {
        // The cast throws for anything that is not a RecyclerView.Adapter. Only onChanged is
        // overridden, so notifyDataSetChanged schedules a pass, while range notifications such as
        // notifyItemInserted do not.
        final RecyclerView.Adapter recyclerAdapter = (RecyclerView.Adapter) adapter;

        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                logEvent(String.format("事件：%s onChanged", recyclerView.getClass().getSimpleName()));
                listenPreDraw();
            }
        };
        recyclerAdapter.registerAdapterDataObserver(adapterDataObserver);
    }

    @Override
    protected ImpressItem createImpressItem(View child) {
        ImpressItem impressItem = super.createImpressItem(child);
        // 记录ViewHolder类名
        final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(impressItem.getPosition());
        if (viewHolder != null) {
            impressItem.setHolderName(viewHolder.getClass().getSimpleName());
        }
        impressItem.setContainer(recyclerView);
        // This adapter decides whether prepareImpressItems and reportItem call ImpressCallback.
        impressItem.setAdapter(recyclerView.getAdapter());
        return impressItem;
    }

    @Override
    protected View getImpressView() {
        return recyclerView;
    }
}
