/*
 * Paints the label of a frame-and-label layout with a background built from two color resources.
 * The layout has no variables or observed fields, so the only dirty bit is 0x1, which
 * invalidateAll sets. The constructor calls invalidateAll, and executeBindings then applies the
 * background once, or again after any later invalidateAll.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ColorTextBinding extends FrameLabelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // bit flags of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    public ColorTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are mapped: 0 is the root FrameLayout and 1 the label, and both are passed to
        // FrameLabelBinding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ColorTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
        );
        this.frame.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses, so invalidation and the first bind
                // are the same event.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // No variable is stored; the method returns true whatever id is passed.
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Resolves gradientStart and gradientEnd through the label's resources and passes them to
        // ShapesKt.gradient. The result, together with 12f, goes to ViewUtils.setCommonBackground
        // on the label.
        if ((dirtyFlags & 0x1L) != 0) {

                com.netease.cloudmusic.utils.ViewUtils.setCommonBackground(
                            this.label
                            , com.netease.cloudmusic.shape.ShapesKt.gradient(getColorFromResource(this.label, com.netease.cloudmusic.live.demo.ColorRes2.gradientStart),getColorFromResource(this.label, com.netease.cloudmusic.live.demo.ColorRes2.gradientEnd)), 12f);
        }
    }
}
