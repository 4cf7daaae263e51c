/*
 * Holds the views of a follower list row and the four values a concrete binding feeds into them: a
 * click handler, a list view model, the follower item and an extended view model. The constructor
 * passes the root and observed-field count to ViewDataBinding and stores each view. The setters
 * are left abstract for the subclass to implement.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.privateMsg.meta.PrivateMsgFollowerItem;

public abstract class FollowerItemBinding extends ViewDataBinding {
    @NonNull
    public final AvatarImage avatarImage;
    @NonNull
    public final View divider;
    @NonNull
    public final CommonButton followButton;
    @NonNull
    public final AppCompatTextView nameText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View view;
    @NonNull
    public final AppCompatTextView timeText;
    @Bindable
    protected View.OnClickListener mClickHandler;
    @Bindable
    protected com.netease.lookabroad.privateMsg.vm.FollowerViewModel mListViewModel;
    @Bindable
    protected PrivateMsgFollowerItem mFollowerItem;
    @Bindable
    protected com.netease.lookabroad.privateMsg.vm.ExtendViewModel mViewModel;

    /**
     * Views must come in the listed order, because each is assigned to the field of the same name.
     */
    protected FollowerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AvatarImage avatarImage
        , View divider
        , CommonButton followButton
        , AppCompatTextView nameText
        , ConstraintLayout rootLayout
        , View view
        , AppCompatTextView timeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.divider = divider;
        this.followButton = followButton;
        this.nameText = nameText;
        this.rootLayout = rootLayout;
        this.view = view;
        this.timeText = timeText;
    }
    /**
     * Every setter here accepts null; what a null value does to the row is decided by the
     * subclass.
     */
    public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

    public abstract void setListViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.FollowerViewModel listViewModel);

    public abstract void setFollowerItem(@Nullable PrivateMsgFollowerItem followerItem);

    public abstract void setViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel);
}
