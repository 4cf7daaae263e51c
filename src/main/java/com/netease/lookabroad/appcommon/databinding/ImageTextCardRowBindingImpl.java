/*
 * Second implementation of ImageTextCardBinding with the same steps. mapBindings fills four slots,
 * with the root at 0 and the three views at 1 to 3, and the private constructor casts them in that
 * order into the parent's fields. It then clears the tags and requests a rebind, and the binding
 * pass changes no view.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** Binding of layout title_back_plugin: its views carry the tags binding_1..binding_3. */
public class ImageTextCardRowBindingImpl extends ImageTextCardBinding {
    private long mDirtyFlags = -1;

    public ImageTextCardRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Delegation is needed because mapBindings must run before the superclass constructor
        // receives the views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ImageTextCardRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast throws ClassCastException if its slot holds a different view type.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[2]
            , (View) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.titleLayout.setTag(null);
        this.imageView.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the flag against concurrent hasPendingBindings calls.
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
            mDirtyFlags = 0;
        }
    }
}
