/*
 * Declares the typed binding for the gift_pack_item layout. It holds three bindable inputs (an
 * observable enabled flag, a Gift and a PackItem) and four child views. Its inflate overloads
 * resolve the layout through ViewDataBinding.inflateInternal. GiftPackItemBindingImpl, below,
 * supplies the setters and maps the inputs onto those views.
 */
package com.netease.lookabroad.gift.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.PreviewDraweeView;
import com.netease.lookabroad.gift.GiftLayouts;
import com.netease.play.gift.meta.Gift;
import com.netease.play.gift.meta.PackItem;

public abstract class GiftPackItemBinding extends ViewDataBinding {
  @Bindable
  protected ObservableBoolean mEnabled;

  @Bindable
  protected Gift mGift;

  @Bindable
  protected PackItem mPackItem;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final PreviewDraweeView preview;

  /**
   * GiftPackItemBindingImpl passes slots 1, 2, 4 and 3 of its bindings array in this argument
   * order.
   */
  protected GiftPackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PreviewDraweeView preview, TextView nameText, AppCompatTextView badgeText,
      TextView infoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.preview = preview;
    this.nameText = nameText;
    this.badgeText = badgeText;
    this.infoText = infoText;
  }

  /**
   * The flag is observed by the concrete binding, so flipping its value later triggers a rebind on
   * its own.
   */
  public abstract void setEnabled(@Nullable ObservableBoolean enabled);

  public abstract void setGift(@Nullable Gift gift);

  /**
   * In the concrete binding, the PackItem drives root visibility and infoText, while the Gift
   * drives the preview and name.
   */
  public abstract void setPackItem(@Nullable PackItem packItem);

  @NonNull
  public static GiftPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftPackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GiftPackItemBinding>inflateInternal(inflater, GiftLayouts.gift_pack_item, root, attachToRoot, component);
  }
}
