/*
 * Binds the live room's bottom control bar. Three variables (chat view model, click listener, RTC
 * view model) own dirty bits 0x1, 0x2 and 0x4, and invalidateAll uses 0x8. executeBindings reads
 * only the click listener and fans it out to five buttons, so one handler serves the whole bar and
 * has to tell the buttons apart itself. Setting either view model marks its bit and requests a
 * rebind, but the update mask does not include those bits.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;


/**
 * Binding for live_layout_bottom_panel: the bottom buttons share the click listener.
 */
public class LiveLayoutBottomPanelBinding extends LiveBottomBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1L;
    // the chat (iv_records) and more (iv_more) buttons: click only, no field
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;

    public LiveLayoutBottomPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, five views handed to the base class, and the two image buttons
        // kept in this class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LiveLayoutBottomPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        ((View) bindings[2]).setTag(null);
        ((View) bindings[3]).setTag(null);
        ((View) bindings[4]).setTag(null);
        ((View) bindings[5]).setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // Marking the full-refresh bit makes the first executeBindings attach the current
        // listener, even a null one, when setClickListener has never been called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The three ids are checked in turn; any other id returns false to signal it is not a
        // variable of this layout.
        if (com.netease.cloudmusic.live.demo.BR.chatViewModel == variableId) {
            setChatViewModel((com.netease.cloudmusic.live.demo.chatvm.ChatViewModel) variable);
            return true;
        }
        if (com.netease.cloudmusic.live.demo.BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
            return true;
        }
        if (com.netease.cloudmusic.live.demo.BR.rtcViewModel == variableId) {
            setRtcViewModel((com.netease.cloudmusic.live.demo.rtc.RtcViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setChatViewModel(@Nullable com.netease.cloudmusic.live.demo.chatvm.ChatViewModel value) {
        this.chatViewModel = value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.chatViewModel);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener value) {
        this.clickListener = value;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setRtcViewModel(@Nullable com.netease.cloudmusic.live.demo.rtc.RtcViewModel value) {
        this.rtcViewModel = value;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.netease.cloudmusic.live.demo.BR.rtcViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0xa is the listener bit 0x2 plus the full-refresh bit 0x8: setRtcViewModel leaves
        // 0x4, and 0x4 & 0xa is 0, so no listener is reattached.
        if ((dirtyFlags & 0xaL) != 0) {
            // Each button receives the same instance, so a new listener replaces the old one on
            // all five at once.
            this.giftRecordButton.setOnClickListener(clickListener);
            this.micSwitchButton.setOnClickListener(clickListener);
            this.localMusicButton.setOnClickListener(clickListener);
            this.mboundView6.setOnClickListener(clickListener);
            this.mboundView7.setOnClickListener(clickListener);
        }
    }
}
