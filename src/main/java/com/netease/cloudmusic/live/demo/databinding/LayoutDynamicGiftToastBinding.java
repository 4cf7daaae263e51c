/*
 * Concrete binding for a toast layout with an avatar and a text view inside a FrameLayout. Its
 * only binding work is giving that FrameLayout a solid background built from
 * ColorRes2.toastBackground. The constructor maps three views, clears the root tag and calls
 * invalidateAll, which sets flag 0x1 and requests a rebind. executeBindings then applies the
 * background and clears the flag. No variables exist, so later passes find 0x1 unset and do
 * nothing until invalidateAll runs again.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.live.demo.ColorRes2;
import com.netease.cloudmusic.live.demo.IdRes2;

public class LayoutDynamicGiftToastBinding extends AvatarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray idToIndex;

    static {
        // Slot 0 is the root FrameLayout; the avatar and the text are looked up by id into slots 1
        // and 2, matching the 3 slots passed to mapBindings.
        idToIndex = new android.util.SparseIntArray();
        idToIndex.put(IdRes2.avatar, 1);
        idToIndex.put(IdRes2.toastText, 2);
    }

    public LayoutDynamicGiftToastBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, idToIndex));
    }
    private LayoutDynamicGiftToastBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor order, not slot order, so slot 1 is passed
        // before slot 0.
        super(bindingComponent, root, 0
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.layout.setTag(null);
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock so that a flag set while binding is kept for
        // the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                // The color is resolved from resources through the layout view each time this
                // runs; 17.5f is passed unchanged to setCommonBackground.
                com.netease.cloudmusic.utils.ViewUtils.setCommonBackground(this.layout,com.netease.cloudmusic.shape.ShapesKt.solidColor(androidx.databinding.ViewDataBinding.getColorFromResource(this.layout, ColorRes2.toastBackground)),17.5f);
        }
    }
    // dirty flag: 0x1L means the static background still has to be applied
    private long mDirtyFlags = 0xffffffffffffffffL;
}
