/*
 * Abstract binding for a user card that stores four view references (an avatar image, two image
 * views and a name text view) for concrete subclasses that locate them and pass them to the
 * constructor. It declares no variables or binding logic of its own.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class UserCardBaseBinding extends ViewDataBinding {

    @NonNull
    public final AvatarImage avatar;

    @NonNull
    public final ImageView avatarName;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final TextView nameText;

    protected UserCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AvatarImage avatar
        , ImageView avatarName
        , ImageView rightIcon
        , TextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.avatarName = avatarName;
        this.rightIcon = rightIcon;
        this.nameText = nameText;
    }
}
