/*
 * Abstract binding for the chat text layout that exposes its ChatTextView, assigned once in the
 * protected constructor; the static inflate methods build a concrete instance from
 * LayoutIds.layoutChatText.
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

public abstract class ChatTextBinding2 extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ChatTextView chatText;

  protected ChatTextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ChatTextView chatText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatText = chatText;
  }

  @NonNull
  public static ChatTextBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered with DataBindingUtil as the default, so callers without a
    // component of their own still get one passed to inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatTextBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ChatTextBinding2>inflateInternal(inflater, LayoutIds.layoutChatText, root, attachToRoot, component);
  }
}
