/*
 * Abstract binding for the loading-feed layout, with a single text view and no variables. The
 * inflate methods load LayoutResIds.feedLoading through the data-binding runtime.
 */
package com.netease.lookabroad.home.interf.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.home.interf.LayoutResIds;

public abstract class LoadingFeedBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final AppCompatTextView textView;

  /**
   * The subclass resolves the text view, and it stays fixed for the binding's lifetime.
   */
  protected LoadingFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  @NonNull
  public static LoadingFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadingFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The mapper returns a LoadingFeedBindingImpl for this layout's root.
    return ViewDataBinding.<LoadingFeedBinding>inflateInternal(inflater, LayoutResIds.feedLoading, root, attachToRoot, component);
  }
}
