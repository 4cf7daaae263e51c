/*
 * Holds the views of the admin-invite dialog layout and its one bindable title for subclasses that
 * do the binding. The constructor hands the root and field count to the data binding base and
 * keeps the five view references. setTitle is left to the concrete class, and getTitle returns the
 * protected title field, which stays null until something assigns it.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CustomButton;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

/**
 * Base binding for kl_dialog_become_admin: avatar, title, subtitle, action button and the framed
 * container; the one bindable is the title.
 */
public abstract class LiveRoomBinding extends ViewDataBinding {
    @NonNull
    public final AvatarImage avatar;
    @NonNull
    public final CustomButton actionButton;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final View container;

    @Bindable
    protected String title;

    protected LiveRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AvatarImage avatar, CustomButton actionButton, TextView subtitleView, TextView titleView,
            View container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.actionButton = actionButton;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.container = container;
    }

    public abstract void setTitle(@Nullable String title);

    @Nullable
    public String getTitle() {
        return title;
    }
}
