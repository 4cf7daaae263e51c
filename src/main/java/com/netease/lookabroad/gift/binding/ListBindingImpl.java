/*
 * Switches the list layout between its recycler view and an empty-state layout according to the
 * empty flag of the bound ListUIInfo. setUiInfo and changes to that ObservableBoolean set dirty
 * bits and request a rebind. executeBindings then re-registers the flag, reads it and sets both
 * visibilities. Bit 0 is the empty flag, bit 1 the uiInfo variable and bit 2 a full rebind, and
 * all three lead to the same update.
 */
package com.netease.lookabroad.gift.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.gift.BR;
import com.netease.lookabroad.gift.GiftIds;
import com.netease.lookabroad.gift.panel.meta.ListUIInfo;

public class ListBindingImpl extends ListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();;
  static {
    // Only the empty text is found by id; the recycler view and the empty layout are located by
    // tag, and the constructor clears those tags.
    sViewsWithIds.put(GiftIds.emptyView, 3);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout rootView;
  @NonNull
  private final android.widget.LinearLayout emptyLayout;

  public ListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, for the empty flag registered at index 0.
    super(bindingComponent, root, 1
        , (com.netease.cloudmusic.common.nova.widget.NovaRecyclerView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.recyclerView.setTag(null);
    this.rootView = (android.widget.FrameLayout) bindings[0];
    this.rootView.setTag(null);
    // The empty layout is kept private because only this class changes its visibility.
    this.emptyLayout = (android.widget.LinearLayout) bindings[2];
    this.emptyLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is bit 2, which lies inside the 0x7 mask, so a full rebind recomputes both
        // visibilities.
        mDirtyFlags = 0x4L;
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
    // Matches BR.listUiInfo, and any other id returns false without storing anything.
    if (BR.listUiInfo == variableId) {
      setUiInfo((com.netease.lookabroad.gift.panel.meta.ListUIInfo) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setUiInfo(@Nullable com.netease.lookabroad.gift.panel.meta.ListUIInfo UiInfo) {
    this.mUiInfo = UiInfo;
    synchronized(this) {
      // Bit 1 (0x2) lies inside the 0x7 mask, so a new uiInfo refreshes both visibilities.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.listUiInfo);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeEmptyFlag((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeEmptyFlag(androidx.databinding.ObservableBoolean EmptyFlag, int fieldId) {
    // Only whole-object changes count; returning true tells the base class to rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reading and clearing the flags under one lock keeps a change made during this pass for the
      // next rebind.
      mDirtyFlags = 0;
    }
    ObservableBoolean uiInfoEmptyFlag = null;
    ListUIInfo listUIInfo = mUiInfo;
    int recyclerViewVisibility = 0;
    int emptyLayoutVisibility = 0;

    if ((dirtyFlags & 0x7L) != 0) {

        if (listUIInfo != null) {
          uiInfoEmptyFlag = listUIInfo.getEmpty();
        }
        // Re-registering on each pass moves the observer to whichever flag the current uiInfo
        // returns, or removes it when there is none.
        updateRegistration(0, uiInfoEmptyFlag);

        boolean empty = false;
        if (uiInfoEmptyFlag != null) {
          empty = uiInfoEmptyFlag.get();
        }
    if((dirtyFlags & 0x7L) != 0) {
        if(empty) {
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x40L;
        }
        else {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x20L;
        }
    }
        // Example: an empty flag of true makes the recycler INVISIBLE and the empty layout
        // VISIBLE. A flag of false, or a null uiInfo, shows the recycler and makes the empty
        // layout GONE.
        recyclerViewVisibility = empty ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
        emptyLayoutVisibility = empty ? android.view.View.VISIBLE : android.view.View.GONE;
    }
    if ((dirtyFlags & 0x7L) != 0) {
        this.recyclerView.setVisibility(recyclerViewVisibility);
        this.emptyLayout.setVisibility(emptyLayoutVisibility);
    }
  }
  // dirty flag bit 0: uiInfo empty flag; 1: uiInfo variable; 2: rebind all
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
