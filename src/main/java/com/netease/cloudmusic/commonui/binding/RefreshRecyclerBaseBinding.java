/*
 * Exposes a SwipeRefreshLayout and the CommonRecyclerView below it for a concrete binding
 * subclass, which passes both views and the root to the protected constructor. Both fields are
 * final, so they name the same views for the binding's whole life.
 */
package com.netease.cloudmusic.commonui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;

public abstract class RefreshRecyclerBaseBinding extends ViewDataBinding {
    @NonNull
    public final CommonRecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    protected RefreshRecyclerBaseBinding(Object bindingComponent, View root, int localFieldCount, CommonRecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
