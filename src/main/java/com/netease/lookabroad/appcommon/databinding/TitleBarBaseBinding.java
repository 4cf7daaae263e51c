/*
 * Abstract data binding for a title bar. A subclass finds the title, subtitle and divider views
 * and hands them to the protected constructor, which keeps them in final fields for callers to
 * read. It has no inflate or bind entry points of its own.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the title bar layout: title, subtitle and the divider under them.
 */
public abstract class TitleBarBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final View divider;

  protected TitleBarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView subtitleView, View divider) {
    // _localFieldCount passes straight through as the subclass's count of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.divider = divider;
  }
}
