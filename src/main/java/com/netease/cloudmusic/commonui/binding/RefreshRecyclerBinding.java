/*
 * Binds a layout whose root is the SwipeRefreshLayout itself, with the CommonRecyclerView found by
 * id below it. No variables exist, so the single dirty bit only marks a pending pass.
 * executeBindings clears that bit without changing any view, and setVariable accepts every id
 * without storing it.
 */
package com.netease.cloudmusic.commonui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;
import com.netease.cloudmusic.commonui.BrowserViewIds;

public class RefreshRecyclerBinding extends RefreshRecyclerBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(BrowserViewIds.recyclerView, 1);
    }

    public RefreshRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 receives the root view and slot 1 the recycler view, so the array size is 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, sViewsWithIds));
    }

    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    private RefreshRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike the frame-rooted bindings, the root at slot 0 is passed on as the refresh layout,
        // so there is no separate container field.
        super(bindingComponent, root, 0, (CommonRecyclerView)bindings[1], (SwipeRefreshLayout)bindings[0]);
        // Clears the tag mapBindings read from the root before setRootTag records this binding on
        // that same view.
        this.refreshLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
