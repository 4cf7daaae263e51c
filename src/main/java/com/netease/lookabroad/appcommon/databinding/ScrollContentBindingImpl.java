/*
 * Styles the action button of the scroll content layout with a rounded gradient background once
 * per full pass, and binds no other view. invalidateAll sets bit 0x1 and requests a rebind.
 * executeBindings takes and clears the mask and, when that bit is set, reads the two gradient
 * colours from resources and applies them with a corner radius of 24.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.ui.button.CustomButton;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.ColorRes2;
import com.netease.lookabroad.appcommon.ViewIds2;

public class ScrollContentBindingImpl extends ScrollContentBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps four view ids to slots 2 to 5 of the bindings array, so mapBindings finds those views
     * by id; slots 0 and 1 come from binding tags.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds2.footerView, 2);
        viewIds.put(ViewIds2.titleView, 3);
        viewIds.put(ViewIds2.scrollView, 4);
        viewIds.put(ViewIds2.bodyView, 5);
    }

    /**
     * Kept privately, because the base class does not expose the root container.
     */
    private final ConstraintLayout rootLayout;
    private long dirtyFlags = -1;

    public ScrollContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }

    private ScrollContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are 0 root, 1 action button, 2 footer, 3 title, 4 scroll view and 5 body,
        // matching viewIds above.
        super(bindingComponent, root, 0, (TextView) bindings[3], (CustomButton) bindings[1], (AppCompatTextView) bindings[5], (ScrollView) bindings[4], (TextView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Only the two views taken from binding tags have those tags cleared.
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1) != 0) {
            // Both colours are resolved through the button itself, so its context decides the
            // values.
            ViewUtils.setCommonCornerBackground(this.actionButton, ShapesKt.gradient(getColorFromResource(this.actionButton, ColorRes2.actionGradientStart), getColorFromResource(this.actionButton, ColorRes2.actionGradientEnd)).withCorner(ShapesKt.cornerRadius(24.0F)), null);
        }
    }
}
