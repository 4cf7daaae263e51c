/*
 * Declares the room info binding's six view references and three bindable variables, with setters
 * left to a subclass. Its constructor stores the views handed over after layout mapping, and the
 * protected @Bindable fields hold the values the subclass binds to them.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel;

public abstract class RoomInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final Space spacer;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView countView;
    @NonNull
    public final TextView timeView;
    @Bindable
    protected View.OnClickListener clickListener;
    @Bindable
    protected RoomDetailViewModel roomDetailViewModel;
    @Bindable
    protected LiveRoomViewModel roomInfoViewModel;

    /**
     * _localFieldCount is handed to ViewDataBinding as the number of observable slots.
     */
    protected RoomInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView,
                           ImageView iconView, Space spacer, TextView nameView, TextView countView, TextView timeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.spacer = spacer;
        this.nameView = nameView;
        this.countView = countView;
        this.timeView = timeView;
    }

    /**
     * Each setter takes a nullable value for the protected field of the same name.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setRoomInfoViewModel(@Nullable LiveRoomViewModel roomInfoViewModel);

    public abstract void setRoomDetailViewModel(@Nullable RoomDetailViewModel roomDetailViewModel);
}
