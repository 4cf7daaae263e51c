/*
 * Wraps the item_picker_camera layout in CameraPickerItemBinding. mapBindings fills two slots, the
 * root and the frame layout handed to the parent as cameraLayout; both tags are cleared and a
 * first rebind is requested. No variables exist, so the binding pass only clears the dirty flag.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import android.widget.FrameLayout;

/** Binding of layout item_picker_camera: its views carry the tags binding_1..binding_1. */
public class ItemPickerCameraBinding extends CameraPickerItemBinding {
    private long mDirtyFlags = -1;

    public ItemPickerCameraBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 2: slot 0 is the root and slot 1 the camera frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ItemPickerCameraBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]);
        ((View) bindings[0]).setTag(null);
        this.cameraLayout.setTag(null);
        // setRootTag stores this binding on the root so it can be found again from the view.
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
        // Returns false for any id.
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
