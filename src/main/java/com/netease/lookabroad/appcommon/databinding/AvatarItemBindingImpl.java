/*
 * Applies fixed styling to the avatar item views: a rounded, solid-colored background and a press
 * drawable on the icon. The public constructor maps the inflated view tree into a bindings array.
 * The private constructor hands those slots to the parent and calls invalidateAll, which sets the
 * single dirty bit and requests a rebind. executeBindings later consumes that bit and applies the
 * styling. There are no variables or observed fields, so only invalidateAll ever sets the bit
 * again.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.AppCommonResources;
import com.netease.lookabroad.appcommon.ColorRes2;
import com.netease.lookabroad.appcommon.ViewIds2;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;

public class AvatarItemBindingImpl extends AvatarItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts with all bits set, so the binding counts as pending before its first pass; bit 0x1
     * means the styling still has to be applied.
     */
    private long mDirtyFlags = -1L;
    static {
        sViewsWithIds.put(ViewIds2.avatar, 3);
        sViewsWithIds.put(ViewIds2.labelText, 4);
        sViewsWithIds.put(ViewIds2.titleText, 5);
        sViewsWithIds.put(ViewIds2.button, 6);
    }

    public AvatarItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, indices 0 to 6: three tagged views plus the four views mapped by id above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AvatarItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (TextView) bindings[6]
                , (ImageView) bindings[2]
                , (TextView) bindings[5]
                , (SimpleDraweeView) bindings[3]
                , (TextView) bindings[4]);
        // Clearing the binding tags left from mapping frees these views' tags for ordinary use.
        this.background.setTag(null);
        this.avatarIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because this layout has only the one flag.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, counts as pending.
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
        // Copies and clears the flags in one locked step, so a concurrent invalidateAll leaves a
        // fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // The color is resolved through the background view's own context before it becomes a
            // solid fill with corner radius 12.0f.
            ViewUtils.setCommonCornerBackground(this.background, ShapesKt.solidColor(getColorFromResource(this.background, ColorRes2.backgroundColor)), ShapesKt.cornerRadius(12.0f));
            BindingAdapters.setPressDrawable(this.avatarIcon, AppCompatResources.getDrawable(this.avatarIcon.getContext(), AppCommonResources.icon));
        }
    }
}
