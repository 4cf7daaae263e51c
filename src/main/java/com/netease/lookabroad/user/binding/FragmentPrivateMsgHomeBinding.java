/*
 * Typed view holder for the private message home screen: a refresh button, a spacer, a recycler
 * view inside a swipe refresh layout, an empty-state text and a frame container, plus an
 * ExtendViewModel variable. FragmentPrivateMsgHomeBinding2 implements setViewModel and drives the
 * button, the text and the container from the view model's LiveData.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;

public abstract class FragmentPrivateMsgHomeBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton refreshButton;
    @NonNull
    public final Space spacer;
    @NonNull
    public final CommonRecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final FrameLayout container;
    /**
     * Assign this only through setViewModel, which marks it dirty and requests a rebind. In
     * FragmentPrivateMsgHomeBinding2 a null view model makes every LiveData read as false.
     */
    @Bindable
    protected com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel;
    protected FragmentPrivateMsgHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton refreshButton, Space spacer, CommonRecyclerView recyclerView, SwipeRefreshLayout refreshLayout, TextView emptyText, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshButton = refreshButton;
        this.spacer = spacer;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.container = container;
    }
    public abstract void setViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel);
}
