/*
 * Abstract binding for the anonymous-feed layout. It exposes a button, an icon and a text view,
 * plus one bindable CommonAnonymousMeta that supplies their resources. Subclasses implement
 * setMeta to store the value and trigger a rebind, and the static inflate methods load
 * LayoutResIds.feedAnonymous.
 */
package com.netease.lookabroad.home.interf.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.lookabroad.home.interf.LayoutResIds;
import com.netease.lookabroad.home.meta.CommonAnonymousMeta;

public abstract class FeedAnonymousBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final CommonButton button;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView text;

  /**
   * The subclass's executeBindings reads this for the button text, title and image resource ids,
   * and falls back to 0 for each when it is null.
   */
  @Bindable
  protected CommonAnonymousMeta meta;

  protected FeedAnonymousBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonButton button, AppCompatImageView icon, AppCompatTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.icon = icon;
    this.text = text;
  }

  public abstract void setMeta(@Nullable CommonAnonymousMeta meta);

  @NonNull
  public static FeedAnonymousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component path; the four-argument overload does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeedAnonymousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The mapper returns a FeedAnonymousBindingImpl for this layout's root.
    return ViewDataBinding.<FeedAnonymousBinding>inflateInternal(inflater, LayoutResIds.feedAnonymous, root, attachToRoot, component);
  }
}
