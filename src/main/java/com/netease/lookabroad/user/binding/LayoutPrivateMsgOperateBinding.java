/*
 * Binds a LinearLayout row holding two operate TextViews and gives the row a rounded background.
 * The layout has no variables and no observed fields. Construction maps three slots, clears the
 * root's tag and calls invalidateAll. The next executeBindings then clears bit 0x1 and sets a
 * solid operateBackground fill with corner radius 8f on the row.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.ViewResourceIds;

public class LayoutPrivateMsgOperateBinding extends TwoTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        // The two texts are found by id into slots 1 and 2; the root (slot 0) is not in the map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewResourceIds.firstOperateText, 1);
        sViewsWithIds.put(ViewResourceIds.secondOperateText, 2);
    }

    public LayoutPrivateMsgOperateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 3 slots: the root plus the two texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutPrivateMsgOperateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        // The super call receives only the two TextViews, so this class keeps the root
        // LinearLayout for the background it sets.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag, so assignment is enough.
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
        // No variables are stored; the result is true for every id.
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; a later invalidateAll schedules a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the initial all-ones value or invalidateAll sets this bit, so the background is
        // built on full invalidations only.
        if ((dirtyFlags & 0x1L) != 0) {
            // The fill color comes from the operateBackground resource, resolved against the row's
            // context.
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.mboundView0, com.netease.cloudmusic.shape.ShapesKt.solidColor(androidx.databinding.ViewDataBinding.getColorFromResource(this.mboundView0, ColorRes2.operateBackground)), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(8f)
            );
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
