/*
 * Wires the pendant image layout, in which the image view is itself the root. The single array
 * slot serves both as the root and as the base class's image field. The dirty flag is set at
 * construction and cleared by a pass that binds nothing.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Binding for layout_pendant_image: the pendant image is the root.
 */
public class LayoutPendantImageBinding extends DraweeViewBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public LayoutPendantImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A one-slot array is enough because the root is the only bound view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LayoutPendantImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is cast to CommonSimpleDraweeView; if the layout's root were another type,
        // construction would fail here.
        super(bindingComponent, root, 0
            , (com.netease.cloudmusic.ui.CommonSimpleDraweeView) bindings[0]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs after setRootTag, so the root is already linked to this binding when the pass is
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending only until the first pass clears the flag.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock pairs with invalidateAll, so a refresh requested during the
            // pass is not lost.
            mDirtyFlags = 0;
        }
    }
}
