/*
 * Typed holder for the V3 template layout: content text, a divider, an icon and a jump text, plus
 * bindable message and click-listener values. Callers use inflate, which passes the default
 * binding component to inflateInternal on LayoutIds.TEMPLATE_V3 with no parent attached. They then
 * set the message through the abstract setTemplateMessage, which the subclass turns into a rebind.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message;
import com.netease.lookabroad.user.LayoutIds;

public abstract class TemplateV3Binding extends ViewDataBinding {
  @NonNull
  public final TextView contentText;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView jumpText;

  @Bindable
  protected TemplateV3Message mTemplateMessage;

  /**
   * No abstract setter is declared for this value; TemplateV3BindingImpl exposes setClickListener,
   * and setVariable with BR.clickListener reaches it.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  protected TemplateV3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText, View divider, ImageView iconView, TextView jumpText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.divider = divider;
    this.iconView = iconView;
    this.jumpText = jumpText;
  }

  public abstract void setTemplateMessage(@Nullable TemplateV3Message templateMessage);

  @NonNull
  public static TemplateV3Binding inflate(@NonNull LayoutInflater inflater) {
    return TemplateV3Binding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TemplateV3Binding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (TemplateV3Binding)ViewDataBinding.<TemplateV3Binding>inflateInternal(inflater, LayoutIds.TEMPLATE_V3, null, false, component);
  }
}
