/*
 * Binds the online-users header: avatar views, an icon and a count text inside a clickable
 * container, plus an included anchor profile layout. Setters store view models, the profile and a
 * click listener and set dirty bits; LiveData changes to the online count and users list, and
 * changes reported by the included binding, set further bits through onFieldChange.
 * executeBindings snapshots and clears mDirtyFlags, recomputes only the expressions whose input
 * bits are set, writes the results into views and into the included binding, then runs that
 * included binding's own pass.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.netease.cloudmusic.live.demo.BR;

public class OnlineHeaderBinding extends LiveRoomUserListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots: the root at index 0 includes layout_user_online_anchor into slot 6, slots 7
        // and 8 are views found by id, and the remaining slots come from binding tags.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"layout_user_online_anchor"},
            new int[] {6},
            new int[] {com.netease.cloudmusic.live.demo.LayoutIds.layoutOnlineAnchor});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idUserSection, 7);
        sViewsWithIds.put(com.netease.cloudmusic.live.demo.IdRes2.idRoomHeader, 8);
    }
    // listeners
    private OnClickListenerWrapper mClickWrapper;

    // OnClickListener
    public static class OnClickListenerWrapper implements android.view.View.OnClickListener {
        /**
         * Current target listener; each wrap call replaces it, so one wrapper instance is reused
         * across rebinds.
         */
        private android.view.View.OnClickListener delegate;

        /**
         * Returns this wrapper for a non-null delegate and null otherwise, so the result can go
         * straight to setOnClickListener and clears the listener when none is bound.
         */
        public OnClickListenerWrapper wrap(android.view.View.OnClickListener delegate) {
            this.delegate = delegate;
            return delegate == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // ClickTracker is told before and after the delegate runs, so its two calls bracket
            // whatever the delegate does.
            com.netease.cloudmusic.tracker.click.ClickTracker.onBeforeClick(arg0);
            this.delegate.onClick(arg0);
            com.netease.cloudmusic.tracker.click.ClickTracker.onAfterClick(arg0);
        }
    }

    public OnlineHeaderBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private OnlineHeaderBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves the observer slots that onFieldChange switches on.
        super(bindingComponent, root, 3
            , (com.netease.cloudmusic.live.demo.databinding.ProfileHeaderBinding) bindings[6]
            , (com.netease.cloudmusic.live.demo.middle.online.ui.OnlineUserClipAvatar) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (com.netease.cloudmusic.widget.FadingRecyclerView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[3]
            );
        // Registers the included binding so that its changes arrive at onFieldChange as local
        // field 2.
        setContainedBinding(this.includedLayout);
        this.clipAvatar.setTag(null);
        this.icon.setTag(null);
        this.container.setTag(null);
        this.nameText.setTag(null);
        this.rootLayout.setTag(null);
        this.avatar.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with just the invalidate-all bit and schedules
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is part of each mask tested against the inputs in executeBindings, so one
                // invalidation recomputes every expression and reapplies the one-time container
                // background.
                mDirtyFlags = 0x200L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding can have pending work even when this one has none, for example
        // after only its own properties changed.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by BR id to the typed setter; an id this layout does not declare returns
        // false so the caller knows the variable was not taken, and a value of the wrong type
        // fails the cast with ClassCastException.
        if (BR.onlineUserVm == variableId) {
            setOnlineUserVm((com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModel) variable);
        }
        else if (BR.avatarVm == variableId) {
            setAvatarVm((com.netease.cloudmusic.live.demo.volume.VolumeViewModel) variable);
        }
        else if (BR.profile == variableId) {
            setProfile((com.netease.lookabroad.appcommon.profile.Profile) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.headerVm == variableId) {
            setHeaderVm((com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel) variable);
        }
        else if (BR.roomDetailVm == variableId) {
            setRoomDetailVm((com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnlineUserVm(@Nullable com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModel OnlineUserVm) {
        this.mOnlineUserVm = OnlineUserVm;
        synchronized(this) {
            // Each of these setters ORs its own bit (0x8 here, then 0x10, 0x20, 0x40 and 0x80 for
            // the others), notifies observers of the BR property and requests a rebind; the views
            // change only when executeBindings later runs.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.onlineUserVm);
        super.requestRebind();
    }
    @Override
    public void setAvatarVm(@Nullable com.netease.cloudmusic.live.demo.volume.VolumeViewModel AvatarVm) {
        this.mAvatarVm = AvatarVm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.avatarVm);
        super.requestRebind();
    }
    @Override
    public void setProfile(@Nullable com.netease.lookabroad.appcommon.profile.Profile Profile) {
        this.mProfile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.profile);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setHeaderVm(@Nullable com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel HeaderVm) {
        this.mHeaderVm = HeaderVm;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.headerVm);
        super.requestRebind();
    }
    @Override
    public void setRoomDetailVm(@Nullable com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel RoomDetailVm) {
        this.mRoomDetailVm = RoomDetailVm;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included binding's LiveData observers follow the same
        // lifecycle as this one's.
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The localFieldId values match the updateLiveDataRegistration ids: 0 for users, 1 for
        // count, 2 for includedLayout.
        switch (localFieldId) {
            case 0 :
                return onChangeOnlineUserVmOnlineUsers((androidx.lifecycle.MutableLiveData<java.util.List<com.netease.cloudmusic.live.demo.middle.online.vm.IOnlineUser>>) object, fieldId);
            case 1 :
                return onChangeOnlineUserVmOnlineCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeAnchor((com.netease.cloudmusic.live.demo.databinding.ProfileHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOnlineUserVmOnlineUsers(androidx.lifecycle.MutableLiveData<java.util.List<com.netease.cloudmusic.live.demo.middle.online.vm.IOnlineUser>> OnlineUserVmOnlineUsers, int fieldId) {
        // Only BR.any marks the users bit 0x1; any other field id returns false, which tells the
        // framework nothing here needs rebinding. The count and anchor handlers below follow the
        // same rule.
        if (fieldId != BR.any) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
            return true;
        }
    }
    private boolean onChangeOnlineUserVmOnlineCount(androidx.lifecycle.LiveData<java.lang.Integer> OnlineUserVmOnlineCount, int fieldId) {
        if (fieldId != BR.any) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
            return true;
        }
    }
    private boolean onChangeAnchor(com.netease.cloudmusic.live.demo.databinding.ProfileHeaderBinding Anchor, int fieldId) {
        // Changes inside the included binding set 0x4, which no mask in executeBindings tests, so
        // they only make this binding report pending work.
        if (fieldId != BR.any) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during the pass sets a
            // fresh bit for the next pass rather than having it wiped here.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModel onlineUserVm = mOnlineUserVm;
        com.netease.cloudmusic.live.demo.volume.VolumeViewModel avatarVm = mAvatarVm;
        com.netease.lookabroad.appcommon.profile.Profile profile = mProfile;
        android.view.View.OnClickListener clickListener = mClickListener;
        com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel headerVm = mHeaderVm;
        int nameTextVisibility;
        int iconVisibility;
        int avatarVisibility;
        boolean onlineCountOverFifty;

        // 0x20b covers invalidate-all, onlineUserVm, the online count and the users list: the
        // count decides visibility and also whether the text shows the list size or a fixed
        // string.
        if ((dirtyFlags & 0x20bL) != 0) {
            androidx.lifecycle.LiveData<java.lang.Integer> onlineUserVmOnlineCount = null;
            if (onlineUserVm != null) {
                // read onlineUserVm.onlineCount
                onlineUserVmOnlineCount = onlineUserVm.getOnlineCount();
            }
            // Points observer slot 1 at the current count LiveData; passing null drops the
            // previous observer when there is no view model.
            updateLiveDataRegistration(1, onlineUserVmOnlineCount);

            // read ViewDataBinding.safeUnbox(onlineUserVm.onlineCount.getValue())
            int onlineCount = androidx.databinding.ViewDataBinding.safeUnbox(onlineUserVmOnlineCount != null ? onlineUserVmOnlineCount.getValue() : null);

            // Visibility depends only on the count, so a change to the users list alone (0x1)
            // skips this block.
            if ((dirtyFlags & 0x20aL) != 0) {
                // Example: count 20 shows both avatar views and hides the icon; count 5 hides the
                // avatars and shows the icon and text; count 0 also hides the text.
                boolean moreThanTwelve = 12 < onlineCount;
                boolean atMostTwelve = onlineCount <= 12;
                boolean countZero = onlineCount == 0;
                // These derived bits record which branch was taken; nothing later in this pass
                // tests them.
                dirtyFlags |= moreThanTwelve ? 0x80000L : 0x40000L;
                dirtyFlags |= atMostTwelve ? 0x2000L : 0x1000L;
                dirtyFlags |= countZero ? 0x20000L : 0x10000L;
                avatarVisibility = moreThanTwelve ? android.view.View.VISIBLE : android.view.View.GONE;
                iconVisibility = atMostTwelve ? android.view.View.VISIBLE : android.view.View.GONE;
                nameTextVisibility = countZero ? android.view.View.GONE : android.view.View.VISIBLE;
            } else {
                nameTextVisibility = 0;
                iconVisibility = 0;
                avatarVisibility = 0;
            }

            // read (ViewDataBinding.safeUnbox(onlineUserVm.onlineCount.getValue())) > (50)
            onlineCountOverFifty = onlineCount > 50;
            // A count above 50 sets 0x800 and switches the text to a fixed string; otherwise 0x400
            // makes the pass read the users list so the text can show its size.
            if((dirtyFlags & 0x20bL) != 0) {
                if(onlineCountOverFifty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        } else {
            // Nothing count-related is dirty, so these defaults are never written: the visibility
            // and text updates below are guarded by masks inside 0x20b.
            onlineCountOverFifty = false;
            nameTextVisibility = 0;
            iconVisibility = 0;
            avatarVisibility = 0;
        }

        OnClickListenerWrapper clickListenerWrapper = null;
        // 0x240 is invalidate-all or clickListener; the single wrapper is created on first use and
        // rewrapped afterwards, while a null listener leaves clickListenerWrapper null and clears
        // the container's listener.
        if (((dirtyFlags & 0x240L) != 0) && (clickListener != null)) {
                if (mClickWrapper == null) {
                    mClickWrapper = new OnClickListenerWrapper();
                }
                clickListenerWrapper = mClickWrapper.wrap(clickListener);
        }

        boolean onlineUsersEmpty = false;
        int onlineUsersSize = 0;
        // Reached only when the count is 50 or less; above that the users list is neither read nor
        // re-registered in this pass.
        if ((dirtyFlags & 0x400L) != 0) {
                androidx.lifecycle.MutableLiveData<java.util.List<com.netease.cloudmusic.live.demo.middle.online.vm.IOnlineUser>> onlineUserVmOnlineUsers = null;
                if (onlineUserVm != null) {
                    // read onlineUserVm.onlineUsers
                    onlineUserVmOnlineUsers = onlineUserVm.getOnlineUsers();
                }
                // Observer slot 0 follows the current users LiveData, so a list change sets 0x1
                // and reruns the count block and this one.
                updateLiveDataRegistration(0, onlineUserVmOnlineUsers);

                java.util.List<com.netease.cloudmusic.live.demo.middle.online.vm.IOnlineUser> onlineUserVmOnlineUsersGetValue = null;
                if (onlineUserVmOnlineUsers != null) {
                    // read onlineUserVm.onlineUsers.getValue()
                    onlineUserVmOnlineUsersGetValue = onlineUserVmOnlineUsers.getValue();
                }
                // A null LiveData or a null list counts as size 0 and is treated as empty.
                if (onlineUserVmOnlineUsersGetValue != null) {
                    // read onlineUserVm.onlineUsers.getValue().size()
                    onlineUsersSize = onlineUserVmOnlineUsersGetValue.size();
                }
                onlineUsersEmpty = onlineUsersSize == 0;

                if(onlineUsersEmpty) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
        }

        // empty list shows nothing, more than 50 online shows a fixed text, otherwise the list size
        java.lang.String nameTextValue = (dirtyFlags & 0x4000L) != 0 ? java.lang.Integer.toString(onlineUsersSize) : null;
        if ((dirtyFlags & 0x400L) != 0) {
            if (onlineUsersEmpty) {
                nameTextValue = "";
            }
        } else {
            nameTextValue = null;
        }
        // Reused below as the guard for setText, so the text is written only when a count-related
        // input changed.
        long onlineCountDirty = dirtyFlags & 0x20bL;
        if (onlineCountDirty != 0) {
            if (onlineCountOverFifty) {
                nameTextValue = this.nameText.getResources().getString(com.netease.cloudmusic.live.demo.R.string.onlineCountMore);
            }
        } else {
            nameTextValue = null;
        }

        // 0x220, 0x240, 0x280 and 0x210 pair invalidate-all with the profile, listener, headerVm
        // and avatarVm bits, pushing each changed value into the included binding.
        if ((dirtyFlags & 0x220L) != 0) {
            this.includedLayout.setProfile(profile);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            // The included binding gets the raw listener, while the container gets the tracking
            // wrapper.
            this.includedLayout.setClickListener(clickListener);
            this.container.setOnClickListener(clickListenerWrapper);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            this.includedLayout.setHeaderViewModel(headerVm);
        }
        if ((dirtyFlags & 0x210L) != 0) {
            this.includedLayout.setFollowViewModel(avatarVm);
        }
        if ((dirtyFlags & 0x20aL) != 0) {
            // clipAvatar and avatar share one visibility value, so they always appear and
            // disappear together.
            this.clipAvatar.setVisibility(avatarVisibility);
            this.icon.setVisibility(iconVisibility);
            this.nameText.setVisibility(nameTextVisibility);
            this.avatar.setVisibility(avatarVisibility);
        }
        if ((dirtyFlags & 0x200L) != 0) {
                // Only invalidate-all reaches this: the container gets a state background built
                // from the gradient start and end colours with a corner radius of 15, which no
                // variable affects.
                com.netease.cloudmusic.utils.ViewUtils.setStateBackground(this.container, com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(container, com.netease.cloudmusic.live.demo.R.color.colorGradientStart)), com.netease.cloudmusic.shape.ShapesKt.solidColor(getColorFromResource(container, com.netease.cloudmusic.live.demo.R.color.colorGradientEnd)), null, null, null, com.netease.cloudmusic.shape.ShapesKt.cornerRadius(15f));
        }
        if (onlineCountDirty != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, nameTextValue);
        }
        // Runs after the included binding's setters above, so its pass uses the values just
        // assigned instead of waiting for its own scheduled rebind.
        executeBindingsOn(includedLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onlineUserVm.onlineUsers
        flag 1 (0x2L): onlineUserVm.onlineCount
        flag 2 (0x4L): anchor
        flag 3 (0x8L): onlineUserVm
        flag 4 (0x10L): avatarVm
        flag 5 (0x20L): profile
        flag 6 (0x40L): clickListener
        flag 7 (0x80L): headerVm
        flag 9 (0x200L): invalidate all
        flag 10 (0x400L): onlineUserVm.onlineCount <= 50
        flag 11 (0x800L): onlineUserVm.onlineCount > 50
        flag 14 (0x4000L): onlineUserVm.onlineUsers not empty
        flag 15 (0x8000L): onlineUserVm.onlineUsers empty
    flag mapping end*/
}
