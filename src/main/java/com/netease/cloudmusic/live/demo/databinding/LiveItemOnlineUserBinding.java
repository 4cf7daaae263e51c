/*
 * Binds one online-user list row: a user profile drives the avatar image and an integer index
 * drives the rank text. Each setter stores its value in the base class field, sets its own dirty
 * bit, announces the change and asks for a rebind. executeBindings later reads and clears the bits
 * under the object lock and updates only the views whose bits are set. invalidateAll sets a
 * separate bit that both update blocks also test, so the first pass after construction refreshes
 * both views.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Binding for live_item_online_user: an online user's avatar and rank; an index of 0 shows no rank.
 */
public class LiveItemOnlineUserBinding extends NormalOnlineBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set, so bindings count as pending even before the constructor's
     * invalidateAll narrows the flags to the full-refresh bit.
     */
    private long mDirtyFlags = -1L;

    public LiveItemOnlineUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the four tagged views of the inflated row into an array indexed by
        // their binding tag; no ids or includes are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LiveItemOnlineUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        // With the view tags cleared above, the root is tagged with this binding so the binding
        // can be found again from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Any other id returns false, telling the caller the variable does not belong to this
        // layout.
        if (com.netease.cloudmusic.live.demo.BR.index == variableId) {
            setIndex((java.lang.Integer) variable);
            return true;
        }
        if (com.netease.cloudmusic.live.demo.BR.userProfile == variableId) {
            setUserProfile((com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setIndex(@Nullable java.lang.Integer value) {
        this.mIndex = value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.index);
        super.requestRebind();
    }

    public void setUserProfile(@Nullable com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile value) {
        this.mUserProfile = value;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.userProfile);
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
            // Taking and clearing the flags under the lock means a setter that runs during the
            // view updates marks a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x6 is the profile bit 0x2 plus the full-refresh bit 0x4: after setIndex alone the
        // flags are 0x1, 0x1 & 0x6 is 0, and the avatar is not reloaded.
        if ((dirtyFlags & 0x6L) != 0) {
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindAvatarUrl(this.avatar, mUserProfile != null ? mUserProfile.getAvatarUrl() : null);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A null index unboxes to 0, and only values above zero are shown, so 0, negatives and
            // null give empty text while 3 gives "3".
            int index = safeUnbox(mIndex);
            this.nameText.setText(index > 0 ? String.valueOf(index) : "");
        }
    }
}
