/*
 * Binds a panel of text actions to one click listener. A tracking wrapper shares that listener
 * across eight text views, and on a full bind `buttonRow` gets its background. Dirty bit 0x1 marks
 * a new listener and 0x2 marks a full bind, and `executeBindings` applies only the parts those
 * bits select. No observable fields are tracked, so only the setter and `invalidateAll` can
 * schedule work.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;

public class ProfileActionsBinding extends UserAbstractBinding  {
  private ProfileClickListener clickWrapper;
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  @Nullable
  private static final SparseIntArray sparseIds = null;

  public ProfileActionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // `mapBindings` fills nine slots, one per view handed to the superclass below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, sparseIds));
  }
  private ProfileActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no LiveData or observables are registered, which is why
    // `onFieldChange` always reports no change.
    super(bindingComponent, root, 0
      , (TextView) bindings[2]
      , (TextView) bindings[7]
      , (TextView) bindings[1]
      , (TextView) bindings[4]
      , (TextView) bindings[8]
      , (TextView) bindings[6]
      , (LinearLayout) bindings[0]
      , (TextView) bindings[3]
      , (TextView) bindings[5]
      );
    this.cancelText.setTag(null);
    this.confirmText.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.tipText.setTag(null);
    this.hintText.setTag(null);
    this.buttonRow.setTag(null);
    this.footerText.setTag(null);
    this.actionText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting only 0x2 is enough: the listener block checks mask 0x3, which includes it.
        mDirtyFlags = 0x2L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // The layout variable is `BR.clickHandler`, but it is stored through `setClickListener`. Any
    // other id returns false.
    if (BR.clickHandler == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
      // Bit 0x1 rebinds only the click listeners, not the background.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickHandler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ProfileClickListener cGetCallbackAndroidViewViewOnClickListener = null;
    View.OnClickListener ClickListener = clickListener;

    // A null listener leaves the wrapper variable null, so the following block clears the
    // listeners on all eight texts.
    if ((dirtyFlags & 0x3L) != 0) {
        if (ClickListener != null) {
            if (this.clickWrapper == null) {
                this.clickWrapper = new ProfileClickListener();
            }
            cGetCallbackAndroidViewViewOnClickListener = this.clickWrapper.wrap(ClickListener);
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // `buttonRow` (slot 0) is the only bound view that gets no listener.
        this.cancelText.setOnClickListener(cGetCallbackAndroidViewViewOnClickListener);
        this.confirmText.setOnClickListener(cGetCallbackAndroidViewViewOnClickListener);
        this.titleText.setOnClickListener(cGetCallbackAndroidViewViewOnClickListener);
        this.subtitleText.setOnClickListener(cGetCallbackAndroidViewViewOnClickListener);
        this.tipText.setOnClickListener(cGetCallbackAndroidViewViewOnClickListener);
        this.hintText.setOnClickListener(cGetCallbackAndroidViewViewOnClickListener);
        this.footerText.setOnClickListener(cGetCallbackAndroidViewViewOnClickListener);
        this.actionText.setOnClickListener(cGetCallbackAndroidViewViewOnClickListener);
    }
    // Only a full bind reaches this block. The color is read through `getColorFromResource` with
    // `buttonRow` as the resource context.
    if ((dirtyFlags & 0x2L) != 0) {
        // Rounded top corners in the panel background color.
        LinearLayout layout = this.buttonRow;
        ViewUtils.setCommonCornerBackground(layout, ShapesKt.solidColor(getColorFromResource(layout, ColorRes2.buttonRowBackground)), ShapesKt.cornerRadii(12.0f, 12.0f, 0.0f, 0.0f));
    }
  }

  /**
   * Delegates to the stored listener between the `ClickTracker` before and after calls. `wrap`
   * returns null for a null listener, so `onClick` is only reachable when `value` is set.
   */
  public static class ProfileClickListener implements android.view.View.OnClickListener {
    private android.view.View.OnClickListener value;
    public ProfileClickListener wrap(android.view.View.OnClickListener value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      ClickTracker.onClickBefore(arg0);        this.value.onClick(arg0);
        ClickTracker.onClickAfter(arg0);
    }
  }
  /**
   * All bits set until the constructor's `invalidateAll` replaces them with 0x2.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
