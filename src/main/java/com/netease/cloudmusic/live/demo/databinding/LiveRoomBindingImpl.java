/*
 * Binds a room card layout to a single String variable, title. On each pass it hands the title to
 * the avatar through bindAvatarUrl, and on full invalidation it also applies fixed styling to the
 * subtitle and the container. Two dirty bits drive it: setTitle sets 0x1 and invalidateAll sets
 * 0x2, and executeBindings snapshots and clears them under the lock. No observable fields are
 * tracked, so only setTitle or invalidateAll schedule a rebind.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.BindingVariables;
import com.netease.cloudmusic.live.demo.R;

public class LiveRoomBindingImpl extends LiveRoomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Two views are located by resource id into slots 4 and 5; slots 1 to 3 come from binding
        // tags and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.R.id.subtitle_text, 4);
        sViewsWithIds.put(R.id.action_button, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout layoutRoot;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LiveRoomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LiveRoomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing observable is registered, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[3]
            , (com.netease.cloudmusic.ui.button.CustomButton) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.avatar.setTag(null);
        this.layoutRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.subtitleView.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone reaches both branches of executeBindings, since both masks (0x3 and
                // 0x2) include it.
                mDirtyFlags = 0x2L;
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
        // Only the title id is accepted; any other id returns false.
        if (BindingVariables.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            // Sets only 0x1, so the next pass rebinds the avatar but skips the fixed styling.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.title);
        super.requestRebind();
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
            // Snapshot and reset under the lock, so a setTitle arriving mid-pass sets its bit for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;

        // Runs for a title change or full invalidation; a null title is passed to the adapter
        // unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
                com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindAvatarUrl(this.avatar, title);
        }
        // The styling is fixed (bold subtitle, solid background with radius 8), so it runs only on
        // full invalidation; for example, setTitle after the first pass leaves dirtyFlags at 0x1
        // and this block is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
                com.netease.lookabroad.appcommon.ui.BindingAdapters.setFakeBoldText(this.subtitleView, true);
            com.netease.cloudmusic.utils.ViewUtils.setCommonBackground(this.container, com.netease.cloudmusic.shape.ShapesKt.solid(getColorFromResource(this.container, R.color.default_need_stroke_color)), 8.0F);
        }
    }
}
