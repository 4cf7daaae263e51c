/*
 * Wires the gift item layout, whose root is itself the RecentGiftView, and has no expressions to
 * evaluate. The constructor finds the cover and the action button by id, stores the root as
 * giftView and calls invalidateAll. executeBindings only clears the dirty flags, so each bind pass
 * leaves the views as they are.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.cloudmusic.live.demo.R;
import com.netease.cloudmusic.live.demo.gift.recent.widget.RecentGiftView;
import com.netease.cloudmusic.ui.button.CustomButton;

public class LiveGiftItemBindingImpl extends LiveGiftItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The cover and the action button are located by id at indices 1 and 2; index 0 holds the
        // root, which is why giftView is cast from bindings[0].
        sViewsWithIds.put(R.id.cover, 1);
        sViewsWithIds.put(R.id.actionButton, 2);
    }

    public LiveGiftItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LiveGiftItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SimpleDraweeView) bindings[1]
                , (CustomButton) bindings[2]
                , (RecentGiftView) bindings[0]
        );
        // Only giftView's tag is cleared after mapping; the cover and actionButton were found by
        // id, and their tags are left untouched.
        this.giftView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No expression depends on the flags, so clearing them is all a pass does;
            // hasPendingBindings then reports false until invalidateAll sets 0x1 again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
