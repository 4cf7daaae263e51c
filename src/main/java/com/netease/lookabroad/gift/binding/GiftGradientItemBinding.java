/*
 * Declares the typed binding for the gift_gradient_item layout. It holds three bindable inputs (an
 * ObservableBoolean enabled flag, a Gift and a PackItem) and five child views. Inflation goes
 * through ViewDataBinding.inflateInternal with the layout id. GiftGradientItemBindingImpl, below,
 * implements the setters and turns those inputs into view state each time a rebind runs.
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
import com.netease.lookabroad.gift.panel.widget.GiftGradientTag;
import com.netease.play.gift.meta.Gift;
import com.netease.play.gift.meta.PackItem;

public abstract class GiftGradientItemBinding extends ViewDataBinding {
  /**
   * Kept as an ObservableBoolean so the concrete binding can listen to it and rebind when its
   * value flips, without another setEnabled call.
   */
  @Bindable
  protected ObservableBoolean mEnabled;

  @Bindable
  protected Gift mGift;

  @Bindable
  protected PackItem mPackItem;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final GiftGradientTag gradientTag;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final com.netease.cloudmusic.ui.PreviewDraweeView preview;

  @NonNull
  public final TextView priceText;

  /**
   * The argument order is fixed by this signature. GiftGradientItemBindingImpl fills it from its
   * mapped bindings array in slot order 5, 3, 1, 2, 4.
   */
  protected GiftGradientItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GiftGradientTag gradientTag, TextView nameText, PreviewDraweeView preview, TextView priceText,
      AppCompatTextView badgeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gradientTag = gradientTag;
    this.nameText = nameText;
    this.preview = preview;
    this.priceText = priceText;
    this.badgeText = badgeText;
  }

  public abstract void setEnabled(@Nullable ObservableBoolean enabled);

  public abstract void setGift(@Nullable Gift gift);

  /**
   * In the concrete binding, the PackItem only decides whether the root is visible, while the Gift
   * feeds the preview and both text views.
   */
  public abstract void setPackItem(@Nullable PackItem packItem);

  @NonNull
  public static GiftGradientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so most callers need only the three-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftGradientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GiftGradientItemBinding>inflateInternal(inflater, GiftLayouts.gift_gradient_item, root, attachToRoot, component);
  }
}
