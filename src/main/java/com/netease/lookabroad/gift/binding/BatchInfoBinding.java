/*
 * Defines the typed view binding for the batch_info layout. It holds two bindable values, a
 * BatchInfo and a checked flag, and exposes the titleText view. Callers get an instance from
 * inflate, which passes the layout id to ViewDataBinding.inflateInternal and returns the concrete
 * binding created for that layout.
 */
package com.netease.lookabroad.gift.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.gift.GiftLayouts;
import com.netease.play.gift.meta.BatchInfo;

public abstract class BatchInfoBinding extends ViewDataBinding {
  @Bindable
  protected BatchInfo mBatchInfo;

  @Bindable
  protected Boolean mChecked;

  @NonNull
  public final TextView titleText;

  protected BatchInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  public abstract void setBatchInfo(@Nullable BatchInfo batchInfo);

  public abstract void setChecked(@Nullable Boolean checked);

  @NonNull
  public static BatchInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component set through DataBindingUtil, so binding adapters that need a
    // component receive the same one for every layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BatchInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated root is added to root; root may be null, in which case
    // the hierarchy is returned unattached.
    return ViewDataBinding.<BatchInfoBinding>inflateInternal(inflater, GiftLayouts.batch_info, root, attachToRoot, component);
  }
}
