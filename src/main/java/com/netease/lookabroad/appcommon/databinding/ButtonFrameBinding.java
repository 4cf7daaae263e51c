/*
 * Binds a layout made of a FrameLayout root and one BaeBtn, with no variables or expressions. The
 * public constructor runs mapBindings to collect the views into an array. The private one casts
 * them into place and marks everything dirty. executeBindings then has nothing to set and only
 * clears the dirty flag.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ButtonFrameBinding extends AbstractButtonBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The BaeBtn is found by its id and stored in slot 1 of the two-slot array; slot 0 holds
        // the root.
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.baeBtn, 1);
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * mDirtyFlags starts with every bit set, so hasPendingBindings reports true even before the
     * private constructor's invalidateAll narrows it to 0x1.
     */
    public ButtonFrameBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ButtonFrameBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.lookabroad.appcommon.ui.widget.BaeBtn) bindings[1]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variables are declared, so every id is reported as set and nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
