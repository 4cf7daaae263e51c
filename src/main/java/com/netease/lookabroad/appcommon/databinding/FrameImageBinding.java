/*
 * Data binding class for a FrameLayout holding one image, with no variables. Its only work at bind
 * time is to give the frame a solid background built from a color resource. invalidateAll at the
 * end of the constructor requests the first pass. executeBindings clears the dirty bit under the
 * lock before applying the background, so later passes do nothing until invalidateAll runs again.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.ColorRes2;
import com.netease.lookabroad.appcommon.ViewIds2;

public class FrameImageBinding extends ImageFrameBinding2 {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 holds the root frame and slot 1 the image, which is why mapBindings is asked for 2
    // slots.
    sViewsWithIds.put(ViewIds2.frameImage, 1);
  }

  public FrameImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FrameImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        );
    // frameLayout is a superclass field filled by the super call, so it can only be used after
    // that call.
    this.frameLayout.setTag(null);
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
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared inside the lock so that a concurrent invalidateAll is not
      // lost, and the view work then runs outside the lock.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      // Runs only on a pass that follows invalidateAll setting bit 0, so the background is rebuilt
      // once per invalidation.
      ViewUtils.setCommonBackground(frameLayout, ShapesKt.solidColor(getColorFromResource(frameLayout, ColorRes2.frameBackground)), 12f);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
