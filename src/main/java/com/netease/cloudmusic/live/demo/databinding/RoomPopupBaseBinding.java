package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo;

/**
 * Base binding for a room popup. It holds a title, five action texts inside actionLayout and two
 * texts inside bottomLayout, bound to RoomPopupInfo.
 */
public abstract class RoomPopupBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView firstAction;

  @NonNull
  public final TextView secondAction;

  @NonNull
  public final TextView thirdAction;

  @NonNull
  public final TextView fourthAction;

  @NonNull
  public final TextView fifthAction;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView bottomLeftText;

  @NonNull
  public final TextView bottomRightText;

  @Bindable
  protected RoomPopupInfo mPopupInfo;

  /**
   * One listener shared by the popup's texts. Which views receive it is decided by the concrete
   * binding.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  protected RoomPopupBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, LinearLayout actionLayout, TextView firstAction, TextView secondAction,
      TextView thirdAction, TextView fourthAction, TextView fifthAction, LinearLayout bottomLayout,
      TextView bottomLeftText, TextView bottomRightText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.actionLayout = actionLayout;
    this.firstAction = firstAction;
    this.secondAction = secondAction;
    this.thirdAction = thirdAction;
    this.fourthAction = fourthAction;
    this.fifthAction = fifthAction;
    this.bottomLayout = bottomLayout;
    this.bottomLeftText = bottomLeftText;
    this.bottomRightText = bottomRightText;
  }

  public abstract void setPopupInfo(@Nullable RoomPopupInfo popupInfo);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
