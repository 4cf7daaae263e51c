/*
 * Declares the typed view fields and bindable variables of the gift panel layout, covering nine
 * views from the root layout and send button to the tab strip, balance and count texts, and the
 * pager. Three variables, a BalanceManager, a GiftPanelUIInfo and a click listener, are held in
 * protected fields. The subclass fills those fields through the abstract setters and then
 * recomputes the views. inflate loads GiftLayouts.giftPanel with no parent and without attaching,
 * so the caller must place the returned root itself.
 */
package com.netease.lookabroad.gift.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.cloudmusic.ui.tab.ColorTabLayout;
import com.netease.lookabroad.gift.GiftLayouts;
import com.netease.lookabroad.gift.balance.BalanceManager;
import com.netease.lookabroad.gift.panel.meta.GiftPanelUIInfo;
import com.netease.lookabroad.gift.panel.widget.GiftSendButton;

public abstract class GiftPanelBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final GiftSendButton sendButton;

  @NonNull
  public final ColorTabLayout tabLayout;

  @NonNull
  public final View tabDivider;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView balanceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView actionText;

  @NonNull
  public final ViewPager2 pager;

  /**
   * The bindable fields are read when the bindings execute, and only the setters below schedule a
   * rebind after a change.
   */
  @Bindable
  protected BalanceManager mBalanceManager;

  @Bindable
  protected GiftPanelUIInfo mUiInfo;

  @Bindable
  protected View.OnClickListener mClickListener;

  protected GiftPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, View dividerView, GiftSendButton sendButton,
      ColorTabLayout tabLayout, View tabDivider,
      androidx.appcompat.widget.AppCompatTextView balanceText, TextView countText,
      androidx.appcompat.widget.AppCompatTextView actionText, ViewPager2 pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.dividerView = dividerView;
    this.sendButton = sendButton;
    this.tabLayout = tabLayout;
    this.tabDivider = tabDivider;
    this.balanceText = balanceText;
    this.countText = countText;
    this.actionText = actionText;
    this.pager = pager;
  }

  /**
   * Each setter stores its value, marks it dirty and requests a rebind in the subclass. Null is
   * accepted, and the dependent views then fall back to their defaults, such as a balance of 0.
   */
  public abstract void setBalanceManager(@Nullable BalanceManager balanceManager);

  public abstract void setUiInfo(@Nullable GiftPanelUIInfo uiInfo);

  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @NonNull
  public static GiftPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GiftPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the root's layout params are not resolved
    // against any container.
    return ViewDataBinding.<GiftPanelBinding>inflateInternal(inflater, GiftLayouts.giftPanel, null, false, component);
  }
}
