/*
 * Declares the typed view fields and the three bindable values of the live-start header layout.
 * The concrete binding passes in the views it has located and implements the setters, which
 * LiveStartActionsBinding does by marking dirty bits and requesting a rebind.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel;
import com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel;

public abstract class LiveStartControlsBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final Space startSpace;
    @NonNull
    public final Space endSpace;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final Chronometer durationTimer;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final TextView countView;
    /**
     * Protected so subclass setters can store into them and executeBindings can read them; each is
     * null until set.
     */
    @Bindable
    protected RoomDetailViewModel mRoomDetailModel;
    @Bindable
    protected LiveRoomViewModel mLiveStatsModel;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Only assigns the fields; the views are already inflated and located by the caller.
     */
    protected LiveStartControlsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleView, Space startSpace, Space endSpace, TextView subtitleView
        , Chronometer durationTimer, TextView statusView, TextView countView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.startSpace = startSpace;
        this.endSpace = endSpace;
        this.subtitleView = subtitleView;
        this.durationTimer = durationTimer;
        this.statusView = statusView;
        this.countView = countView;
    }
    /**
     * Each is abstract and takes null, leaving null handling to the implementing class.
     */
    public abstract void setRoomDetailModel(@Nullable RoomDetailViewModel roomDetailModel);
    public abstract void setLiveStatsModel(@Nullable LiveRoomViewModel liveStatsModel);
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
