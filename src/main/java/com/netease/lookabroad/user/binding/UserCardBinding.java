/*
 * Abstract binding for a user card layout that exposes twenty-eight views, from the root
 * ConstraintLayout down to the footer text, as final public fields, plus two bindable view models.
 * The constructor stores each view it is given after the ViewDataBinding setup, following the
 * order of its parameters. A subclass must pass views in exactly that order, because several
 * parameters share a type, such as the ten TextViews, so a swapped argument still compiles and
 * binds the wrong view. Only the profile-edit model has a setter and a getter here.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.user.vm.ProfileEditViewModel;
import com.netease.lookabroad.user.vm.UserPageViewModel;

public abstract class UserCardBinding extends ViewDataBinding {

        /**
         * The m-prefixed fields are protected so the implementing subclass can store the models;
         * mDetailViewModel has no setter or getter in this class.
         */
        @Bindable
        protected ProfileEditViewModel mUserViewModel;
        @Bindable
        protected UserPageViewModel mDetailViewModel;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final AvatarImage avatar;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ConstraintLayout headerLayout;
    /**
     * iconImage is an AppCompatImageView, while the other five image fields are plain ImageViews.
     */
    @NonNull
    public final AppCompatImageView iconImage;
    @NonNull
    public final LinearLayout actionsLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView followText;
    @NonNull
    public final TextView fansText;
    @NonNull
    public final TextView likesText;
    @NonNull
    public final TextView sharesText;
    @NonNull
    public final CommonButton followButton;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final ImageView coverImage;
    /**
     * The spacer is the androidx.legacy Space, not the framework Space class.
     */
    @NonNull
    public final Space spacer;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final ImageView vipImage;
    @NonNull
    public final ImageView genderImage;
    @NonNull
    public final ImageView levelImage;
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final ConstraintLayout statsLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView userHeader;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final TextView footerText;

    protected UserCardBinding(Object bindingComponent, View root, int localFieldCount
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , AvatarImage avatar
            , ImageButton backButton
            , ConstraintLayout headerLayout
            , AppCompatImageView iconImage
            , LinearLayout actionsLayout
            , TextView nameText
            , TextView titleText
            , TextView subtitleText
            , TextView countText
            , TextView followText
            , TextView fansText
            , TextView likesText
            , TextView sharesText
            , CommonButton followButton
            , ConstraintLayout bottomLayout
            , ImageView coverImage
            , Space spacer
            , ImageView badgeImage
            , ImageView vipImage
            , ImageView genderImage
            , ImageView levelImage
            , ConstraintLayout infoLayout
            , ConstraintLayout statsLayout
            , ScrollView scrollView
            , TextView userHeader
            , FrameLayout contentFrame
            , TextView footerText
        ) {
        // The ViewDataBinding setup runs before any field below is assigned, so the view fields
        // are still null if that setup calls an overridden method.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.backButton = backButton;
        this.headerLayout = headerLayout;
        this.iconImage = iconImage;
        this.actionsLayout = actionsLayout;
        this.nameText = nameText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.followText = followText;
        this.fansText = fansText;
        this.likesText = likesText;
        this.sharesText = sharesText;
        this.followButton = followButton;
        this.bottomLayout = bottomLayout;
        this.coverImage = coverImage;
        this.spacer = spacer;
        this.badgeImage = badgeImage;
        this.vipImage = vipImage;
        this.genderImage = genderImage;
        this.levelImage = levelImage;
        this.infoLayout = infoLayout;
        this.statsLayout = statsLayout;
        this.scrollView = scrollView;
        this.userHeader = userHeader;
        this.contentFrame = contentFrame;
        this.footerText = footerText;
    }

    /**
     * Accepts null; how the views react to it depends on the implementing subclass.
     */
    public abstract void setUserViewModel(@Nullable ProfileEditViewModel UserViewModel);

    /**
     * Returns the stored model, or null until a subclass has stored one in mUserViewModel.
     */
    @Nullable
    public ProfileEditViewModel getUserViewModel() {
        return mUserViewModel;
    }


}
