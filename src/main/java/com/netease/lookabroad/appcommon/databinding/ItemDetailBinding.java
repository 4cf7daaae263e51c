/*
 * Binds the item layout behind ItemMainBinding, filling its eight view fields and giving two views
 * rounded backgrounds. mapBindings collects ten views: the root FrameLayout and the inner
 * ConstraintLayout in slots 0 and 1, actionText in slot 2, and seven more by id in slots 3 to 9.
 * The private constructor casts them in the order the base constructor expects, then calls
 * invalidateAll. The first executeBindings then paints a filled, rounded background on the inner
 * layout and a rounded outline on actionText. No variables or observables exist, so later passes
 * happen only after another invalidateAll.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemDetailBinding extends ItemMainBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.image, 3);
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.icon, 4);
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.subtitleText, 5);
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.titleText, 6);
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.button, 7);
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.layout, 8);
        // Slots 1 and 2 have no entry because those views are reached through their tags instead
        // of an id.
        sViewsWithIds.put(com.netease.lookabroad.appcommon.ViewIds2.checkBox, 9);
    }
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    /**
     * rootFrame is the inflated root, while rootLayout is the ConstraintLayout inside it that
     * receives the filled background.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the ItemMainBinding constructor order (icon, button, image, checkBox,
        // layout, titleText, subtitleText, actionText), so the slot indices are out of sequence
        // and must stay paired with their casts.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.netease.cloudmusic.ui.button.CustomButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        // Clears the tags used to find these three views, since none of them is listed in
        // sViewsWithIds.
        this.actionText.setTag(null);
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // The inner layout gets a solid fill of the itemBackground colour with corner radius
            // 20f. actionText gets a 1f outline in the actionBorder colour with corner radius 5f.
            // Both colours are resolved through getColorFromResource from each view at the time
            // this block runs.
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.rootLayout, com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(this.rootLayout, com.netease.lookabroad.appcommon.ColorRes2.itemBackground)), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(20f));
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.actionText, com.netease.cloudmusic.shape.ShapesKt.strokeWidth(getColorFromResource(this.actionText, com.netease.lookabroad.appcommon.ColorRes2.actionBorder), 1f), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(5f));
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
