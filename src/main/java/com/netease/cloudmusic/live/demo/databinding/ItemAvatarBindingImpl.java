/*
 * Binds the avatar item layout, which has no variables. Its only work is giving the divider a
 * rounded solid background once, on the first rebind. The constructor maps four view slots, keeps
 * the root ConstraintLayout privately and marks the rebind-all bit. hasPendingBindings then
 * reports true until executeBindings clears the flag.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.netease.cloudmusic.live.demo.ColorRes2;
import com.netease.cloudmusic.live.demo.IdRes2;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;

public class ItemAvatarBindingImpl extends ItemAvatarBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Avatar and title are found by id into slots 2 and 3. The root (slot 0) and the divider
        // (slot 1) are found through their layout binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(IdRes2.avatar, 2);
        sViewsWithIds.put(IdRes2.title, 3);
    }
    /**
     * Root view from slot 0, kept so its lookup tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemAvatarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAvatarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (View) bindings[1]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Only the two tag-located views get their tags cleared; avatar and title were found by
        // id.
        this.mboundView0.setTag(null);
        this.divider.setTag(null);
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the rebind-all bit exists, so the background is set once per invalidateAll: a fill
        // in the divider color with corner radius 10.
        if ((dirtyFlags & 0x1L) != 0) {
            View dividerView = this.divider;
            ViewUtils.setCommonCornerBackground(dividerView, ShapesKt.solidColor(getColorFromResource(dividerView, ColorRes2.divider)), ShapesKt.cornerRadius(10.0F));
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: rebind all
    */
}
