/*
 * Declares a private-message item binding with one text view and two bindable values, an
 * ExtendViewModel and a click listener. Subclasses implement the setters. The inflate methods
 * build LayoutIds.PRIVATE_MSG_ITEM without attaching the returned root to any parent.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.privateMsg.vm.ExtendViewModel;
import com.netease.lookabroad.user.LayoutIds;

public abstract class PrivateMsgItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @Bindable
  protected ExtendViewModel viewModel;

  @Bindable
  protected View.OnClickListener clickListener;

  protected PrivateMsgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setViewModel(@Nullable ExtendViewModel viewModel);

  /**
   * Uses the default binding component.
   */
  @NonNull
  public static PrivateMsgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivateMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, no parent layout params are applied at inflation.
    return ViewDataBinding.<PrivateMsgItemBinding>inflateInternal(inflater, LayoutIds.PRIVATE_MSG_ITEM, null, false, component);
  }
}
