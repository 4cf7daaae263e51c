/*
 * Concrete binding for that card: it maps the inflated views into the base fields and paints
 * rounded backgrounds on the container and the subtitle. There are no variables or observed
 * fields, so the only trigger is invalidateAll, which the constructor calls. executeBindings
 * therefore does its work once per invalidation.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActionButtonBindingImpl2 extends ActionButtonBinding2  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // mapBindings places views with ids at the index given here, titleView at 2 and
        // actionButton at 3. The container and subtitle come from their layout tags, with the root
        // at 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.titleView, 2);
        sViewsWithIds.put(com.netease.lookabroad.user.ViewResourceIds.actionButton, 3);
    }

    public ActionButtonBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 4 slots, which the private constructor then casts by
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActionButtonBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no LiveData or observable slot exists, which is why
        // onFieldChange has no case and always returns false.
        super(bindingComponent, root, 0
            , (com.netease.cloudmusic.ui.button.CommonButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The layout tags were only needed to find these views, so they are cleared. setRootTag
        // then stores this binding on the root so it can be looked up from the view.
        this.container.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 exists, and it is the one executeBindings tests, so setting it
                // schedules the full background pass.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The dirty bits are copied and reset under the lock, so a request that arrives mid-pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Colors are read from resources through each view's context. The container gets a
            // neutral fill with corner radius 20, and the subtitle gets a neutral fill plus a
            // 1-wide outline-colored stroke with corner radius 30.
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.container, com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(this.container, com.netease.lookabroad.user.ColorRes2.neutral)), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(20f));
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.subtitleView, com.netease.cloudmusic.shape.ShapesKt.combine(com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(this.subtitleView, com.netease.lookabroad.user.ColorRes2.neutral)), com.netease.cloudmusic.shape.ShapesKt.strokeWidth(getColorFromResource(this.subtitleView, com.netease.lookabroad.user.ColorRes2.outline),1f)), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(30f));
        }
    }
    // bit 0: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
