/*
 * Keeps the gift panel's views in step with three variables and with four observable values
 * reached through them. Setters and observable callbacks only set bits in mDirtyFlags and request
 * a rebind. executeBindings later takes and clears those bits under the lock and updates just the
 * views whose bits are set. Bits 0–3 stand for the batch count, bottom visibility, disabled flag
 * and balance LiveData, bits 4–6 for the balanceManager, uiInfo and clickListener variables, and
 * bit 7 for a full rebind.
 */
package com.netease.lookabroad.gift.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.gift.BR;
import com.netease.lookabroad.gift.GiftDrawables;
import com.netease.lookabroad.gift.GiftIds;
import com.netease.lookabroad.gift.GiftResources;
import com.netease.lookabroad.gift.balance.BalanceManager;
import com.netease.lookabroad.gift.binding2.GiftBindingAdapters;
import com.netease.lookabroad.gift.panel.meta.GiftPanelUIInfo;

public class GiftPanelBindingImpl extends GiftPanelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();;
  static {
    // Only these four views are found by id. Slots 1 to 5 are the views whose tags the constructor
    // clears, and slot 0 is the root.
    sViewsWithIds.put(GiftIds.tabLayout, 6);
    sViewsWithIds.put(GiftIds.tabDivider, 7);
    sViewsWithIds.put(GiftIds.pager, 8);
    sViewsWithIds.put(GiftIds.dividerView, 9);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;
  /**
   * Created on the first bind with a non-null listener and reused after that, with setClick
   * swapping in the wrapped listener.
   */
  private com.netease.lookabroad.gift.binding.GiftPanelBindingImpl.OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;

  public GiftPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root plus nine child views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private GiftPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Four local fields, matching the registrations indexed 0 to 3 in onFieldChange and
    // executeBindings.
    super(bindingComponent, root, 4
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.view.View) bindings[9]
        , (com.netease.lookabroad.gift.panel.widget.GiftSendButton) bindings[5]
        , (com.netease.cloudmusic.ui.tab.ColorTabLayout) bindings[6]
        , (android.view.View) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.viewpager2.widget.ViewPager2) bindings[8]
        );
    // Clears the tags that mapBindings used to locate these views, now that the casts above have
    // captured them.
    this.sendButton.setTag(null);
    this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootView.setTag(null);
    this.rootLayout.setTag(null);
    this.balanceText.setTag(null);
    this.countText.setTag(null);
    this.actionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x80 is bit 7, and every update mask in executeBindings includes it, so a full rebind
        // recomputes every view without setting any other bit.
        mDirtyFlags = 0x80L;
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
    if (BR.balanceManager == variableId) {
      setBalanceManager((com.netease.lookabroad.gift.balance.BalanceManager) variable);
    }
    else if (BR.uiInfo == variableId) {
      setUiInfo((com.netease.lookabroad.gift.panel.meta.GiftPanelUIInfo) variable);
    }
    else if (BR.clickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setBalanceManager(@Nullable com.netease.lookabroad.gift.balance.BalanceManager BalanceManager) {
    // Bit 4 (0x10) is part of only the 0x98 mask, so a new manager recomputes just the balance.
    this.mBalanceManager = BalanceManager;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.balanceManager);
    super.requestRebind();
  }

  @Override
  public void setUiInfo(@Nullable com.netease.lookabroad.gift.panel.meta.GiftPanelUIInfo UiInfo) {
    // Bit 5 (0x20) appears in the count, visibility and disabled masks, so a new uiInfo recomputes
    // all three.
    this.mUiInfo = UiInfo;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.uiInfo);
    super.requestRebind();
  }

  @Override
  public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    // Bit 6 (0x40) only reaches the 0xc0 mask, which re-wraps the listener and sets it on the two
    // texts.
    this.mClickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the index given to updateRegistration or updateLiveDataRegistration, so each
    // case must stay paired with its registration: 0 is the batch count, 1 the bottom visibility,
    // 2 the disabled flag and 3 the balance.
    switch (localFieldId) {
      case 0 :
        return onChangeCount((androidx.databinding.ObservableInt) object, fieldId);
      case 1 :
        return onChangeVisibleFlag((androidx.databinding.ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeEnabledFlag((androidx.databinding.ObservableBoolean) object, fieldId);
      case 3 :
        return onChangeBalance((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCount(androidx.databinding.ObservableInt Count, int fieldId) {
    // Only a whole-object change (BR._all) marks the count dirty; returning true tells the base
    // class to schedule a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVisibleFlag(androidx.databinding.ObservableBoolean VisibleFlag, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeEnabledFlag(androidx.databinding.ObservableBoolean EnabledFlag, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeBalance(androidx.lifecycle.MutableLiveData<java.lang.Long> Balance, int fieldId) {
    // LiveData updates arrive as BR._all and set bit 3, which the 0x98 mask picks up.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing the flags in one locked step means a change that lands during this
      // pass sets fresh bits and gets its own rebind instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BalanceManager balanceManager = mBalanceManager;
    GiftPanelUIInfo uiInfo = mUiInfo;
    View.OnClickListener clickListener = mClickListener;

    long balanceValue;
    // 0x98 combines the balance LiveData, the balanceManager variable and full rebinds.
    if ((dirtyFlags & 0x98L) != 0) {
        LiveData<Long> balanceManagerBalance = null;
        if (balanceManager != null) {
          balanceManagerBalance = balanceManager.getBalance();
        }
        // Moves observation slot 3 to the current LiveData, or drops it when there is none, so
        // later balance changes come back through onChangeBalance.
        updateLiveDataRegistration(3, balanceManagerBalance);
        // A missing manager, LiveData or value unboxes to 0.
        balanceValue = ViewDataBinding.safeUnbox(balanceManagerBalance != null ? balanceManagerBalance.getValue() : null);
    }
    else {
        balanceValue = 0L;
    }

    int count = 0;
    String countString = null;
    float sendButtonPadding = 0f;
    int countTextVisibility = 0;
    Drawable sendButtonBackground = null;
    int rootLayoutVisibility = 0;
    boolean sendButtonEnabled = false;
    float sendButtonAlpha = 0f;
    // 0xa7 is the union of the three uiInfo masks below, so all three are skipped when only the
    // balance or the listener changed.
    if ((dirtyFlags & 0xa7L) != 0) {

        if ((dirtyFlags & 0xa1L) != 0) {
            ObservableInt uiInfoCount = null;
            if (uiInfo != null) {
              uiInfoCount = uiInfo.getBatchNum();
            }
            updateRegistration(0, uiInfoCount);

            if (uiInfoCount != null) {
              count = uiInfoCount.get();
            }
            // Example: a batch of 3 gives the text "3", the primary padding, a visible count text
            // and the count background. A batch of 0, or a null uiInfo, gives "0", the secondary
            // padding, a gone count text and the plain background.
            countString = String.valueOf(count);
            boolean hasCount = count > 0;
            if ((dirtyFlags & 0xa1L) != 0) {
                if (hasCount) {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x20000L;
                }
                else {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x10000L;
                }
            }
            sendButtonPadding = hasCount
                ? sendButton.getResources().getDimension(GiftResources.dimenPrimary)
                : sendButton.getResources().getDimension(GiftResources.dimenSecondary);
            countTextVisibility = hasCount ? View.VISIBLE : View.GONE;
            sendButtonBackground = AppCompatResources.getDrawable(sendButton.getContext(),
                hasCount ? GiftDrawables.sendButtonCountBackground : GiftDrawables.sendButtonBackground);
        }

        if ((dirtyFlags & 0xa2L) != 0) {
            ObservableBoolean uiInfoVisible = null;
            if (uiInfo != null) {
              uiInfoVisible = uiInfo.getBottomVisible();
            }
            updateRegistration(1, uiInfoVisible);

            boolean visible = false;
            if (uiInfoVisible != null) {
              visible = uiInfoVisible.get();
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                if (visible) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }
            // A hidden panel uses INVISIBLE rather than GONE, so the root layout keeps its space
            // in the parent.
            rootLayoutVisibility = visible ? View.VISIBLE : View.INVISIBLE;
        }

        if ((dirtyFlags & 0xa4L) != 0) {
            ObservableBoolean uiInfoDisabled = null;
            if (uiInfo != null) {
              uiInfoDisabled = uiInfo.getDisable();
            }
            updateRegistration(2, uiInfoDisabled);

            boolean disabled = false;
            if (uiInfoDisabled != null) {
              disabled = uiInfoDisabled.get();
            }
            sendButtonEnabled = !disabled;
            // A disabled send button is both unclickable and drawn at 20% opacity; an enabled one
            // is fully opaque.
            sendButtonAlpha = disabled ? 0.2f : 1.0f;
            if ((dirtyFlags & 0xa4L) != 0) {
                if (disabled) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }
        }
    }

    OnClickListenerImpl clickListenerImpl = null;
    // No wrapper is built for a null listener, and the texts below then receive a null click
    // listener.
    if ((dirtyFlags & 0xc0L) != 0 && clickListener != null) {
        if (mClickListenerOnClickAndroidViewViewOnClickListener == null) {
            mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
        }
        clickListenerImpl = mClickListenerOnClickAndroidViewViewOnClickListener.setClick(clickListener);
    }

    if ((dirtyFlags & 0xa2L) != 0) {
        this.rootLayout.setVisibility(rootLayoutVisibility);
    }
    if ((dirtyFlags & 0xa4L) != 0) {
        this.sendButton.setEnabled(sendButtonEnabled);
        if (getBuildSdkInt() >= 11) {
            this.sendButton.setAlpha(sendButtonAlpha);
        }
    }
    if ((dirtyFlags & 0xa1L) != 0) {
        ViewBindingAdapter.setBackground(this.sendButton, sendButtonBackground);
        ViewBindingAdapter.setPaddingLeft(this.sendButton, sendButtonPadding);
        ViewBindingAdapter.setPaddingRight(this.sendButton, sendButtonPadding);
        GiftBindingAdapters.setBatchCount(this.sendButton, count);
        TextViewBindingAdapter.setText(this.countText, countString);
        this.countText.setVisibility(countTextVisibility);
    }
    if ((dirtyFlags & 0x80L) != 0) {
        // Fake bold is applied only on a full rebind, since it depends on no variable.
        BindingAdapters.setFakeBoldText(this.sendButton, true);
    }
    if ((dirtyFlags & 0x98L) != 0) {
        GiftBindingAdapters.setBalance(this.balanceText, balanceValue);
    }
    if ((dirtyFlags & 0xc0L) != 0) {
        // The same wrapper serves both texts; the send button gets no listener in this method.
        this.countText.setOnClickListener(clickListenerImpl);
        this.actionText.setOnClickListener(clickListenerImpl);
    }
  }
  // dirty flag bits 0-3: count, visible, disabled, balance; 4-6: variables; 7: rebind all
  private  long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * Wraps a caller's listener so that each click is reported to ClickTracker before and after the
   * wrapped listener runs.
   */
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    private View.OnClickListener value;
    public OnClickListenerImpl setClick(View.OnClickListener value) {
        this.value = value;
        // Returning null for a null listener lets callers clear a view's listener, and the stored
        // value is replaced in either case.
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) { 
        ClickTracker.beforeClick(arg0);
        this.value.onClick(arg0);
        ClickTracker.afterClick(arg0);
    }
  }
}
