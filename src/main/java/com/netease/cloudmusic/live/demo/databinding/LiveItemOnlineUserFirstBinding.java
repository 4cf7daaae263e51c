/*
 * Binds the top entry of the online-user list: a single profile variable feeds the avatar view's
 * image address. setProfile stores the profile, marks bit 0x1 and requests a rebind.
 * executeBindings swaps the flags out under the lock and, when the profile bit or the full-refresh
 * bit 0x2 is set, passes the avatar URL to the shared avatar adapter. The avatar is held as a
 * plain View and cast back to the avatar image type when bound.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Binding for live_item_online_user_first: the top online user's avatar.
 */
public class LiveItemOnlineUserFirstBinding extends OnlineUserProfileBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    @NonNull
    private final View avatarView;

    public LiveItemOnlineUserFirstBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LiveItemOnlineUserFirstBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The array from mapBindings has two slots: bindings[0] is the root and bindings[1] the
        // avatar.
        this.avatarView = (View) bindings[1];
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // Any id other than profile returns false, so the caller learns the variable is not part
        // of this layout.
        if (com.netease.cloudmusic.live.demo.BR.profile == variableId) {
            setProfile((com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile) variable);
            return true;
        }
        return false;
    }

    public void setProfile(@Nullable com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile value) {
        this.profile = value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.profile);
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
        // Mask 0x3 covers the profile bit and the full-refresh bit, so both the first pass and
        // every setProfile call reload the avatar.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null profile still makes the call, with a null URL, so clearing the profile also
            // reaches the adapter.
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindAvatarUrl((com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) this.avatarView, profile != null ? profile.getAvatarUrl() : null);
        }
    }
}
