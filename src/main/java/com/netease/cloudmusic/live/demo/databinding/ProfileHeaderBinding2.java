/*
 * Binds a header layout (avatar, follow button, a container, an icon, a divider and a nickname
 * text) to four variables: a header view model, a volume view model, a profile and a click
 * listener. Each setter or LiveData change ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings takes and clears those bits under the lock, reads only the inputs whose bits are
 * set, re-registers observers on the follow-status and volume LiveData, and pushes results to the
 * views through binding adapters. The bits are 0x1 follow status, 0x2 volume, 0x4 header model,
 * 0x8 volume model, 0x10 profile, 0x20 listener and 0x40 full invalidate.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.netease.cloudmusic.live.demo.BR;
import com.netease.cloudmusic.live.demo.R;

public class ProfileHeaderBinding2 extends ProfileHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views are found by resource id instead of a binding tag and land in slots 6 to 8 of
     * the bindings array. Unlike the tagged views, their tags are not cleared in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.j, 6);
        sViewsWithIds.put(R.id.F0, 7);
        sViewsWithIds.put(R.id.b1, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // the anchor's name under the avatar (binding_9)
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Created lazily and reused across passes. Only its delegate is swapped, so the views keep the
     * same listener object while the outer listener changes.
     */
    private ClickListenerWrapper mClickListenerWrapper;

    public ProfileHeaderBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 10 slots, 0 to 9, from the tagged and id-mapped views under root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ProfileHeaderBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots are used: 0 for the follow-status mediator and 1 for the
        // volume LiveData.
        super(bindingComponent, root, 2
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.netease.cloudmusic.live.demo.middle.FollowButton) bindings[3]
            , (android.widget.Space) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[2]
            );
        // The binding_N tags only served to locate these views while mapping, so they are reset
        // once the views are stored.
        this.avatar.setTag(null);
        this.container.setTag(null);
        this.followButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.leftIcon.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 stands for everything: every mask tested in executeBindings includes it, so
                // one pass refreshes all views.
                mDirtyFlags = 0x40L;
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
        // Routes a BR id to its typed setter. An id the layout does not declare returns false, and
        // a value of the wrong type fails the cast.
        boolean variableSet = true;
        if (BR.A == variableId) {
            setHeaderViewModel((com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel) variable);
        }
        else if (BR.G == variableId) {
            setFollowViewModel((com.netease.cloudmusic.live.demo.volume.VolumeViewModel) variable);
        }
        else if (BR.c == variableId) {
            setProfile((com.netease.lookabroad.appcommon.profile.Profile) variable);
        }
        else if (BR.h == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Slot 0 is the
        // follow-status mediator and slot 1 is the volume LiveData, even though its handler is
        // named onChangeRatio.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((MediatorLiveData<com.netease.cloudmusic.common.list.change.StatusResult<com.netease.cloudmusic.live.demo.header.vm.SubscribeSender, java.lang.Object>>) object, fieldId);
            case 1 :
                return onChangeRatio((LiveData<java.lang.Float>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MediatorLiveData<com.netease.cloudmusic.common.list.change.StatusResult<com.netease.cloudmusic.live.demo.header.vm.SubscribeSender, java.lang.Object>> VmObj, int fieldId) {
        // Only a BR.a notification sets the dirty bit. Any other field id returns false, so no
        // rebind is requested.
        if (fieldId == BR.a) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRatio(LiveData<java.lang.Float> Ratio, int fieldId) {
        if (fieldId == BR.a) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setProfile(@Nullable com.netease.lookabroad.appcommon.profile.Profile Profile) {
        // Every setter keeps the same order: store the value, set its bit under the lock, notify
        // property observers, then request a rebind so executeBindings sees the bit.
        this.profile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.c);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.h);
        super.requestRebind();
    }
    @Override
    public void setHeaderViewModel(@Nullable com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel HeaderViewModel) {
        this.headerViewModel = HeaderViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.A);
        super.requestRebind();
    }
    @Override
    public void setFollowViewModel(@Nullable com.netease.cloudmusic.live.demo.volume.VolumeViewModel FollowViewModel) {
        this.followViewModel = FollowViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.G);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock. A setter running during this
            // pass then sets bits in the fresh mDirtyFlags and gets its own later pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel headerViewModel = this.headerViewModel;
        com.netease.cloudmusic.live.demo.volume.VolumeViewModel followViewModel = this.followViewModel;
        com.netease.lookabroad.appcommon.profile.Profile profile = this.profile;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.String profileAvatarUrl = null;
        java.lang.String profileNickname = null;
        ClickListenerWrapper clickListenerWrapper;
        boolean headerViewModelFollowViewModelLoading;
        boolean headerViewModelFollowViewModelLoadingEnable;

        // 0x65 joins the header model, its status LiveData, the listener and a full invalidate,
        // because the follow button needs both the wrapper and the loading state.
        if ((dirtyFlags & 0x65L) != 0) {
            com.netease.cloudmusic.live.demo.header.vm.FollowViewModel headerViewModelFollowViewModel;
            if (headerViewModel != null) {
                // read headerViewModel.followViewModel
                headerViewModelFollowViewModel = headerViewModel.getFollowViewModel();
            } else {
                headerViewModelFollowViewModel = null;
            }

            if (clickListener != null) {
                // read clickListener::onClick
                if (mClickListenerWrapper == null) {
                    mClickListenerWrapper = new ClickListenerWrapper();
                }
                clickListenerWrapper = mClickListenerWrapper.bind(clickListener);
            } else {
                clickListenerWrapper = null;
            }

            LiveData headerViewModelFollowViewModelStatus;
            if (headerViewModelFollowViewModel != null) {
                headerViewModelFollowViewModelStatus = headerViewModelFollowViewModel.getMediator();
            } else {
                headerViewModelFollowViewModelStatus = null;
            }
            // Re-registering slot 0 on each pass moves the observer to the current mediator, so a
            // new header model stops updates from the old one.
            updateLiveDataRegistration(0, headerViewModelFollowViewModelStatus);

            com.netease.cloudmusic.common.list.change.StatusResult followStatus;
            if (headerViewModelFollowViewModelStatus != null) {
                followStatus = (com.netease.cloudmusic.common.list.change.StatusResult) headerViewModelFollowViewModelStatus.getValue();
            } else {
                followStatus = null;
            }

            // With no model, no mediator or no value yet, loading falls back to false, which
            // leaves the follow button enabled.
            if (followStatus != null) {
                headerViewModelFollowViewModelLoading = followStatus.isLoading();
            } else {
                headerViewModelFollowViewModelLoading = false;
            }
            // the follow button is clickable only while no request is running
            headerViewModelFollowViewModelLoadingEnable = !headerViewModelFollowViewModelLoading;
        } else {
            // These defaults are never applied, since every view update that reads them is gated
            // by 0x65 or a narrower mask inside it.
            clickListenerWrapper = null;
            headerViewModelFollowViewModelLoading = false;
            headerViewModelFollowViewModelLoadingEnable = false;
        }

        // 0x4a joins the volume model, its volume LiveData and a full invalidate.
        long volumeDirtyFlags = dirtyFlags & 0x4aL;
        java.lang.Float followViewModelVolumeValue;
        Drawable leftIconDrawable;
        if (volumeDirtyFlags != 0) {
            LiveData<java.lang.Float> followViewModelVolume;
            if (followViewModel != null) {
                // read followViewModel.volume
                followViewModelVolume = followViewModel.getVolume();
            } else {
                followViewModelVolume = null;
            }
            boolean volumeAtMostHalf = true;
            updateLiveDataRegistration(1, followViewModelVolume);
            if (followViewModelVolume != null) {
                followViewModelVolumeValue = followViewModelVolume.getValue();
            } else {
                followViewModelVolumeValue = null;
            }
            // safeUnbox maps a null volume to 0, so a missing value counts as at most half. For
            // example, 0.5 picks R.drawable.E and 0.7 picks R.drawable.v.
            if (!(ViewDataBinding.safeUnbox(followViewModelVolumeValue) <= 0.5F)) {
                volumeAtMostHalf = false;
            }
            if (volumeDirtyFlags != 0) {
                // Records the chosen branch in the local copy only; mDirtyFlags is not touched.
                dirtyFlags |= volumeAtMostHalf ? 0x100L : 0x80L;
            }
            leftIconDrawable = AppCompatResources.getDrawable(this.leftIcon.getContext(),
                    volumeAtMostHalf ? R.drawable.E : R.drawable.v);
        } else {
            followViewModelVolumeValue = null;
            leftIconDrawable = null;
        }

        long profileDirtyFlags = dirtyFlags & 0x50L;
        int profileType;
        // A null profile leaves the avatar URL and nickname null and the user type 0. Those values
        // are still passed to the adapters below whenever 0x50 is set.
        if (profileDirtyFlags != 0 && profile != null) {
            // read profile.avatarUrl
            profileAvatarUrl = profile.getAvatarUrl();
            profileNickname = profile.getNickname();
            // read profile.userType
            profileType = profile.getUserType();
        } else {
            profileType = 0;
        }

        // The avatar gets the wrapper on a listener change or a full invalidate. Unlike the follow
        // button, it carries no enabled flag.
        if ((dirtyFlags & 0x60L) != 0) {
            this.avatar.setOnClickListener(clickListenerWrapper);
        }
        if (profileDirtyFlags != 0) {
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setAvatarIdentify(this.avatar, profileType);
            com.netease.cloudmusic.live.demo.binding3.BindingAdapters.bindAvatarUrl(this.avatar, profileAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, profileNickname);
        }
        // The container, icon and divider read one volume value from the same pass, so they stay
        // in step.
        if ((dirtyFlags & 0x4aL) != 0) {
            com.netease.cloudmusic.live.demo.middle.online.ui.SpeakerVolumeBinding.setSpeakerVolume(this.container, followViewModelVolumeValue);
            ImageViewBindingAdapter.setImageDrawable(this.leftIcon, leftIconDrawable);
            com.netease.cloudmusic.live.demo.binding2.VolumeBindingAdapter.setPlayerVolume(this.divider, followViewModelVolumeValue);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // Runs only on header-model or status changes (0x45); a listener change alone does not
            // reach it.
            com.netease.cloudmusic.live.demo.middle.FollowButtonBindingAdapter.bindLoading(this.followButton, headerViewModelFollowViewModelLoading);
        }
        if ((dirtyFlags & 0x65L) != 0) {
            // setOnClick sets the listener and the clickable state together, so while a follow
            // request is loading the button is not clickable.
            ViewBindingAdapter.setOnClick(this.followButton, clickListenerWrapper, headerViewModelFollowViewModelLoadingEnable);
        }
    }

    /**
     * Wraps the bound listener so each click is reported to ClickTracker before and after the real
     * handler. bind returns this for a non-null listener and null otherwise.
     */
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener mListener;

        public ClickListenerWrapper bind(android.view.View.OnClickListener listener) {
            this.mListener = listener;
            return listener == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            com.netease.cloudmusic.tracker.click.ClickTracker.beforeClick(arg0);
            // mListener is non-null whenever the wrapper is on a view, because bind hands out the
            // wrapper only for a non-null listener.
            this.mListener.onClick(arg0);
            com.netease.cloudmusic.tracker.click.ClickTracker.afterClick(arg0);
        }
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x40.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
