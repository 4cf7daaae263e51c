/*
 * Styles a layout once per full invalidation. It paints cancelButton with a surface fill, a stroke
 * of width 1.0 in COLOR_STROKE and a 30.0 corner radius, and paints the container with the same
 * surface fill and a 20.0 radius. It has no variable setters and observes no fields, so the single
 * dirty bit that invalidateAll sets is what drives executeBindings.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.ViewResourceIds;

public class CommonButtonLayoutBindingImpl extends ButtonsLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These views are found by resource id rather than by binding tag, and they land in slots
        // 2 and 3 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewResourceIds.titleView, 2);
        sViewsWithIds.put(ViewResourceIds.actionButton, 3);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x1 before any
     * binding runs.
     */
    private long mDirtyFlags = -1L;
    public CommonButtonLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Unpacks the four-slot array from mapBindings in the slot order 3, 1, 0, 2. If the slot
     * numbers in sViewsWithIds change without matching casts here, each parameter gets the wrong
     * view.
     */
    private CommonButtonLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CommonButton) bindings[3]
            , (TextView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            );
        // Clears the tags that mapBindings matched to find these views.
        this.cancelButton.setTag(null);
        this.container.setTag(null);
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and resets the flags under the lock, so a rebind requested while painting is kept
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            TextView label = this.cancelButton;
            int surfaceColor = ColorRes2.COLOR_SURFACE;
            ViewUtils.setCommonCornerBackground(label,
                    ShapesKt.combine(ShapesKt.solidColor(getColorFromResource(label, surfaceColor)),
                            ShapesKt.strokeWidth(getColorFromResource(this.cancelButton, ColorRes2.COLOR_STROKE), 1.0f)),
                    ShapesKt.cornerRadius(30.0f));
            ConstraintLayout layout = this.container;
            ViewUtils.setCommonCornerBackground(layout,
                    ShapesKt.solidColor(getColorFromResource(layout, surfaceColor)),
                    ShapesKt.cornerRadius(20.0f));
        }
    }
}
