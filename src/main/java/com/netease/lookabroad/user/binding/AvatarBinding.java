/*
 * Binds an avatar card layout that has no variables. It finds the card's views, hands them to
 * UserCardBaseBinding, and on rebind gives the name view a rounded, stroked background built from
 * color resources. invalidateAll sets the only dirty bit, 0x1. executeBindings reads and clears
 * the flags under the object's lock before acting on that bit, so the background is applied once
 * per invalidation.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.R;

public class AvatarBinding extends UserCardBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id fill slots 2 to 4 of the five-slot bindings array; slots 0 and 1 are
        // filled by mapBindings without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_image, 2);
        sViewsWithIds.put(R.id.left_icon, 3);
        sViewsWithIds.put(R.id.right_icon, 4);
    }

    @NonNull
    private final ConstraintLayout rootLayout;


    public AvatarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Tags are cleared once the views have been mapped; slot 0 holds the root
        // ConstraintLayout.
        this.avatarName.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so the first executeBindings draws the background.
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

    /**
     * The layout declares no variables, so nothing is stored and every id is reported as set.
     */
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x1 is set only by invalidateAll; the starting all-ones value also contains it.
        if ((dirtyFlags & 0x1L) != 0) {

            // filled round background with a 1dp stroke
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.avatarName, com.netease.cloudmusic.shape.ShapesKt.combine(
            com.netease.cloudmusic.shape.ShapesKt.solidColor(
            ViewDataBinding.getColorFromResource(this.avatarName, com.netease.lookabroad.user.ColorRes2.avatar_frame_bg_color) /* fill */),
            com.netease.cloudmusic.shape.ShapesKt.strokeWidth(
            ViewDataBinding.getColorFromResource(this.avatarName, com.netease.lookabroad.user.ColorRes2.avatar_frame_stroke_color) /* stroke */, 1.0f /* dp */)),
            com.netease.cloudmusic.shape.ShapesKt.cornerRadius(54.0f));
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
