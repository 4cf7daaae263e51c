/*
 * RecyclerView base, built on ImpressRecyclerView, that keeps one ActionCallback in a protected
 * field for subclasses to invoke. Subclasses must implement the loading-more and first-load
 * states.
 */
package com.netease.cloudmusic.common.framework.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.netease.cloudmusic.common.framework.listener.ActionCallback;
import com.netease.cloudmusic.impress.view.ImpressRecyclerView;

public abstract class LoadMoreRecyclerView extends ImpressRecyclerView {
    /**
     * Null until setListlistener is called; each later call replaces it.
     */
    protected ActionCallback listener;

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListlistener(ActionCallback listener) {
        this.listener = listener;
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setLoadingMore(boolean loading);

    public abstract void setFirstLoad(boolean first);
}
