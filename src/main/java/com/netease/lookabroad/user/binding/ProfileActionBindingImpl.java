/*
 * Styles a button layout that has no bindable variables. Its only dirty bit, 0x1, is set by
 * invalidateAll, and executeBindings then paints rounded backgrounds on the title view and the
 * container from color resources. No setter or observed field sets that bit again, so the
 * backgrounds are redrawn only when invalidateAll runs.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.ViewResourceIds;

public class ProfileActionBindingImpl extends CommonButtonLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Subtitle, description and action button have ids but no expressions, so they fill slots 2 to
    // 4.
    sViewsWithIds.put(ViewResourceIds.subtitleView, 2);
    sViewsWithIds.put(ViewResourceIds.descriptionView, 3);
    sViewsWithIds.put(ViewResourceIds.actionButton, 4);
  }

  public ProfileActionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Slot 0 is the container and slot 1 the title, the two views that get backgrounds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ProfileActionBindingImpl(DataBindingComponent bindingComponent, View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 0
      , (CommonButton) bindings[4]
      , (TextView) bindings[1]
      , (TextView) bindings[3]
      , (ConstraintLayout) bindings[0]
      , (TextView) bindings[2]
      );
    this.titleView.setTag(null);
    this.container.setTag(null);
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

  /**
   * The constructor passes a field count of 0, so nothing is observed and this always reports no
   * change.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
        // The title gets the fill color, a 1.0 stroke in the stroke color and corner radius 30.0.
        // The container gets the same fill color with no stroke and radius 20.0. Colors are read
        // from resources at bind time through each view's context.
        ViewUtils.setCommonCornerBackground(this.titleView, ShapesKt.combine(ShapesKt.solidColor(ViewDataBinding.getColorFromResource(titleView, ColorRes2.fillColor)), ShapesKt.strokeWidth(ViewDataBinding.getColorFromResource(titleView, ColorRes2.strokeColor), 1.0F)), ShapesKt.cornerRadius(30.0F));
        ViewUtils.setCommonCornerBackground(this.container, ShapesKt.solidColor(ViewDataBinding.getColorFromResource(container, ColorRes2.fillColor)), ShapesKt.cornerRadius(20.0F));
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
