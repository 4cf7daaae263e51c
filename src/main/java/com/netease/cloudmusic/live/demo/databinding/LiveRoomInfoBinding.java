/*
 * Holds the views of a room info layout: a ConstraintLayout slot background, a RoomNumberView, an
 * info container, a cover image, title and nickname text, a badge icon and an AvatarImage. The
 * constructor forwards the binding component, root and local field count to ViewDataBinding, then
 * stores each view in a final field. The static inflate method takes the default component from
 * DataBindingUtil and calls inflateWithComponent. That method inflates LayoutIds.liveRoomInfo
 * through ViewDataBinding.inflateInternal and casts the result. No bindable variables are
 * declared, so callers fill the views themselves.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.LayoutIds;
import com.netease.cloudmusic.live.demo.gift.slot.widget.RoomNumberView;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public abstract class LiveRoomInfoBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout slotBackground;
    @NonNull
    public final RoomNumberView roomNumber;
    @NonNull
    public final LinearLayout infoContainer;
    @NonNull
    public final CommonSimpleDraweeView cover;
    @NonNull
    public final TextView title;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final TextView nickname;
    @NonNull
    public final AvatarImage slotAvatar;

    /**
     * Argument order must match the layout's view order as mapped by the implementing class, since
     * each parameter is stored in the field of the same name.
     */
    protected LiveRoomInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout slotBackground, RoomNumberView roomNumber, LinearLayout infoContainer,
            CommonSimpleDraweeView cover, TextView title, ImageView badge, TextView nickname,
            AvatarImage slotAvatar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.slotBackground = slotBackground;
        this.roomNumber = roomNumber;
        this.infoContainer = infoContainer;
        this.cover = cover;
        this.title = title;
        this.badge = badge;
        this.nickname = nickname;
        this.slotAvatar = slotAvatar;
    }

    @NonNull
    public static LiveRoomInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false the parent only supplies layout params; when it is true the
        // inflated view is added to the parent as well.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LiveRoomInfoBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on LayoutIds.liveRoomInfo producing this binding type; any other type
        // would throw ClassCastException.
        return (LiveRoomInfoBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.liveRoomInfo, root, attachToRoot, component);
    }
}
