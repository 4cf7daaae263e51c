/*
 * Abstract base for a layout made of an included clickable label, a container and a caption. The
 * click handler is a bindable protected field: subclasses store it through the abstract setter,
 * and getClickHandler returns it as stored.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class FaceBookLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ClickableLabelBinding loginLayout;
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final AppCompatTextView caption;
  @Bindable
  protected View.OnClickListener clickHandler;
  protected FaceBookLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClickableLabelBinding loginLayout, ConstraintLayout container, AppCompatTextView caption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginLayout = loginLayout;
    this.container = container;
    this.caption = caption;
  }
  public abstract void setClickHandler(@Nullable View.OnClickListener clickHandler);

  @Nullable
  public View.OnClickListener getClickHandler() {
    return clickHandler;
  }
}
