/*
 * Wires the live container layout, with no variables to bind. The room RecyclerView is found by
 * its binding tag and the fragment FrameLayout by its id, and both go to the base class. The
 * single dirty flag only goes from pending to cleared on the first executeBindings pass.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.live.demo.R;

/**
 * Binding for fragment_live_container; it has no variables.
 */
public class FragmentLiveContainerBinding extends LiveContainerBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The FrameLayout has no binding tag, so this entry is what puts it in slot 2.
    sViewsWithIds.put(R.id.liveFragmentContainer, 2);
  }

  private long mDirtyFlags = -1L;

  public FragmentLiveContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentLiveContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        , (FrameLayout) bindings[2]
        );
    ((View) bindings[0]).setTag(null);
    // Reads the field instead of the array slot; the base constructor has already assigned it. The
    // FrameLayout's tag is left alone because it was found by id.
    this.containerRecyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clears the flag without reading it, since there is nothing to apply.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
