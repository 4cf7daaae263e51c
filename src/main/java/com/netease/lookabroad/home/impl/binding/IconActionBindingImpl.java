/*
 * Implements the single click-handler variable of IconActionBinding with one dirty bit. Setting
 * the variable or invalidating marks bit 0x1 and asks for a rebind, and executeBindings clears the
 * flags and puts the listener on the root view. The constructor must finish mapping and untagging
 * the views before invalidateAll, which schedules the first pass.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.widget.TextView;

/** Binding of layout layout_mine_anonymous_plugin: its views carry the tags binding_1..binding_1. */
public class IconActionBindingImpl extends IconActionBinding {
    private long mDirtyFlags = -1;

    public IconActionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 2 sizes the mapped array for the root at index 0 and the view tagged
        // binding_1 at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private IconActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.action.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickHandler(@Nullable android.view.View.OnClickListener clickHandler) {
        this.clickHandler = clickHandler;
        // The flag update is synchronised because hasPendingBindings and executeBindings read and
        // reset the same field under the same lock.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.lookabroad.home.impl.BR.clickHandler);
        super.requestRebind();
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
        if (com.netease.lookabroad.home.impl.BR.clickHandler == variableId) {
            setClickHandler((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs on every pass without checking the dirty bit, so the current listener, or null, is
        // always reapplied.
        getRoot().setOnClickListener(clickHandler);
    }
}
