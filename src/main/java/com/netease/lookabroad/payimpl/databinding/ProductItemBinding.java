/*
 * Exposes a product row's view binding: a LinearLayout container plus item and selected variables,
 * whose values subclasses push into views through setItem and setSelected. Static inflate methods
 * build an instance from the PRODUCT_ITEM layout, and the shorter form passes the default binding
 * component.
 */
package com.netease.lookabroad.payimpl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.payimpl.PayLayouts;
import com.netease.lookabroad.pay.ProductItem;

public abstract class ProductItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @Bindable
  protected ProductItem mItem;

  @Bindable
  protected Boolean mSelected;

  /**
   * Receives the container already found in the inflated tree by the implementing subclass.
   */
  protected ProductItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @Nullable
  public ProductItem getItem() {
    return mItem;
  }

  @Nullable
  public Boolean getSelected() {
    return mSelected;
  }

  public abstract void setItem(@Nullable ProductItem item);

  public abstract void setSelected(@Nullable Boolean selected);

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The inflated view is added to root only when attachToRoot is true; otherwise root, if given,
    // only supplies layout parameters.
    return ViewDataBinding.<ProductItemBinding>inflateInternal(inflater, PayLayouts.PRODUCT_ITEM, root, attachToRoot, component);
  }
}
