/*
 * Abstract data binding base that holds five views of a user state layout, handed over by a
 * subclass constructor. It also holds a bindable click listener and a UserStateMeta, which the
 * subclass binds into those views after the abstract setters change them.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class UserStateBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView blockButton;
    @NonNull
    public final android.widget.LinearLayout buttonLayout;
    @NonNull
    public final android.widget.TextView reportButton;
    @NonNull
    public final android.widget.LinearLayout itemContainer;
    @NonNull
    public final android.widget.TextView unblockButton;

    @Bindable
    protected android.view.View.OnClickListener clickListener;
    @Bindable
    protected com.netease.lookabroad.user.vm.UserStateMeta userStateMeta;

    /**
     * Stores each view as given. The subclass resolves them from the inflated layout.
     */
    protected UserStateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView blockButton
        , android.widget.LinearLayout buttonLayout
        , android.widget.TextView reportButton
        , android.widget.LinearLayout itemContainer
        , android.widget.TextView unblockButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blockButton = blockButton;
        this.buttonLayout = buttonLayout;
        this.reportButton = reportButton;
        this.itemContainer = itemContainer;
        this.unblockButton = unblockButton;
    }
    /**
     * Both setters accept null, and the subclass decides what a null does to the buttons.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
    public abstract void setUserStateMeta(@Nullable com.netease.lookabroad.user.vm.UserStateMeta userStateMeta);
}
