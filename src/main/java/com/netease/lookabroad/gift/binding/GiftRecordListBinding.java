/*
 * Declares the typed binding for the gift_record_list layout. It holds a FlowRecordViewModel and
 * exposes the record list and the empty-text view. GiftRecordListBindingImpl, below, follows the
 * view model's loading flag to switch visibility between the list and a loading container.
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
import com.netease.lookabroad.gift.record.viewmodel.FlowRecordViewModel;
import com.netease.lookabroad.gift.record.ui.FlowRecordRecyclerView;

public abstract class GiftRecordListBinding extends ViewDataBinding {
  @Bindable
  protected FlowRecordViewModel mViewModel;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final FlowRecordRecyclerView recordList;

  /**
   * The concrete binding passes slot 1 for recordList and slot 3 for emptyText.
   */
  protected GiftRecordListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlowRecordRecyclerView recordList, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recordList = recordList;
    this.emptyText = emptyText;
  }

  public abstract void setViewModel(@Nullable FlowRecordViewModel viewModel);

  @Nullable
  public FlowRecordViewModel getViewModel() {
    // Returns the last value given to setViewModel, or null before any call.
    return mViewModel;
  }

  @NonNull
  public static GiftRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GiftRecordListBinding>inflateInternal(inflater, GiftLayouts.gift_record_list, root, attachToRoot, component);
  }
}
