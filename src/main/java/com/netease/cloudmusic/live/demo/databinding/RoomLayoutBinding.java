/*
 * Binds the room overlay layout, which has no variables and observes nothing: the constructor maps
 * fourteen views into the superclass fields, and each pass after invalidateAll gives the
 * background a solid corner background and sets the guideline's begin offset. Only invalidateAll
 * sets a dirty bit, so these two effects run once from the constructor and again only on later
 * invalidateAll calls.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoomLayoutBinding extends LiveRoomOverlayBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No layouts are included; the id map puts the eleven views with ids into slots 3 to 13,
        // leaving slots 0 to 2 for the root and views found by binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idBackground, 3);
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idOverlay, 4);
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idDivider, 5);
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idRecycler, 6);
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idTitleText, 7);
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idBottomLayout, 8);
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idBottomBar, 9);
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idSpaceStart, 10);
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idSpaceMiddle, 11);
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idFrame, 12);
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idAnimCanvas, 13);
    }

    public RoomLayoutBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 14-slot array indexed as in sViewsWithIds, with the root
        // PagedConstraintLayout at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private RoomLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields since nothing is observed; the slots are passed in the order the
        // superclass constructor takes its views, not in index order.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (com.netease.cloudmusic.im.queue.anim.ui.AnimCanvasView) bindings[13]
            , (android.widget.FrameLayout) bindings[12]
            , (android.view.View) bindings[1]
            , (android.widget.Space) bindings[10]
            , (android.widget.Space) bindings[11]
            , (android.widget.Space) bindings[9]
            , (android.view.View) bindings[5]
            , (com.netease.cloudmusic.widget.FadingRecyclerView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (com.netease.cloudmusic.live.demo.room.widget.PagedConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.view.View) bindings[4]
            );
        // Resets the tags of these three views after mapBindings has used them for lookup.
        this.background.setTag(null);
        this.pagedLayout.setTag(null);
        this.guideline.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and means invalidate all; executeBindings tests nothing
                // else.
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
        // With the flags already cleared this block is skipped, so the background and guideline
        // offset are rebuilt only after another invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.background, com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(background, com.netease.cloudmusic.live.demo.R.color.colorBackground)), null);
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindGuidelineBegin(this.guideline,com.netease.cloudmusic.utils.ViewHelper.getGuidelineOffset(guideline));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
