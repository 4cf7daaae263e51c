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
  public final ClickableLabelBinding header;
  @NonNull
  public final ConstraintLayout root;
  @NonNull
  public final AppCompatTextView caption;
  @Bindable
  protected View.OnClickListener clickListener;
  protected FaceBookLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClickableLabelBinding header, ConstraintLayout root, AppCompatTextView caption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.root = root;
    this.caption = caption;
  }
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
