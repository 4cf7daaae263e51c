/*
 * Binds the action-button layout. The constructor maps the root and the id-bearing views into an
 * array, hands them to the base class, and calls invalidateAll so the first executeBindings pass
 * paints the container's background. executeBindings snapshots and clears mDirtyFlags under the
 * instance lock, then applies the rounded solid-color background. No variables or observed fields
 * are held, so setVariable returns true for any id and onFieldChange returns false.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.ViewResourceIds;

public class ActionButtonBindingImpl extends ActionButtonBinding {
  @Nullable
  private static final IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    // Indexes 1–3 of the bindings array belong to these ids and index 0 is the root container,
    // which is why mapBindings is asked for 4 entries.
    VIEW_ID_MAP.put(ViewResourceIds.SUBTITLE_TEXT, 1);
    VIEW_ID_MAP.put(ViewResourceIds.TITLE_TEXT, 2);
    VIEW_ID_MAP.put(ViewResourceIds.CONFIRM_BUTTON, 3);
  }

  /**
   * Starting at -1 (every bit set) makes hasPendingBindings report pending work even before
   * invalidateAll runs.
   */
  private long mDirtyFlags = -1;

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing under the lock means a flag set by another thread during the view
    // updates survives for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Only invalidateAll sets 0x1, so the background is rebuilt on a full invalidate and at no
    // other time.
    if ((dirtyFlags & 0x1L) != 0) {
      // Rounded background with 12 on every corner
      ViewUtils.setCommonCornerBackground(container,
          ShapesKt.solidColor(ViewDataBinding.getColorFromResource(container, ColorRes2.CONTAINER_BACKGROUND)),
          ShapesKt.cornerRadii(12.0f, 12.0f, 12.0f, 12.0f));
    }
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
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  public ActionButtonBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_ID_MAP));
  }
  private ActionButtonBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means nothing observable is watched, matching onFieldChange always
    // returning false.
    super(bindingComponent, root, 0
        , (com.netease.cloudmusic.ui.button.CommonButton) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    // The container's layout tag was needed only by mapBindings; clearing it frees the view's tag,
    // and setRootTag links the root view back to this binding.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
