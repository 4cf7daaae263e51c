/*
 * Abstract data-binding base for a layout with one text view and a bindable AboutMeta; a subclass
 * stores the inflated view through the constructor.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.meta.AboutMeta;

public abstract class AboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentText;

  @Bindable
  protected AboutMeta aboutMeta;

  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
  }
}
