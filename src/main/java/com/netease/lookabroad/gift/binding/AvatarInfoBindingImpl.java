/*
 * Concrete binding for the avatar-info layout that only looks up views: it binds no variables and
 * watches no observables. The static id table maps view ids to slots in the array that mapBindings
 * fills from the root view. The private constructor casts those slots into the parent's fields,
 * with slot 0 holding the root ConstraintLayout. The dirty flag exists only so that the first
 * rebind clears it.
 */
package com.netease.lookabroad.gift.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.gift.GiftIds;

public class AvatarInfoBindingImpl extends AvatarInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();;
  static {
    // These slot numbers must match the casts in the private constructor; slot 0 is kept for the
    // root view, so the array needs six slots.
    sViewsWithIds.put(GiftIds.avatar, 1);
    sViewsWithIds.put(GiftIds.levelView, 2);
    sViewsWithIds.put(GiftIds.tagView, 3);
    sViewsWithIds.put(GiftIds.descView, 4);
    sViewsWithIds.put(GiftIds.nameView, 5);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  public AvatarInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root plus the five id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private AvatarInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields are passed because nothing in this layout is observed.
    super(bindingComponent, root, 0
        , (com.netease.lookabroad.appcommon.ui.avatar.AvatarImage) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );
    this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag; setting it makes the next executeBindings run once.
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
    return false;
  }

  @Override
  protected void executeBindings() {
    // No view depends on data, so a rebind only clears the flag, after which hasPendingBindings
    // returns false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
