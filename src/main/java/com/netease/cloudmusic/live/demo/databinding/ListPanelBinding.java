/*
 * Declares a panel binding with ten view fields, among them two CommonRecyclerViews, several text
 * views, two dividers and a ConstraintLayout. It also has two bindable variables, a click handler
 * and a BackgroundViewModel. Subclasses supply the views through the constructor and implement the
 * two abstract setters, while the getters return the stored values. Inflation always uses
 * LayoutIds.list_panel with no parent and without attaching, so the caller must add the returned
 * root view to a hierarchy itself.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView;
import com.netease.cloudmusic.live.demo.LayoutIds;
import com.netease.cloudmusic.live.demo.background.source.BackgroundViewModel;

public abstract class ListPanelBinding extends ViewDataBinding {
  @NonNull
  public final View root;

  /**
   * Stored by implementations of setClickHandler and returned by getClickHandler; it stays null
   * until that setter is called.
   */
  @Bindable
  protected View.OnClickListener clickHandler;

  /**
   * Stored by implementations of setUser and returned by getUser; it stays null until that setter
   * is called.
   */
  @Bindable
  protected BackgroundViewModel user;

  @NonNull
  public final CommonRecyclerView listView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final CommonRecyclerView secondaryList;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final View divider;

  @NonNull
  public final View secondaryDivider;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView statusText;

  protected ListPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View root, CommonRecyclerView listView, TextView titleView, TextView subTitle,
      CommonRecyclerView secondaryList, TextView actionText, View divider, View secondaryDivider,
      ConstraintLayout container, AppCompatTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.listView = listView;
    this.titleView = titleView;
    this.subTitle = subTitle;
    this.secondaryList = secondaryList;
    this.actionText = actionText;
    this.divider = divider;
    this.secondaryDivider = secondaryDivider;
    this.container = container;
    this.statusText = statusText;
  }

  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout root's layout attributes produce no LayoutParams, so the
    // container that later receives the view decides them.
    return ViewDataBinding.<ListPanelBinding>inflateInternal(inflater, LayoutIds.list_panel, null, false, component);
  }

  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

  public abstract void setUser(@Nullable BackgroundViewModel user);

  @Nullable
  public View.OnClickListener getClickHandler() {
    return clickHandler;
  }

  @Nullable
  public BackgroundViewModel getUser() {
    return user;
  }
}
