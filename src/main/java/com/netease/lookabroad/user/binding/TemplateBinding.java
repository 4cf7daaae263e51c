/*
 * Typed holder for a template-message layout with one content TextView and a bindable
 * TemplateMessage; no setter or inflate helper is declared here.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.privateMsg.meta.msg.TemplateMessage;

public abstract class TemplateBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentText;

  @Bindable
  protected TemplateMessage mTemplateMessage;

  protected TemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
  }
}
