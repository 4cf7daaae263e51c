/*
 * Concrete binding for the item layout: it maps five views, keeps one extra layout privately, and
 * gives the text view and that layout a rounded card background. There are no variables or
 * observed fields, so the backgrounds are applied whenever invalidateAll has marked the binding
 * dirty.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.lookabroad.user.ViewResourceIds;

public class ItemBinding extends BaseItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that carry an id but no binding expression, keyed by resource id to their slot in
        // the bindings array: the second layout goes to slot 3 and the first layout to slot 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewResourceIds.itemSecondLayout, 3);
        sViewsWithIds.put(ViewResourceIds.itemFirstLayout, 4);
    }

    @NonNull
    private final LinearLayout tintedLayout;
    private long mDirtyFlags = -1L;

    public ItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the third layout, 1 the tinted layout, 2 the text view, and 3 and 4 the
        // id-only layouts listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }

    private ItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[0]
        );
        // Clears the tags mapBindings used to find the expression-bound views. The id-only layouts
        // in slots 3 and 4 were found by id, so they are left as they are.
        this.textView.setTag(null);
        this.tintedLayout = (android.widget.LinearLayout) bindings[1];
        this.tintedLayout.setTag(null);
        this.thirdLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both views get the same card background color, resolved through each view's own context,
        // and a 12-unit corner radius.
        if ((dirtyFlags & 0x1L) != 0) {
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.textView,
                ShapesKt.solidColor(ViewDataBinding.getColorFromResource(textView, com.netease.lookabroad.user.ColorRes2.cardBackground)),
                ShapesKt.cornerRadius(12.0f)
            );

            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.tintedLayout,
                ShapesKt.solidColor(ViewDataBinding.getColorFromResource(tintedLayout, com.netease.lookabroad.user.ColorRes2.cardBackground)),
                ShapesKt.cornerRadius(12.0f)
            );
        }
    }
}
