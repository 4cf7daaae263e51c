/*
 * Abstract binding for the simple chat item layout that exposes its ChatTextView. The static
 * inflate methods inflate LayoutIds.kl_chat_item_simple through the data binding runtime and cast
 * the result, which relies on that layout producing a ChatItemSimpleBinding subclass.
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

public abstract class ChatItemSimpleBinding extends ViewDataBinding {
    // views
    @NonNull
    public final com.netease.cloudmusic.live.demo.chat.widget.ChatTextView chatText;

    protected ChatItemSimpleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.cloudmusic.live.demo.chat.widget.ChatTextView chatText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatText = chatText;
    }

    @NonNull
    public static ChatItemSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; root and attachToRoot go straight to the
        // inflation, so with attachToRoot false the view comes back unattached.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ChatItemSimpleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ChatItemSimpleBinding)inflateInternal(inflater, LayoutIds.kl_chat_item_simple, root, attachToRoot, component);
    }

}
