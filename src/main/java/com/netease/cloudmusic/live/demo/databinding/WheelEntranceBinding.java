/*
 * Abstract binding for the lottery-wheel entry: a title text, the wheel entry view and one
 * bindable wheel model. The static inflate methods create it from the layout_lottery_wheel layout,
 * and subclasses fill it in.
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

import com.netease.cloudmusic.live.demo.R;
import com.netease.cloudmusic.live.demo.bottom.wheel.ui.WheelEntryView;
import com.netease.cloudmusic.live.demo.module.binding.WheelViewModel;

public abstract class WheelEntranceBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final WheelEntryView wheelEntry;

  @Bindable
  protected WheelViewModel mWheelItem;

  protected WheelEntranceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, WheelEntryView wheelEntry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.wheelEntry = wheelEntry;
  }

  public abstract void setWheelItem(@Nullable WheelViewModel wheelItem);

  @NonNull
  public static WheelEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WheelEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The result is typed as this abstract class, whichever subclass the data binding mapper
    // creates for the layout; the four-argument form stays for callers that pass their own
    // component.
    return ViewDataBinding.<WheelEntranceBinding>inflateInternal(inflater, R.layout.layout_lottery_wheel, root, attachToRoot, component);
  }
}
