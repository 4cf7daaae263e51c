/*
 * Binds a layout with a FrameLayout root, a TextView and a divider View, and applies one fixed
 * style to the text. mapBindings fills a three-slot array, and the private constructor casts the
 * entries into the AbstractDividerBinding fields and calls invalidateAll. The executeBindings pass
 * that follows calls setPressStyle on dividerText, the only binding this layout has.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DividerBinding extends AbstractDividerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the divider view is located by id; slot 1 (the text) and slot 0 (the root) are
        // reached through their tags.
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.divider, 2);
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    // dirty flag
    private long mDirtyFlags = -1L;

    public DividerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DividerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            );
        // Clears the tag mapBindings used to find this view, which has no entry in sViewsWithIds.
        this.dividerText.setTag(null);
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is set only by invalidateAll, since onFieldChange and setVariable never touch
        // the flags. The style is therefore applied on the first pass and again after each later
        // invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {

            com.netease.lookabroad.appcommon.ui.BindingAdapters.setPressStyle(this.dividerText, 0, -1f);
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
