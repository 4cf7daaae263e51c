/*
 * Holds the name text and icon image of an icon-with-text item layout, and inflates that layout
 * without a parent.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.R;

public abstract class ItemIconTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView iconImage;

  protected ItemIconTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, ImageView iconImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.iconImage = iconImage;
  }

  @NonNull
  public static ItemIconTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates using the default component currently set on DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemIconTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the root comes back detached for the caller to add, and
    // the cast requires this layout's binding to extend this class.
    return (ItemIconTextBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_icon_text, null, false, component);
  }
}
