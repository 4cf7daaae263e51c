/*
 * Declares the view holder for the chat text layout, whose single view is a ChatTextView, and
 * inflates that layout through the data binding runtime. A subclass hands the resolved view to the
 * constructor. Callers get an instance from either inflate method and then read chatText directly.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.LayoutIds;
import com.netease.cloudmusic.live.demo.chat.widget.ChatTextView;

public abstract class ChatTextBinding extends ViewDataBinding {
    @NonNull
    public final ChatTextView chatText;

    protected ChatTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ChatTextView chatText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatText = chatText;
    }

    @NonNull
    public static ChatTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Passes the runtime's default binding component, so the result matches calling the
        // four-argument overload with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ChatTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return (ChatTextBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.chat_text, root, attachToRoot, component);
    }
}
