/*
 * Looks up the item at a position for impression tracking, asking the adapter only when it
 * implements ItemProvider.
 */
package com.netease.cloudmusic.impress.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.module.base.adapter.ItemProvider;

/**
 * RecyclerView whose items are tracked for impressions; its adapter hands out the item data when
 * it is an ItemProvider.
 */
public class ImpressRecyclerView extends RecyclerView {
    public ImpressRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ImpressRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImpressRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static so that any adapter object can be tested; null fails the instanceof test and gives
     * false.
     */
    public static boolean isImpressAdapter(Object adapter) {
        return adapter instanceof ItemProvider;
    }

    public Object getItem(int position) {
        Adapter adapter = getAdapter();
        // NO_POSITION, a missing adapter or a non-ItemProvider adapter all give null. Any other
        // position, including one out of range, goes to getItemAt unchecked.
        if (position == NO_POSITION || !isImpressAdapter(adapter)) {
            return null;
        }
        return ((ItemProvider<?>) adapter).getItemAt(position);
    }
}
