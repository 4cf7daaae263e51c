/*
 * Abstract binding for a layout with an avatar, an action button and two text views, plus a
 * profile and an RtcNotifyMessage as bindable variables. The static inflate methods build the
 * concrete binding through ViewDataBinding.inflateInternal for layout R.layout.l. Setters are left
 * to a subclass, and the getters return whatever the subclass last stored.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class RtcProfileBinding extends ViewDataBinding {
    @NonNull
    public final com.netease.lookabroad.appcommon.ui.avatar.AvatarImage avatar;
    @NonNull
    public final com.netease.cloudmusic.ui.button.CommonButton actionButton;
    @NonNull
    public final android.widget.TextView primaryText;
    @NonNull
    public final android.widget.TextView secondaryText;
    @Bindable
    protected com.netease.cloudmusic.live.demo.rtc.RtcNotifyMessage rtcMessage;
    @Bindable
    protected com.netease.lookabroad.appcommon.profile.Profile profile;
    /**
     * The four view references are final and assigned only here, so a subclass must pass views
     * already cast from its mapped bindings.
     */
    protected RtcProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.lookabroad.appcommon.ui.avatar.AvatarImage avatar
        , com.netease.cloudmusic.ui.button.CommonButton actionButton
        , android.widget.TextView primaryText
        , android.widget.TextView secondaryText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.actionButton = actionButton;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
    @NonNull
    public static RtcProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RtcProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if inflateInternal returns a binding for this layout. attachToRoot
        // decides whether the inflated view is added to root.
        return (RtcProfileBinding)ViewDataBinding.inflateInternal(inflater, com.netease.cloudmusic.live.demo.R.layout.l, root, attachToRoot, bindingComponent);
    }
    public abstract void setProfile(@Nullable com.netease.lookabroad.appcommon.profile.Profile Profile);
    public abstract void setRtcMessage(@Nullable com.netease.cloudmusic.live.demo.rtc.RtcNotifyMessage RtcMessage);

    @Nullable
    public com.netease.cloudmusic.live.demo.rtc.RtcNotifyMessage getRtcMessage() {
      return rtcMessage;
    }

    @Nullable
    public com.netease.lookabroad.appcommon.profile.Profile getProfile() {
      return profile;
    }
}
