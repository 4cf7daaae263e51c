/*
 * Applies fixed styling to an edit form row on each full refresh. The styling is a rounded solid
 * background on the top view, a press drawable on the icon, a stroked outline with 5.0f corners on
 * the input, and a press style on the subtitle and action texts. Construction maps ten slots,
 * clears the binding tags on the styled views and calls invalidateAll. executeBindings then
 * consumes the single dirty bit. There are no variables or observed fields, so only invalidateAll
 * sets that bit.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.AppCommonResources;
import com.netease.lookabroad.appcommon.ColorRes2;
import com.netease.lookabroad.appcommon.ViewIds2;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;

public class EditFormBindingImpl extends EditFormBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * All bits are set at first, so the row reports pending bindings until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    static {
        sViewsWithIds.put(ViewIds2.labelText, 6);
        sViewsWithIds.put(ViewIds2.titleText, 7);
        sViewsWithIds.put(ViewIds2.viewBottom, 8);
        sViewsWithIds.put(ViewIds2.divider, 9);
    }

    public EditFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, indices 0 to 9: six tagged views and four found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private EditFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each bindings entry is cast to the parent's parameter type; an entry of another view
        // type throws ClassCastException during construction.
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (View) bindings[8]
                , (ImageView) bindings[5]
                , (TextView) bindings[7]
                , (EditText) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (View) bindings[9]);
        this.viewTop.setTag(null);
        this.icon.setTag(null);
        this.inputText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is accepted and nothing is stored or rebound.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This layout has a single flag, so assigning it is enough.
                mDirtyFlags = 1;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step, so a concurrent invalidateAll is not
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            ViewUtils.setCommonCornerBackground(this.viewTop, ShapesKt.solidColor(getColorFromResource(this.viewTop, ColorRes2.backgroundColor)), ShapesKt.cornerRadius(12.0f));
            BindingAdapters.setPressDrawable(this.icon, AppCompatResources.getDrawable(this.icon.getContext(), AppCommonResources.icon));
            // The stroke color is resolved through the input view's context and drawn 1.0f wide;
            // its 5.0f corners are tighter than the 12.0f used on the top view.
            ViewUtils.setCommonCornerBackground(this.inputText, ShapesKt.strokeWidth(getColorFromResource(this.inputText, ColorRes2.strokeColor), 1.0f), ShapesKt.cornerRadius(5.0f));
            // Both texts receive identical press-style arguments.
            BindingAdapters.setPressStyle(this.subtitleText, 0, -1.0f);
            BindingAdapters.setPressStyle(this.actionText, 0, -1.0f);
        }
    }
}
