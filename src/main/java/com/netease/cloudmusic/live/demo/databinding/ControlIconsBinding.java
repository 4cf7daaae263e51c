/*
 * Abstract binding for a row of five image icons separated by two divider views. It holds the view
 * references a subclass constructor hands in and three bindable values: a chat model, a click
 * listener and an RTC model. Subclasses decide which of those values reach the views and when.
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

public abstract class ControlIconsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final View secondDivider;

  @Bindable
  protected ChatViewModel mState;

  @Bindable
  protected View.OnClickListener mClickListener;

  @Bindable
  protected RtcViewModel mRtcState;

  /**
   * Views arrive by position, and five of them share the ImageView type, so a subclass that swaps
   * two arguments still compiles but binds the wrong icon.
   */
  protected ControlIconsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, View firstDivider,
      ImageView fourthIcon, ImageView fifthIcon, View secondDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.firstDivider = firstDivider;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.secondDivider = secondDivider;
  }

  public abstract void setState(@Nullable ChatViewModel state);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setRtcState(@Nullable RtcViewModel rtcState);
}
