/*
 * Binds a fixed-style gift slot layout that has no variables and no observed fields, so its only
 * work is styling two views on full invalidation. invalidateAll sets the single dirty bit 0x1.
 * executeBindings clears it under the lock and, when it was set, paints a two-color gradient
 * background with radius 20 and makes the nickname text fake-bold. Only invalidateAll sets that
 * bit, so later passes leave the styling alone.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.R;

public class RoomSlotBindingImpl extends LiveRoomInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Six views are found by resource id into slots 3 to 8; slots 1 and 2 come from binding
        // tags and slot 0 is the root ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background_view, 3);
        sViewsWithIds.put(R.id.name_text, 4);
        sViewsWithIds.put(R.id.giftImage, 5);
        sViewsWithIds.put(R.id.giftCountContainer, 6);
        sViewsWithIds.put(R.id.room_number, 7);
        sViewsWithIds.put(R.id.avatar, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public RoomSlotBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the root plus the eight child views handed to the superclass
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RoomSlotBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: no observables are registered, so onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.netease.cloudmusic.live.demo.gift.slot.widget.RoomNumberView) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (com.netease.cloudmusic.ui.CommonSimpleDraweeView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[3]
            );
        this.slotBackground.setTag(null);
        this.layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.nickname.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this class uses.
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
        // Reset under the lock so an invalidateAll during the pass sets the bit again for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Example: after the constructor's invalidateAll, dirtyFlags is 0x1 and both views are
        // styled; a later pass sees 0 and does nothing.
        if ((dirtyFlags & 0x1L) != 0) {
                com.netease.cloudmusic.utils.ViewUtils.setCommonBackground(this.slotBackground, com.netease.cloudmusic.shape.ShapesKt.gradient(getColorFromResource(this.slotBackground, R.color.rgb_ef6200), getColorFromResource(this.slotBackground, R.color.rgb_eb0100)), 20.0F);
                com.netease.lookabroad.appcommon.ui.BindingAdapters.setFakeBoldText(this.nickname, true);
        }
    }
}
