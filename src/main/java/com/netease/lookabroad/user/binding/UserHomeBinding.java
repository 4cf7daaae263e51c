/*
 * Holds twenty-four views of a user home page, among them an AppBarLayout, a CoordinatorLayout, a
 * swipe-refresh layout, a RecyclerView and Fresco drawee views, plus two bindable view models for
 * a concrete subclass to use. The constructor only passes the root and observed-field count to
 * ViewDataBinding and stores the views it is given. The user page view model can be read back
 * through getUserViewModel and is set through the abstract setUserViewModel. The toolbar view
 * model has neither a getter nor a setter in this class.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.cloudmusic.ui.swipelayout.CommonSwipeRefreshLayout;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class UserHomeBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final AppCompatImageView moreIcon;
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ImageView avatarIcon;
    @NonNull
    public final CommonSimpleDraweeView coverImage;
    @NonNull
    public final ImageButton shareButton;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final View statusDivider;
    @NonNull
    public final SimpleDraweeView bannerImage;
    @NonNull
    public final View footerDivider;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final CommonSwipeRefreshLayout refreshLayout;
    @NonNull
    public final AvatarImage avatarImage;
    @NonNull
    public final LinearLayout tabLayout;
    @NonNull
    public final ConstraintLayout bottomLayout;
    @NonNull
    public final TextView followText;
    @NonNull
    public final TextView fansText;
    @NonNull
    public final View toolbarContainer;
    @NonNull
    public final TextView userEditBtn;
    /**
     * Toolbar view model slot. This class offers no getter or setter for it, so anything that
     * fills it must write the protected field directly.
     */
    @Bindable
    protected com.netease.lookabroad.user.vm.UserModifyViewModel mToolbarViewModel;
    /**
     * Starts as null and stays so until something stores a value; getUserViewModel returns
     * whatever is held here.
     */
    @Bindable
    protected com.netease.lookabroad.user.vm.UserPageViewModel mUserViewModel;

    /**
     * _localFieldCount is handed to ViewDataBinding to size its observed-field slots. The views
     * must come in the listed order, because each is assigned to the field of the same name, and a
     * caller adding a view must extend this list and the assignments together.
     */
    protected UserHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView
        , AppBarLayout appBarLayout
        , ImageButton backButton
        , AppCompatImageView moreIcon
        , View divider
        , ConstraintLayout headerLayout
        , ImageView avatarIcon
        , CommonSimpleDraweeView coverImage
        , ImageButton shareButton
        , TextView nameText
        , View statusDivider
        , SimpleDraweeView bannerImage
        , View footerDivider
        , RecyclerView recyclerView
        , CoordinatorLayout coordinatorLayout
        , ConstraintLayout contentLayout
        , CommonSwipeRefreshLayout refreshLayout
        , AvatarImage avatarImage
        , LinearLayout tabLayout
        , ConstraintLayout bottomLayout
        , TextView followText
        , TextView fansText
        , View toolbarContainer
        , TextView userEditBtn
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.appBarLayout = appBarLayout;
        this.backButton = backButton;
        this.moreIcon = moreIcon;
        this.divider = divider;
        this.headerLayout = headerLayout;
        this.avatarIcon = avatarIcon;
        this.coverImage = coverImage;
        this.shareButton = shareButton;
        this.nameText = nameText;
        this.statusDivider = statusDivider;
        this.bannerImage = bannerImage;
        this.footerDivider = footerDivider;
        this.recyclerView = recyclerView;
        this.coordinatorLayout = coordinatorLayout;
        this.contentLayout = contentLayout;
        this.refreshLayout = refreshLayout;
        this.avatarImage = avatarImage;
        this.tabLayout = tabLayout;
        this.bottomLayout = bottomLayout;
        this.followText = followText;
        this.fansText = fansText;
        this.toolbarContainer = toolbarContainer;
        this.userEditBtn = userEditBtn;
    }
    /**
     * Plain read of the field, with no rebind or pending-binding check, so it returns the last
     * stored value even before executeBindings has run.
     */
    @Nullable
    public com.netease.lookabroad.user.vm.UserPageViewModel getUserViewModel() {
        return mUserViewModel;
    }

    /**
     * Accepts null; how the value reaches the views, and whether it is stored in mUserViewModel,
     * is up to the implementing subclass.
     */
    public abstract void setUserViewModel(@Nullable com.netease.lookabroad.user.vm.UserPageViewModel userViewModel);
}
