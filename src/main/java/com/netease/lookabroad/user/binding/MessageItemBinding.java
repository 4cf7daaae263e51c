/*
 * Base binding for one chat message row, giving direct access to the avatar, its container, the
 * status icon and the send progress bar inside the root layout. It holds the message, a view model
 * and a click listener as bindable variables. Only setMessage is abstract here, so the other two
 * are set through the concrete class.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage;
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel;

public abstract class MessageItemBinding extends ViewDataBinding {
    @NonNull
    public final AvatarImage avatar;
    @NonNull
    public final FrameLayout avatarContainer;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ProgressBar sendProgress;
    @NonNull
    public final ConstraintLayout rootLayout;
    @Bindable
    protected SingleMessage mMessage;
    @Bindable
    protected ExtendViewModel mViewModel;
    @Bindable
    protected View.OnClickListener mClickListener;
    /**
     * View references are stored as given, without checks. _localFieldCount tells ViewDataBinding
     * how many observed fields to track.
     */
    protected MessageItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AvatarImage avatar, FrameLayout avatarContainer, ImageView statusIcon, ProgressBar sendProgress, ConstraintLayout rootLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.avatarContainer = avatarContainer;
        this.statusIcon = statusIcon;
        this.sendProgress = sendProgress;
        this.rootLayout = rootLayout;
    }
    public abstract void setMessage(@Nullable SingleMessage Message);

}
