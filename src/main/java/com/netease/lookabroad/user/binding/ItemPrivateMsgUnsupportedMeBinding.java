/*
 * Binds a single TextView row that takes one variable, a click handler. setClickHandler stores the
 * handler, marks bit 0x1 and requests a rebind. executeBindings then installs the handler on the
 * text view through a cached ClickTracker wrapper. On the initial pass (bit 0x2) it also renders
 * the text with a right arrow taken from the rightArrowText string resource.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.lookabroad.message.MessageBindingAdapters;
import com.netease.lookabroad.user.AccountStrings;
import com.netease.lookabroad.user.BR;

public class ItemPrivateMsgUnsupportedMeBinding extends TextButtonBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * A single wrapper is kept across rebinds, so a changed handler only replaces its delegate.
   */
  private ClickTracker mClickListenerCache;
  /**
   * Starts at -1, so everything is pending until the constructor's invalidateAll sets only the
   * initial bit 0x2.
   */
  private long mDirtyFlags = -1;

  public ItemPrivateMsgUnsupportedMeBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ItemPrivateMsgUnsupportedMeBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[0]
        );
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting just 0x2 is enough, because the click mask 0x3 contains it; the first pass
        // therefore installs a listener, or null if no handler is set yet.
        mDirtyFlags = 2;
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
    // Only BR.clickHandler is accepted; any other id returns false and leaves the binding
    // unchanged.
    if (BR.clickHandler == variableId) {
      setClickHandler((View.OnClickListener) variable);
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
      // Several calls before the next rebind merge into one pass, which uses the last handler
      // stored.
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
    // Reads and clears the flags in one locked step, so a handler set during this pass marks 0x1
    // for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ClickTracker callbackTracker = null;
    View.OnClickListener clickHandler = this.mClickHandler;
    // flag 0x1: clickHandler, 0x2: initial binding
    long clickFlags = dirtyFlags & 0x3L;
    // Example: if the handler is set to null, callbackTracker stays null and the text view's click
    // listener is removed.
    if (clickFlags != 0 && clickHandler != null) {
      ClickTracker tracker = this.mClickListenerCache;
      if (tracker == null) {
        tracker = new ClickTracker();
        this.mClickListenerCache = tracker;
      }
      callbackTracker = tracker.wrapListener(clickHandler);
    }
    if (clickFlags != 0) {
      this.textView.setOnClickListener(callbackTracker);
    }
    // The arrow text comes from a fixed resource, so it is bound once instead of on every handler
    // change.
    if ((dirtyFlags & 0x2L) != 0) {
      TextView view = this.textView;
      MessageBindingAdapters.bindTextWithRightArrow(view, view.getResources().getString(AccountStrings.rightArrowText));
    }
  }

  public static class ClickTracker implements View.OnClickListener {
      private View.OnClickListener listner;

      public ClickTracker wrapListener(View.OnClickListener listener) {
          this.listner = listener;
          // Returns null for a null listener, so the view gets no listener and onClick never runs
          // with a null delegate.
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
