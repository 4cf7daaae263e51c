/*
 * Holds the views of the multi-mic guide chat item and two bindable variables, a profile and the
 * guide message, for a concrete subclass to bind. The constructor keeps the avatar, action button
 * and two text views. The setters are abstract, while the getters read the protected fields.
 * inflate builds the layout through the data binding library with its default component and casts
 * the result to this type.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.LayoutIds;
import com.netease.cloudmusic.live.demo.chat.message.MultiMicGuideMessage;
import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

/**
 * Base binding for item_chat_multi_mic_guide: the guide message with the anchor's avatar and the
 * apply button.
 */
public abstract class MultiMicGuideBinding extends ViewDataBinding {
    @NonNull
    public final AvatarImage avatar;
    @NonNull
    public final CommonButton actionButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    @Bindable
    protected Profile profile;
    @Bindable
    protected MultiMicGuideMessage guideMessage;

    protected MultiMicGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AvatarImage avatar, CommonButton actionButton, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setProfile(@Nullable Profile profile);

    public abstract void setGuideMessage(@Nullable MultiMicGuideMessage guideMessage);

    @Nullable
    public Profile getProfile() {
        return profile;
    }

    @Nullable
    public MultiMicGuideMessage getGuideMessage() {
        return guideMessage;
    }

    @NonNull
    public static MultiMicGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The cast holds only when the layout inflates to a binding of this type; otherwise it
        // throws ClassCastException.
        return (MultiMicGuideBinding)inflateInternal(inflater, LayoutIds.item_chat_multi_mic_guide, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
