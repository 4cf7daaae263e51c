/*
 * Holds the recharge screen's layout binding: ten public view references handed in through the
 * constructor, plus one view-model variable that subclasses set. Static inflate builds it from the
 * PAY layout with no parent, so the returned root is detached and the caller must add it to a
 * window or container. The one-argument form uses the default binding component.
 */
package com.netease.lookabroad.payimpl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.cloudmusic.ui.button.CustomButton;
import com.netease.lookabroad.pay.RechargeViewModel;
import com.netease.lookabroad.payimpl.PayLayouts;

public abstract class PayBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final CommonButton payButton;

  @NonNull
  public final CustomButton vipButton;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView tipView;

  @NonNull
  public final TextView noticeView;

  @NonNull
  public final RecyclerView couponList;

  @NonNull
  public final TextView footerView;

  @Bindable
  protected RechargeViewModel mViewModel;

  /**
   * Each view argument is stored unchanged in the matching final field; the implementing subclass
   * supplies the views in this order from its array of located views.
   */
  protected PayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, RecyclerView productList, CommonButton payButton,
      CustomButton vipButton, View topDivider, View bottomDivider, TextView tipView,
      TextView noticeView, RecyclerView couponList, TextView footerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.productList = productList;
    this.payButton = payButton;
    this.vipButton = vipButton;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.tipView = tipView;
    this.noticeView = noticeView;
    this.couponList = couponList;
    this.footerView = footerView;
  }

  @Nullable
  public RechargeViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable RechargeViewModel viewModel);

  @NonNull
  public static PayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root and attachToRoot false, the inflater applies no parent layout parameters to
    // the root view at inflation time.
    return ViewDataBinding.<PayBinding>inflateInternal(inflater, PayLayouts.PAY, null, false, component);
  }
}
