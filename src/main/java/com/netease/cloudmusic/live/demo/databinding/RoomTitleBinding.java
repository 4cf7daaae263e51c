/*
 * Binds the room title card: three views are mapped into the superclass fields, there are no
 * variables, and a single invalidate-all bit drives a pass that gives the text view a solid
 * colorText background with a corner radius of 20. The constructor's invalidateAll runs that pass
 * once; later passes happen only on further invalidateAll calls, since nothing else sets a flag.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoomTitleBinding extends LiveCardBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the image is found by id, in slot 2; slots 0 and 1 hold the ConstraintLayout root
        // and the TextView, whose tags are cleared in the constructor.
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idImage, 2);
    }

    public RoomTitleBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RoomTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so onFieldChange has no cases to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.textView.setTag(null);
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 requests the background pass, and hasPendingBindings stays true until
                // executeBindings clears it.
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
        // With the flags already cleared this block is skipped, so the background is rebuilt only
        // after another invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.textView, com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(textView, com.netease.cloudmusic.live.demo.R.color.colorText)), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(20f));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
