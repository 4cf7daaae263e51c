/*
 * Binds a layout whose only view is a RecyclerView. The constructor maps that one view from slot
 * 0, clears its tag and schedules an initial pass. executeBindings then gives the list a solid
 * colorBackground fill, with radius 12 on two of its four corners and 0 on the other two.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.shape.Shapes;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;

public class FragmentLanguageSelectBinding extends RecyclerViewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts at -1 until invalidateAll sets just the initial bit 0x2.
   */
  private long mDirtyFlags = -1;

  public FragmentLanguageSelectBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private FragmentLanguageSelectBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[0]
        );
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only the initial-binding bit exists in this class, so this one value covers every
        // update.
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
    // Returns true only for BR.clickListener; any other id is reported as not handled.
    if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.mClickHandler = ClickListener;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flags in one locked step, so a request made during this pass triggers
    // another one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // flag 0x2: initial binding
    if ((dirtyFlags & 0x2L) != 0) {
      RecyclerView view = this.recyclerView;
      // The corner radii are 12, 12, 0 and 0, so only two corners are rounded.
      ViewUtils.setCommonCornerBackground(view,
          com.netease.cloudmusic.shape.ShapesKt.solidColor(ViewDataBinding.getColorFromResource(view, ColorRes2.colorBackground)),
          Shapes.cornerRadii(12.0F, 12.0F, 0.0F, 0.0F));
    }
  }
}
