/*
 * Captures the tab pager views and binds one fixed drawable to the icon. Root and icon are found
 * by their binding tags in slots 0 and 1. The tab layout, indicator and pager are found by id
 * through the static map into slots 2 to 4. invalidateAll sets bit 0x1, and executeBindings
 * applies the icon's press drawable only when that bit is set, so it runs on the first pass and
 * after each later invalidateAll.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class TabPagerBindingImpl2 extends TabPagerBinding2 {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers here must match the indexes cast in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.netease.cloudmusic.live.startlive.ViewIds.tabLayout, 2);
    sViewsWithIds.put(com.netease.cloudmusic.live.startlive.ViewIds.indicator, 3);
    sViewsWithIds.put(com.netease.cloudmusic.live.startlive.ViewIds.viewPager, 4);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public TabPagerBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: root, icon, tab layout, indicator and pager.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private TabPagerBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (com.netease.cloudmusic.ui.tab.ColorTabLayout) bindings[2]
        , (android.view.View) bindings[3]
        , (com.netease.lookabroad.appcommon.ui.CommonViewPager) bindings[4]
        );
    // The root ConstraintLayout is kept in a private field because the superclass has no field for
    // it.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.icon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and reset under the lock, so an invalidateAll during the pass sets the bit again
      // for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      com.netease.lookabroad.appcommon.ui.BindingAdapters.setPressDrawable(this.icon, androidx.appcompat.content.res.AppCompatResources.getDrawable(icon.getContext(), com.netease.cloudmusic.live.startlive.DrawableIds.tabIcon));
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
