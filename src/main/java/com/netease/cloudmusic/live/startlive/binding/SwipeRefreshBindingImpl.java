/*
 * Captures the swipe-refresh layout. The root CommonSwipeRefreshLayout comes into slot 0 through
 * its tag, and the CommonRecyclerView comes into slot 1 through its view id. No variables are
 * bound, so after the first pass executeBindings only resets the dirty flag.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class SwipeRefreshBindingImpl extends SwipeRefreshBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps ViewIds.recyclerView to slot 1, so mapBindings finds that view by id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.netease.cloudmusic.live.startlive.ViewIds.recyclerView, 1);
  }

  public SwipeRefreshBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots: 0 for the root, 1 for the recycler view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private SwipeRefreshBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.netease.cloudmusic.common.framework2.base.CommonRecyclerView) bindings[1]
        , (com.netease.cloudmusic.ui.swipelayout.CommonSwipeRefreshLayout) bindings[0]
        );
    // Only the root's tag is cleared; the recycler view was found by id, so its tag is left as it
    // is.
    this.swipeRefresh.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only 0x1, replacing the initial all-ones value before any pass runs.
        mDirtyFlags = 0x1L;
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
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
