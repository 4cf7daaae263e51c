/*
 * Declares the typed view holder for the chat follow-button layout. It exposes the chat text view
 * and the follow button as final fields, and it keeps the RoomSubscribeViewModel that a concrete
 * subclass binds to them. Callers get an instance through the static inflate methods, which hand
 * the layout id to the data binding runtime, and then call setViewModel to start binding.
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

import com.netease.cloudmusic.live.demo.LayoutIds;
import com.netease.cloudmusic.live.demo.chat.widget.ChatTextView;
import com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel;
import com.netease.cloudmusic.live.demo.middle.FollowButton;

public abstract class ChatFollowButtonBinding extends ViewDataBinding {
  @NonNull
  public final ChatTextView chatText;

  @NonNull
  public final FollowButton followButton;

  @Bindable
  protected RoomSubscribeViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will watch. The
   * view arguments come from the subclass's own view lookup.
   */
  protected ChatFollowButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChatTextView chatText, FollowButton followButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatText = chatText;
    this.followButton = followButton;
  }

  /**
   * Left to the concrete subclass, which stores the model and schedules the views to be refreshed
   * from it.
   */
  public abstract void setViewModel(@Nullable RoomSubscribeViewModel viewModel);

  @NonNull
  public static ChatFollowButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatFollowButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates LayoutIds.chatFollowButton and returns the binding the runtime
    // created for that layout, typed as this class.
    return ViewDataBinding.<ChatFollowButtonBinding>inflateInternal(inflater, LayoutIds.chatFollowButton, root, attachToRoot, component);
  }
}
