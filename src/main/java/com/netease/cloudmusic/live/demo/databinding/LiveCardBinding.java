/*
 * Abstract data-binding base holding typed references to a card's image, text and constraint
 * container, which a subclass supplies once its views have been located.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LiveCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * _localFieldCount tells ViewDataBinding how many observable local fields the subclass will
   * track. The three views are stored as given and cannot be reassigned because they are final.
   */
  protected LiveCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, TextView textView, ConstraintLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.textView = textView;
    this.layout = layout;
  }
}
