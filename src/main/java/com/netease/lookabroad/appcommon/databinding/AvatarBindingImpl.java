/*
 * A binding with no variables and no observed fields. It tracks one dirty flag and schedules a
 * rebind when invalidated, and its executeBindings only clears that flag without touching any
 * view.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/** Binding of layout layout_common_empty: its views carry the tags binding_1..binding_0. */
public class AvatarBindingImpl extends FrameAvatarBinding {
    /**
     * Starts with every bit set, so pending bindings are reported even before the constructor's
     * invalidateAll narrows the value to one bit.
     */
    private long mDirtyFlags = -1;

    public AvatarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings with a count of one collects the root into bindings[0], and the private
        // constructor then clears that view's tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private AvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
        synchronized (this) {
            // Clearing the flag is the whole bind step, since no variable or view value exists to
            // apply.
            mDirtyFlags = 0;
        }
    }
}
