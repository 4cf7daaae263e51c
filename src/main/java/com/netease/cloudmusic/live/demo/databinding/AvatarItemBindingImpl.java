/*
 * Concrete binding for avatar_item with no variables; its only work is styling the container
 * frame. The constructor maps the inflated views into a four-slot array, passes them to the base
 * class and calls invalidateAll. That sets the single dirty bit and schedules a rebind, and
 * executeBindings then clears the bit and paints the container's background.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.R;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;

public class AvatarItemBindingImpl extends AvatarItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    VIEW_IDS.put(R.id.avatar, 2);
    VIEW_IDS.put(R.id.title, 3);
  }

  /**
   * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll narrows it to
   * 0x1.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout mboundView0;

  public AvatarItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
  }

  private AvatarItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
    , (AvatarImage) bindings[2]
    , (FrameLayout) bindings[1]
    , (TextView) bindings[3]
    );
    // Clears the binding tags once the views are mapped; setRootTag then stores this binding on
    // the root view so it can be looked up from there.
    container.setTag(null);
    mboundView0 = (ConstraintLayout) bindings[0];
    mboundView0.setTag(null);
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
      // No variables are declared, so any id is accepted and nothing is stored.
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
        FrameLayout layout = this.container;
        // Solid fill from R.color.containerBackground with corner radii 0, 15, 15, 15, so one
        // corner stays square. This runs only after an invalidation, because no variable can set
        // the bit.
        com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(layout,
            com.netease.cloudmusic.shape.ShapesKt.solidColor(androidx.databinding.ViewDataBinding.getColorFromResource(layout, R.color.containerBackground)), com.netease.cloudmusic.shape.ShapesKt.cornerRadii(0.0F, 15.0F, 15.0F, 15.0F));
    }
  }
}
