/*
 * Holds a binding whose one exposed view is a ChatTextView, and gives static inflate methods that
 * build it from the LayoutIds.chat_text_view layout. The three-argument inflate forwards to the
 * four-argument one with the data binding library's default component. That overload then passes
 * inflation and the view lookup to ViewDataBinding.inflateInternal.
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

public abstract class ChatTextViewBinding extends ViewDataBinding {
  @NonNull
  public final ChatTextView chatText;

  protected ChatTextViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChatTextView chatText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatText = chatText;
  }

  @NonNull
  public static ChatTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none was registered, and the nullable component
    // parameter below accepts that.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChatTextViewBinding>inflateInternal(inflater, LayoutIds.chat_text_view, root, attachToRoot, component);
  }
}
