/*
 * Abstract binding for a room popup. It holds name, fans, follow and share text views, an action
 * row and a close view, all fixed at construction, plus two bindable inputs: a RoomPopupInfo and a
 * click listener. The setters are abstract. The getters only return the protected fields, so both
 * return null until a subclass stores a value.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo;

public abstract class RoomPopupBinding extends ViewDataBinding {

    @Bindable
    protected RoomPopupInfo mRoomInfo;
    @Bindable
    protected View.OnClickListener mClickListener;

    protected RoomPopupBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nameView, TextView fansView, TextView followView, TextView shareView, LinearLayout actionContainer, TextView closeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.fansView = fansView;
        this.followView = followView;
        this.shareView = shareView;
        this.actionContainer = actionContainer;
        this.closeView = closeView;
    }
    @NonNull
    public final TextView nameView;
    @NonNull
    public final TextView fansView;
    @NonNull
    public final TextView followView;
    @NonNull
    public final TextView shareView;
    @NonNull
    public final LinearLayout actionContainer;
    @NonNull
    public final TextView closeView;

    public abstract void setRoomPopupInfo(@Nullable RoomPopupInfo RoomInfo);

    /**
     * Listener for the popup's clickable views; which views receive it is decided by the subclass.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

    @Nullable
    public RoomPopupInfo getRoomPopupInfo() {
        return mRoomInfo;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
