/*
 * Declares the profile header binding's eight view references and four bindable variables, leaving
 * the setters to a subclass. The constructor stores the views handed over after layout mapping;
 * the setters fill the protected @Bindable fields, which the subclass's binding pass reads to
 * update those views.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel;
import com.netease.cloudmusic.live.demo.middle.FollowButton;
import com.netease.cloudmusic.live.demo.volume.VolumeViewModel;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class ProfileHeaderBinding extends ViewDataBinding {
    @NonNull
    public final AvatarImage avatar;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final FollowButton followButton;
    @NonNull
    public final Space space;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final View divider;
    @Bindable
    protected Profile profile;
    @Bindable
    protected View.OnClickListener clickListener;
    @Bindable
    protected RoomSubscribeViewModel headerViewModel;
    @Bindable
    protected VolumeViewModel followViewModel;

    /**
     * Views arrive already cast by the subclass; _localFieldCount tells ViewDataBinding how many
     * observable slots to reserve.
     */
    protected ProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarImage avatar,
                                FrameLayout frame, ConstraintLayout container, FollowButton followButton, Space space,
                                ImageView leftIcon, ImageView rightIcon, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.frame = frame;
        this.container = container;
        this.followButton = followButton;
        this.space = space;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.divider = divider;
    }

    /**
     * Each abstract setter takes a nullable value for the protected field of the same name.
     */
    public abstract void setProfile(@Nullable Profile profile);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setHeaderViewModel(@Nullable RoomSubscribeViewModel headerViewModel);

    public abstract void setFollowViewModel(@Nullable VolumeViewModel followViewModel);
}
