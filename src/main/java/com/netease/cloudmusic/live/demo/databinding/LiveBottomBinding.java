/*
 * Declares the typed view fields and bindable variables for the anchor's bottom panel, and leaves
 * the three variable setters abstract for a concrete binding. The constructor hands the root and
 * observed-field count to ViewDataBinding, then stores the five views. The getters read the
 * protected fields, which this class never writes, so they return null until a subclass setter
 * stores a value.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel;
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel;

/**
 * Base binding for live_layout_bottom_panel: the anchor's bottom buttons (gift records, mic
 * switch) with their red dots.
 */
public abstract class LiveBottomBinding extends ViewDataBinding {
    @NonNull
    public final ImageView giftRecordButton;
    @NonNull
    public final ImageView micSwitchButton;
    /**
     * A plain View rather than an ImageView, so only generic view calls such as visibility apply
     * to it.
     */
    @NonNull
    public final View micStateRedDot;
    @NonNull
    public final View redDot;
    @NonNull
    public final ImageView localMusicButton;

    @Bindable
    protected ChatViewModel chatViewModel;
    @Bindable
    protected View.OnClickListener clickListener;
    @Bindable
    protected RtcViewModel rtcViewModel;

    protected LiveBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView giftRecordButton, ImageView micSwitchButton, View micStateRedDot, View redDot,
            ImageView localMusicButton) {
        // The base constructor must run before the final view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.giftRecordButton = giftRecordButton;
        this.micSwitchButton = micSwitchButton;
        this.micStateRedDot = micStateRedDot;
        this.redDot = redDot;
        this.localMusicButton = localMusicButton;
    }

    /**
     * Nullable: passing null is allowed and clears the variable in whatever the implementation
     * binds.
     */
    public abstract void setChatViewModel(@Nullable ChatViewModel chatViewModel);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setRtcViewModel(@Nullable RtcViewModel rtcViewModel);

    @Nullable
    public ChatViewModel getChatViewModel() {
        // Returns the current field value without scheduling a rebind.
        return chatViewModel;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Nullable
    public RtcViewModel getRtcViewModel() {
        return rtcViewModel;
    }
}
