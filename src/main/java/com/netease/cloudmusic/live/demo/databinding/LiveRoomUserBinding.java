/*
 * Exposes the views of a room user panel (a follow button, a divider, an included
 * ProfileHeaderBinding, a CommonRecyclerView and a ConstraintLayout root) together with three
 * bindable variables. Those are a user profile view model, a room detail view model and a click
 * listener. Each variable has a protected field, a public getter that returns the field as it is,
 * and an abstract setter for subclasses to implement. inflate takes the default component and
 * delegates to inflateWithComponent, which inflates LayoutIds.liveRoomUser and casts the result.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;
import com.netease.cloudmusic.live.demo.LayoutIds;
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.user.vm.UserProfileViewModel;
import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.user.binding.ProfileHeaderBinding;

public abstract class LiveRoomUserBinding extends ViewDataBinding {

    @NonNull
    public final CommonButton followButton;
    @NonNull
    public final View divider;
    /**
     * profileHeader is a nested binding for an included layout rather than a plain view, so its
     * own views and variables are reached through it.
     */
    @NonNull
    public final ProfileHeaderBinding profileHeader;
    @NonNull
    public final CommonRecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout rootView;

    protected LiveRoomUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CommonButton followButton, View divider, ProfileHeaderBinding profileHeader,
            CommonRecyclerView recyclerView, ConstraintLayout rootView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.followButton = followButton;
        this.divider = divider;
        this.profileHeader = profileHeader;
        this.recyclerView = recyclerView;
        this.rootView = rootView;
    }

    /**
     * The field starts null, so getVm returns null until something assigns it.
     */
    @Bindable
    protected UserProfileViewModel mVm;

    public abstract void setVm(@Nullable UserProfileViewModel vm);

    @Nullable
    public UserProfileViewModel getVm() {
        return mVm;
    }

    /**
     * The room view model is kept apart from mVm, so the layout can read user state and room state
     * from two sources.
     */
    @Bindable
    protected RoomDetailViewModel mRoomVm;

    public abstract void setRoomVm(@Nullable RoomDetailViewModel roomVm);

    @Nullable
    public RoomDetailViewModel getRoomVm() {
        return mRoomVm;
    }

    /**
     * Starts null; getClickListener hands back whatever listener is stored, without wrapping it.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static LiveRoomUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component from DataBindingUtil may be null, and inflateWithComponent accepts
        // null.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LiveRoomUserBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on LayoutIds.liveRoomUser producing this binding type; any other type
        // would throw ClassCastException.
        return (LiveRoomUserBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.liveRoomUser, root, attachToRoot, component);
    }
}
