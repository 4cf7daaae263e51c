/*
 * Binds a layout whose root FrameLayout wraps a RecyclerView, with no variables or observables.
 * Construction maps the tree once, passes the RecyclerView at slot 1 to the base class and keeps
 * the root frame at slot 0. The dirty bit only tracks whether a rebind is pending, and
 * executeBindings clears it without updating any view.
 */
package com.netease.cloudmusic.commonui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.commonui.BrowserViewIds;

public class RecyclerFrameBinding extends RecyclerBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The value -1 keeps the binding pending from field setup until the constructor's
     * invalidateAll sets bit 1.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final FrameLayout frameLayout;

    static {
        sViewsWithIds.put(BrowserViewIds.recyclerView, 1);
    }

    public RecyclerFrameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 2 covers the root frame at slot 0 and the RecyclerView mapped by id to
        // slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, sViewsWithIds));
    }

    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }

        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is answered as set, even though nothing is stored.
        return true;
    }

    private RecyclerFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView)bindings[1]);
        frameLayout = (FrameLayout)bindings[0];
        frameLayout.setTag(null);
        setRootTag(root);
        // Leaves one pending rebind, which executeBindings simply clears.
        invalidateAll();
    }
}
