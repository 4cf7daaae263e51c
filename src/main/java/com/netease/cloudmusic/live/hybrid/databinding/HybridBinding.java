/*
 * Data binding for a layout rooted in a LinearLayout, with no variables and no observed fields.
 * Its only state is a dirty flag: invalidateAll sets it before requesting a rebind,
 * hasPendingBindings reports it, and executeBindings clears it without updating any view.
 */
package com.netease.cloudmusic.live.hybrid.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class HybridBinding extends HybridBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1, but the constructor's invalidateAll sets it to 1, so pending bindings are
     * reported until executeBindings runs.
     */
    private  long mDirtyFlags = -1L;


    public HybridBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes,
                sViewsWithIds));
    }
    private HybridBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 from mapBindings is cast to LinearLayout, so a root view of any other type throws
        // ClassCastException here.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
