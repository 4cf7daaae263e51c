/*
 * Declares the data-binding base for the mine fragment layout: four exposed views, including a
 * FragmentContainerView, and two bindable variables, a click listener and a MineViewModel. The
 * static inflate methods create the binding from LayoutIds.mineFragment with either the default
 * component or a given one.
 */
package com.netease.lookabroad.home.impl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.netease.lookabroad.home.impl.LayoutIds;
import com.netease.lookabroad.home.mine.MineViewModel;

public abstract class MineFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View topView;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Protected and bindable; a subclass supplies the setters that fill this field and the user
   * field below.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  @Bindable
  protected MineViewModel user;

  protected MineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View topView, AppCompatTextView labelText, ConstraintLayout container,
      FragmentContainerView fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topView = topView;
    this.labelText = labelText;
    this.container = container;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The caller chooses the parent and whether to attach, so the root can be added to that parent
    // during inflation.
    return ViewDataBinding.<MineFragmentBinding>inflateInternal(inflater, LayoutIds.mineFragment, root, attachToRoot, component);
  }
}
