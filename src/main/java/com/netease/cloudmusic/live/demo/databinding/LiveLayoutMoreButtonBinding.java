/*
 * Concrete binding for a button whose root FrameLayout holds one image view, bound to a ButtonInfo
 * kept in the superclass field mButtonInfo. setButtonInfo stores the value, sets flag 0x1,
 * notifies BindingVariables.info and requests a rebind. setVariable routes that same id here.
 * executeBindings loads the info's picUrl into the image through bindDraweeSrc whenever either the
 * variable flag or the initial-bind flag 0x2 is set.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cloudmusic.live.demo.BindingVariables;
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo;

public class LiveLayoutMoreButtonBinding extends ButtonBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray idToIndex;

    static {
        idToIndex = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout layout;

    public LiveLayoutMoreButtonBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots with no id map: slot 0 is the root FrameLayout and slot 1 the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, idToIndex));
    }
    private LiveLayoutMoreButtonBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.cloudmusic.ui.CommonSimpleDraweeView) bindings[1]
            );
        this.image.setTag(null);
        this.layout = (android.widget.FrameLayout) bindings[0];
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 rather than ORing, but executeBindings tests 0x3, so a pending 0x1
                // replaced here still makes the image rebind from the current mButtonInfo.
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
            // The cast throws ClassCastException if an object that is not a ButtonInfo is passed
            // for this id.
            setButtonInfo((ButtonInfo) variable);
        }
        else {
            // Other ids leave the binding untouched and return false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButtonInfo(@Nullable ButtonInfo buttonInfo) {
        // Stored before the flag is set, so the next executeBindings reads the new value.
        this.mButtonInfo = buttonInfo;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String picUrl = null;
        com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo buttoninfoButtonInfo = this.mButtonInfo;

        // Example: after construction dirtyFlags is 0x2, 0x2 & 0x3 is nonzero, and with no info
        // set yet picUrl stays null, so bindDraweeSrc receives null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (buttoninfoButtonInfo != null) {
                    // read buttonInfo.picUrl
                    picUrl = buttoninfoButtonInfo.getPicUrl();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindDraweeSrc(this.image, picUrl);
        }
    }
    // dirty flag: 0x1L buttonInfo, 0x2L initial bind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
