/*
 * Binds the user card and drives its included profile header from three variables: a profile view
 * model, a room view model and a click listener. Each setter stores its value, sets its own dirty
 * bit and schedules a rebind. executeBindings then reads and clears the bits, observes the view
 * model's userProfile LiveData in slot 0, and pushes its current value and the listener into the
 * header and follow button. The header is a nested binding, so invalidation, pending checks, the
 * lifecycle owner and execution are all passed on to it.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Binding for fragment_profile: the user card with its profile header, follow button and action list.
 */
public class FragmentProfileBinding extends LiveRoomUserBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root, index 0, includes layout_common_profile_header; its binding object lands in
        // slot 3 of the five-slot array.
        sIncludes.setIncludes(0, new String[] {"layout_common_profile_header"}, new int[] {3}, new int[] {com.netease.lookabroad.R.layout.layout_common_profile_header});
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;

    public FragmentProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed-field slots, used by the LiveData registered in
        // executeBindings. Slot 3 holds a binding, not a view, so its tag is not cleared below.
        super(bindingComponent, root, 1
            , (com.netease.cloudmusic.ui.button.CommonButton) bindings[1]
            , (android.view.View) bindings[2]
            , (com.netease.lookabroad.user.binding.ProfileHeaderBinding) bindings[3]
            , (com.netease.cloudmusic.common.framework2.base.CommonRecyclerView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[4]).setTag(null);
        setContainedBinding(this.profileHeader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 means a full refresh. Both masks in executeBindings include it, so every bound
            // value is applied again.
            mDirtyFlags = 0x10L;
        }
        // Invalidates the header too, so a full refresh also reaches the included layout.
        this.profileHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The lock is released before the header is asked, so this binding's monitor is never held
        // while the header takes its own.
        return this.profileHeader.hasPendingBindings();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the header binding the same lifecycle owner as this one.
        this.profileHeader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the three ids handled here. Any other id gives false, which tells
        // the caller the value was not applied.
        if (com.netease.cloudmusic.live.demo.BR.vm == variableId) {
            setVm((com.netease.cloudmusic.live.demo.user.vm.UserProfileViewModel) variable);
            return true;
        }
        if (com.netease.cloudmusic.live.demo.BR.roomVm == variableId) {
            setRoomVm((com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel) variable);
            return true;
        }
        if (com.netease.cloudmusic.live.demo.BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(@Nullable com.netease.cloudmusic.live.demo.user.vm.UserProfileViewModel value) {
        // Every setter keeps the same order: store the value, set its bit under the lock (0x1
        // here, 0x2 for roomVm, 0x4 for the listener), notify, then schedule. Because the rebind
        // runs later, several setters in a row end in one executeBindings pass.
        this.mVm = value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.vm);
        super.requestRebind();
    }

    @Override
    public void setRoomVm(@Nullable com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel value) {
        this.mRoomVm = value;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.roomVm);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener value) {
        this.mClickListener = value;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // slot 0: vm.userProfile, the card's profile shown in the header
        if (localFieldId == 0 && fieldId == com.netease.cloudmusic.live.demo.BR._all) {
            // Returning true after setting 0x8 makes ViewDataBinding schedule a rebind, so a new
            // value posted to the LiveData reaches the header.
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<com.netease.lookabroad.appcommon.profile.Profile> userProfile = null;
        // 0x19 covers vm (0x1), a LiveData change (0x8) and a full refresh (0x10). For example,
        // after only setVm the flags are 0x1: this block runs, while 0x1 & 0x14 = 0 skips the
        // listener block.
        if ((dirtyFlags & 0x19L) != 0) {
            if (mVm != null) {
                userProfile = mVm.getUserProfile();
            }
            // Registering on slot 0 replaces any earlier observer, so swapping or clearing vm
            // stops updates from the old LiveData.
            updateLiveDataRegistration(0, userProfile);
            // A null vm or a LiveData with no value both hand the header a null profile.
            this.profileHeader.setProfile(userProfile != null ? userProfile.getValue() : null);
        }
        // 0x14 covers the listener (0x4) and a full refresh (0x10). One listener serves both the
        // follow button and the header.
        if ((dirtyFlags & 0x14L) != 0) {
            this.followButton.setOnClickListener(mClickListener);
            this.profileHeader.setClickListener(mClickListener);
        }
        // Runs the header's pending bindings in the same pass, after it has received the profile
        // and listener above.
        executeBindingsOn(this.profileHeader);
    }
}
