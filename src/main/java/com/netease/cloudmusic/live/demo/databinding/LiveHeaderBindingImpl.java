/*
 * Binds the room share sheet's views and one variable, a click listener, to the share-count text.
 * The tagged views and the copy-link view found by id are passed to the base class. The
 * constructor clears the tags and schedules a full pass. setClickListener stores the listener,
 * sets bit 0x1 and schedules a rebind, and executeBindings applies it whenever that bit or the
 * full-refresh bit 0x2 is set.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Binding for fragment_room_share: anchor avatar, share link and text, the channel list and the copy-link action.
 */
public class LiveHeaderBindingImpl extends LiveHeaderBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The copy-link view has no binding tag, so this entry puts it in slot 6; its tag is
        // therefore not cleared below.
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.R.id.copyLink, 6);
    }

    private long mDirtyFlags = -1L;

    public LiveHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root at 0, then the seven child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LiveHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed by position to the base constructor, so slot 6, found by id, sits
        // between the tagged views at 3 and 7.
        super(bindingComponent, root, 0
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.TextView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
        ((View) bindings[5]).setTag(null);
        ((View) bindings[7]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit. Because the mask in executeBindings includes it, the
            // listener is applied on the first pass even before setClickListener is called, so it
            // starts out as null.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while either bit waits for a pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only clickListener is accepted; any other id returns false.
        if (com.netease.cloudmusic.live.demo.BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener value) {
        // The field is stored before the bit is set, so a pass that sees the bit also sees the new
        // listener.
        this.clickListener = value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.clickListener);
        // Schedules rather than binds now, so repeated calls collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 covers a new listener (0x1) and a full refresh (0x2). For example, flags of 0x1 &
        // 0x3 = 0x1 make this block run.
        if ((dirtyFlags & 0x3L) != 0) {
            // Only countText gets the listener; the other views are left untouched by this
            // binding.
            this.countText.setOnClickListener(clickListener);
        }
    }
}
