/*
 * Abstract data-binding holder for a layout with a cover image and two AvatarImage views. It
 * stores the three @Bindable string variables, while AvatarBindingImpl supplies their setters and
 * pushes the values into these views.
 */
package com.netease.lookabroad.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class AvatarBinding extends androidx.databinding.ViewDataBinding {

    @Bindable
    protected String subtitle;
    @Bindable
    protected String avatarUrl;
    @Bindable
    protected String imageUrl;
    @NonNull
    public final CommonSimpleDraweeView coverImage;
    @NonNull
    public final AvatarImage avatar;
    @NonNull
    public final AvatarImage avatarBadge;

    /**
     * The views arrive already cast by AvatarBindingImpl, which takes each one from a fixed slot
     * of its bindings array.
     */
    protected AvatarBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonSimpleDraweeView coverImage, AvatarImage avatar, AvatarImage avatarBadge) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.avatar = avatar;
        this.avatarBadge = avatarBadge;
    }
}
