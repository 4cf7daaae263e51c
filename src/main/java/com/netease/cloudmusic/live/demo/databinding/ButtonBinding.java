/*
 * Abstract binding for the button layout: a concrete subclass supplies the image view and
 * implements setButtonInfo, while the static inflate methods create an instance from
 * LayoutIds.layoutButton. The three-argument inflate passes the default binding component on to
 * the four-argument form, which does the actual inflation.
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
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo;
import com.netease.cloudmusic.ui.CommonSimpleDraweeView;

public abstract class ButtonBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final CommonSimpleDraweeView image;

  @Bindable
  protected ButtonInfo mButtonInfo;

  protected ButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonSimpleDraweeView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  public abstract void setButtonInfo(@Nullable ButtonInfo buttonInfo);

  @NonNull
  public static ButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; with attachToRoot false the
    // view is not added to root, which then only supplies layout parameters.
    return ViewDataBinding.<ButtonBinding>inflateInternal(inflater, LayoutIds.layoutButton, root, attachToRoot, component);
  }
}
