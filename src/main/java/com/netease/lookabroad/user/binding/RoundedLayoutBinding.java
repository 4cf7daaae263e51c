/*
 * Binds a layout whose root ConstraintLayout wraps a FrameLayout, and gives the root a solid
 * background with rounded top corners. No variables are bound. The constructor calls
 * invalidateAll, which sets bit 0x1, and executeBindings applies the background only when that bit
 * is present. The drawable is therefore built on the first pass and again after each later
 * invalidateAll.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.ViewResourceIds;

public class RoundedLayoutBinding extends FrameConstraintBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewResourceIds.fragment_container, 1);
    }

    private long dirtyFlags = -1;

    public RoundedLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root ConstraintLayout, and 1 is the FrameLayout found by
        // fragment_container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }
    private RoundedLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a concurrent invalidateAll either lands
        // before the copy or leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Bit 0x1 comes only from invalidateAll, because setVariable and onFieldChange in this
        // class never set flags. The color is looked up through the root view on each such pass.
        if ((dirtyFlags & 1) != 0) {
            // rounded top corners only
            ViewUtils.setCommonCornerBackground(rootLayout,
                    ShapesKt.solidColor(ViewDataBinding.getColorFromResource(rootLayout, ColorRes2.sheet_background)),
                    ShapesKt.cornerRadii(20f, 20f, 0f, 0f));
        }
    }
}
