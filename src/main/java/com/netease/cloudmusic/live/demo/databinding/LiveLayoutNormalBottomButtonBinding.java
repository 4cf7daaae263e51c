/*
 * Concrete ButtonInfoBinding whose root view is the image itself; it binds the info variable's
 * picUrl to that image. setInfo stores the value in the base field, sets flag 0x1, notifies
 * BindingVariables.info and requests a rebind, and setVariable routes that id to setInfo.
 * executeBindings clears the flags under the lock and calls bindDraweeSrc whenever flag 0x1 or the
 * initial flag 0x2 is set, passing null when no info is set.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.live.demo.BindingVariables;
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo;

public class LiveLayoutNormalBottomButtonBinding extends ButtonInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray idToIndex;

    static {
        idToIndex = null;
    }

    public LiveLayoutNormalBottomButtonBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot and no id map: the image view is the root and fills slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, idToIndex));
    }
    private LiveLayoutNormalBottomButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.cloudmusic.ui.CommonSimpleDraweeView) bindings[0]
            );
        this.image.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A later invalidateAll overwrites a pending 0x1 with 0x2, which still triggers
                // the rebind because both bits fall inside the 0x3 mask.
                mDirtyFlags = 0x2L;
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
        if (BindingVariables.info == variableId) {
            setInfo((ButtonInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfo(@Nullable ButtonInfo info) {
        // Written to the base class field, so getInfo returns the new value at once, before any
        // rebind.
        this.info = info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.info);
        super.requestRebind();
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock lets a setInfo on another thread mark 0x1
            // again for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String humanInfoPicUrl = null;
        com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo info = this.info;

        // Example: setInfo(x) leaves dirtyFlags at 0x1, 0x1 & 0x3 is 1, so x.getPicUrl() is read;
        // setInfo(null) takes the same path with a null URL.
        if ((dirtyFlags & 0x3L) != 0) {



                if (info != null) {
                    // read info.picUrl
                    humanInfoPicUrl = info.getPicUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindDraweeSrc(this.image, humanInfoPicUrl);
        }
    }
    // dirty flag: 0x1L info, 0x2L initial bind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
