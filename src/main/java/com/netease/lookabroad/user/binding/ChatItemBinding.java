/*
 * Abstract data binding base for one chat list item. It keeps final references to the item's eight
 * views, which a subclass constructor hands over, and three bindable variables that a concrete
 * subclass reads when it fills those views. Callers change the view model and the extend data
 * through the two abstract setters.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ChatItemBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final com.netease.lookabroad.appcommon.ui.avatar.AvatarImage avatar;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.TextView badgeText;

    @Bindable
    protected com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel;
    @Bindable
    protected com.netease.lookabroad.privateMsg.extend.ExtendData extendData;
    @Bindable
    protected android.view.View.OnClickListener clickListener;

    /**
     * The views arrive already resolved from the inflated layout. The constructor only stores them
     * and passes the component, root and observed field count up to ViewDataBinding.
     */
    protected ChatItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView nameText
        , android.widget.TextView timeText
        , com.netease.lookabroad.appcommon.ui.avatar.AvatarImage avatar
        , android.widget.TextView messageText
        , android.widget.TextView countText
        , android.view.View divider
        , android.widget.TextView badgeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.timeText = timeText;
        this.avatar = avatar;
        this.messageText = messageText;
        this.countText = countText;
        this.divider = divider;
        this.badgeText = badgeText;
    }
    /**
     * Both setters accept null, and the subclass decides what a null does to the views.
     */
    public abstract void setViewModel(@Nullable com.netease.lookabroad.privateMsg.vm.ExtendViewModel viewModel);
    public abstract void setExtendData(@Nullable com.netease.lookabroad.privateMsg.extend.ExtendData extendData);
}
