/*
 * Binds an account-unbind screen from two variables, a click handler and an AccountBindInfo. Each
 * setter stores its value, ORs its own bit into mDirtyFlags and requests a rebind. executeBindings
 * then snapshots those bits and updates only the views they affect. One cached ClickTracker
 * wrapper serves both actionText and divider, statusText gets the account's show name, and fixed
 * styling is applied once on the initial pass. Every method here touches mDirtyFlags under the
 * instance lock.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.shape.Shapes;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.live.login.meta.AccountBindInfo;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.ViewResourceIds;

public class ActivityUnbindFacebookBinding extends AccountBindBinding2 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(ViewResourceIds.frameContainer, 5);
    sViewsWithIds.put(ViewResourceIds.imageIcon, 6);
  }

  /**
   * One wrapper is reused across rebinds, so a new handler only swaps its delegate.
   */
  private ClickTracker mClickListenerCache;
  /**
   * Starts at -1, so every bit is pending until the constructor's invalidateAll narrows it to the
   * initial-binding bit 0x4.
   */
  private long mDirtyFlags = -1;

  public ActivityUnbindFacebookBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityUnbindFacebookBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[5]
        , (AppCompatTextView) bindings[4]
        , (View) bindings[1]
        , (ImageView) bindings[6]
        , (TextView) bindings[3]
        , (ConstraintLayout) bindings[0]
        , (AppCompatTextView) bindings[2]
        );
    this.actionText.setTag(null);
    this.divider.setTag(null);
    this.statusText.setTag(null);
    this.topLayout.setTag(null);
    this.tvTips.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This replaces the flags rather than ORing them. Because both the click mask 0x5 and the
        // info mask 0x6 contain 0x4, this single bit refreshes every view on the next pass.
        mDirtyFlags = 4;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.clickListener == variableId) {
      setClickHandler((View.OnClickListener) variable);
    }
    else if (BR.accountBindInfo == variableId) {
      setAccountBindInfo((AccountBindInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClickHandler(@Nullable View.OnClickListener ClickHandler) {
    this.mClickHandler = ClickHandler;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }
  @Override
  public void setAccountBindInfo(@Nullable AccountBindInfo accountBindInfo) {
    this.mAccountBindInfo = accountBindInfo;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.accountBindInfo);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flags in one locked step, so a setter that runs during this pass marks
    // its bit for the next pass instead of losing it.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickHandler = this.mClickHandler;
    AccountBindInfo accountBindInfo = this.mAccountBindInfo;
    // flag 0x1: clickHandler, 0x2: accountBindInfo, 0x4: initial binding
    long clickFlags = dirtyFlags & 0x5L;
    ClickTracker callbackTracker;
    // A null handler leaves callbackTracker null, which removes the listeners below. Otherwise the
    // cached tracker is pointed at the new handler.
    if (clickFlags != 0 && clickHandler != null) {
      ClickTracker tracker = this.mClickListenerCache;
      if (tracker == null) {
        tracker = new ClickTracker();
        this.mClickListenerCache = tracker;
      }
      callbackTracker = tracker.wrapListener(clickHandler);
    } else {
      callbackTracker = null;
    }
    long infoFlags = dirtyFlags & 0x6L;
    // Example: with only 0x2 set and accountBindInfo null, the value is null, so statusText is
    // cleared.
    String statusTextAndroidTextAttrValue = infoFlags != 0 && accountBindInfo != null ? accountBindInfo.getShowName() : null;
    if (clickFlags != 0) {
      this.actionText.setOnClickListener(callbackTracker);
      this.divider.setOnClickListener(callbackTracker);
    }
    // Initial pass only: draws a 1.0-width stroke in colorStroke with corner radius 48 behind
    // actionText, and turns on the font style for tvTips.
    if ((dirtyFlags & 0x4L) != 0) {
      AppCompatTextView view = this.actionText;
      ViewUtils.setCommonCornerBackground(view,
          Shapes.withCorner(Shapes.strokeWidth(ViewDataBinding.getColorFromResource(view, ColorRes2.colorStroke), 1.0F),
              Shapes.cornerRadius(48.0F)), null);
      BindingAdapters.setNeedFontStyle(this.tvTips, true);
    }
    if (infoFlags != 0) {
      TextViewBindingAdapter.setText(this.statusText, statusTextAndroidTextAttrValue);
    }
  }

  public static class ClickTracker implements View.OnClickListener {
      private View.OnClickListener listner;

      /**
       * Returns null for a null listener, so the views get no listener at all instead of a wrapper
       * with a null delegate.
       */
      public ClickTracker wrapListener(View.OnClickListener listener) {
          this.listner = listener;
          return listener == null ? null : this;
      }

      @Override
      public void onClick(View v) {
          // the click monitor is notified around the wrapped listener
          com.netease.cloudmusic.tracker.click.ClickTracker.onClickStart(v);
          listner.onClick(v);
          com.netease.cloudmusic.tracker.click.ClickTracker.onClickEnd(v);
      }
  }
}
