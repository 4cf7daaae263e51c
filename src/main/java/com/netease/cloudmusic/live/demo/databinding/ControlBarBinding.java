/*
 * Abstract binding for a control bar with a title, four icons and a divider, plus four bindable
 * inputs: a chat view model, an RTC view model exposed as user, a click listener and an observable
 * count. The views are fixed at construction and exposed as final fields. The inputs live in
 * protected fields. Their setters are abstract and left to a subclass, and the getters only read
 * the fields back, so each getter returns null until the subclass stores a value.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel;
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel;

public abstract class ControlBarBinding extends ViewDataBinding {
    @Bindable
    protected ChatViewModel mChatViewModel;

    @Bindable
    protected RtcViewModel mUser;

    @Bindable
    protected View.OnClickListener mClickListener;

    @Bindable
    protected ObservableInt mCount;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView iconFirst;

    @NonNull
    public final ImageView iconSecond;

    @NonNull
    public final ImageView iconThird;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView iconFourth;

    protected ControlBarBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, View divider, ImageView iconFourth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.divider = divider;
        this.iconFourth = iconFourth;
    }

    public abstract void setChatViewModel(@Nullable ChatViewModel chatViewModel);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setUser(@Nullable RtcViewModel user);

    public abstract void setCount(@Nullable ObservableInt count);

  @Nullable
  public ChatViewModel getChatViewModel() {
    return mChatViewModel;
  }

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Returns the holder itself, not its int value; callers call get() on it to read the number.
   */
  @Nullable
  public androidx.databinding.ObservableInt getCount() {
    return mCount;
  }

  @Nullable
  public RtcViewModel getUser() {
    return mUser;
  }
}
