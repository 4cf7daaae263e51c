/*
 * Declares the typed view references for an avatar list item: a background view, an avatar image,
 * an icon and three text views. The subclass constructor resolves each view from the inflated
 * layout and passes it in, so every field is set once and never reassigned.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class AvatarItemBinding extends ViewDataBinding {

    /**
     * Hands the binding component, root view and count of observed local fields to
     * ViewDataBinding, then stores each view. The parameter order decides which view lands in
     * which field, so a subclass must pass the views in exactly this order.
     */
    protected AvatarItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View background
            , TextView titleText
            , ImageView avatarIcon
            , TextView subtitleText
            , SimpleDraweeView avatar
            , TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.titleText = titleText;
        this.avatarIcon = avatarIcon;
        this.subtitleText = subtitleText;
        this.avatar = avatar;
        this.nameText = nameText;
    }

    @NonNull
    public final View background;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView avatarIcon;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final SimpleDraweeView avatar;
    @NonNull
    public final TextView nameText;

}
