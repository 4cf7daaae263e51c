/*
 * Holds an avatar, a button, title and subtitle TextViews and a divider for a user item layout,
 * plus a bindable name string in mName. The constructor forwards the binding component, root and
 * local field count to ViewDataBinding, then stores each view in a final field.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CustomButton;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class LiveUserItemBinding extends ViewDataBinding {

    @NonNull
    public final AvatarImage avatar;
    @NonNull
    public final CustomButton button;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final View divider;

    /**
     * The parameters are stored in the fields of the same name, so a subclass must pass the views
     * in this order.
     */
    protected LiveUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AvatarImage avatar, CustomButton button, TextView titleView, TextView subtitleView,
            View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.button = button;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.divider = divider;
    }

    /**
     * mName starts null and is protected, so only this class, its subclasses and the package can
     * assign it.
     */
    @Bindable
    protected String mName;
}
