/*
 * Root-only binding of the transparent_half_bottom layout. The constructor maps one slot, clears
 * the root's tag, attaches the binding to the root through setRootTag and requests the first pass.
 * The pass writes nothing and just sets the dirty flags to 0, so hasPendingBindings is true only
 * between an invalidation and the next pass.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout transparent_half_bottom: the layout binds no variables and no code reads its views, so the
 * binding holds only its root.
 */
public class TransparentHalfBottomBinding extends ViewDataBinding {
    /**
     * Set to -1 so that the binding is pending right from creation.
     */
    private long mDirtyFlags = -1;

    public TransparentHalfBottomBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        mapBindings(bindingComponent, root, 1, null, null);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which for this layout only resets the flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing can be bound, so the result is false for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is tracked, so no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
