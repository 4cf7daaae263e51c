/*
 * Keeps the message-list views in step with an ExtendViewModel. setViewModel or invalidateAll mark
 * dirty bits and request a rebind. executeBindings snapshots the bits and re-registers observers
 * on the model's refreshing and empty LiveData as local fields 0 and 1. From refreshing it derives
 * the back button's visibility, and from empty it derives the back button's tint and the empty
 * text's color. When either LiveData emits, onFieldChange routes to a handler that sets only that
 * field's bit, so the next pass recomputes just the views that depend on it.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.lookabroad.privateMsg.vm.ExtendViewModel;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ColorRes2;
import com.netease.lookabroad.user.ViewResourceIds;

public class MsgListBindingImpl extends MsgListBinding {
  @Nullable
  private static final IncludedLayouts INCLUDES = null;

  @Nullable
  private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

  static {
    // Index 0 (root), 1 (back button) and 2 (empty text) carry expressions and are found by tag;
    // these four id-only views fill indexes 3–6, giving 7 entries in all.
    VIEW_ID_MAP.put(ViewResourceIds.SPACER, 3);
    VIEW_ID_MAP.put(ViewResourceIds.LIST_CONTAINER, 4);
    VIEW_ID_MAP.put(ViewResourceIds.REFRESH_LAYOUT, 5);
    VIEW_ID_MAP.put(ViewResourceIds.RECYCLER_VIEW, 6);
  }

  // 0x1: refreshing live data, 0x2: empty live data, 0x4: view model, 0x8: invalidate all
  private long mDirtyFlags = -1;

  @NonNull
  private final ConstraintLayout mboundView0;

  public MsgListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_ID_MAP));
  }

  private boolean onChangeFromRefreshingLive(MutableLiveData<Boolean> object, int fieldId) {
    // Only the BR._all change counts; any other property id returns false, so no rebind is
    // scheduled.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  private boolean onChangeFromEmptyLive(MutableLiveData<Boolean> object, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable ExtendViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ExtendViewModel viewModel = mViewModel;
    int backButtonVisibility = 0;
    int backButtonTint = 0;
    int emptyTextColor = 0;
    // 0xf covers all four input bits. 0xd (refreshing, view model, invalidate all) gates the
    // refreshing branch, and 0xe (empty, view model, invalidate all) gates the empty branch.
    if ((dirtyFlags & 0xfL) != 0) {
      if ((dirtyFlags & 0xdL) != 0) {
        LiveData<Boolean> refreshingLive = viewModel != null ? viewModel.getRefreshingLive() : null;
        // Re-registering on each pass moves the observer to the current model's LiveData, or drops
        // it when the model or LiveData is null.
        updateLiveDataRegistration(0, refreshingLive);
        // A null model, a null LiveData or a null value all unbox to false, so the back button
        // stays visible.
        boolean refreshing = ViewDataBinding.safeUnbox(refreshingLive != null ? refreshingLive.getValue() : null);
        if ((dirtyFlags & 0xdL) != 0) {
          // These higher bits, and those set in the empty branch, only record the branch taken; no
          // later check in this method tests them.
          dirtyFlags |= refreshing ? 0x80L : 0x40L;
        }
        // INVISIBLE rather than GONE keeps the button's space while refreshing, so the surrounding
        // layout does not shift.
        backButtonVisibility = refreshing ? View.INVISIBLE : View.VISIBLE;
      }
      if ((dirtyFlags & 0xeL) != 0) {
        LiveData<Boolean> emptyLive = viewModel != null ? viewModel.getEmptyLive() : null;
        updateLiveDataRegistration(1, emptyLive);
        boolean empty = ViewDataBinding.safeUnbox(emptyLive != null ? emptyLive.getValue() : null);
        if ((dirtyFlags & 0xeL) != 0) {
          dirtyFlags |= empty ? (0x20L | 0x200L) : (0x10L | 0x100L);
        }
        // Both views take ColorRes2.ACTIVE when the list is empty and INACTIVE otherwise; for
        // example, a null model gives empty false and INACTIVE for both.
        backButtonTint = ViewDataBinding.getColorFromResource(backButton,
            empty ? ColorRes2.ACTIVE : ColorRes2.INACTIVE);
        emptyTextColor = ViewDataBinding.getColorFromResource(emptyText,
            empty ? ColorRes2.ACTIVE : ColorRes2.INACTIVE);
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {
      // setImageTintList exists only from API 21, so older devices keep the default tint while the
      // text color still updates.
      if (ViewDataBinding.getBuildSdkInt() >= 21) {
        backButton.setImageTintList(Converters.convertColorToColorStateList(backButtonTint));
      }
      emptyText.setTextColor(emptyTextColor);
    }
    // A view is written only when one of its inputs' bits was dirty; for example, an
    // empty-LiveData change (0x2) repaints the tint and text color but leaves visibility alone.
    if ((dirtyFlags & 0xdL) != 0) {
      backButton.setVisibility(backButtonVisibility);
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
      // 0x8 alone falls inside both the 0xd and 0xe masks, so a full pass recomputes every view.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  @SuppressWarnings("unchecked")
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // These ids match the first argument to updateLiveDataRegistration in executeBindings: 0 is
    // refreshing, 1 is empty.
    switch (localFieldId) {
      case 0 :
        return onChangeFromRefreshingLive((MutableLiveData<Boolean>) object, fieldId);
      case 1 :
        return onChangeFromEmptyLive((MutableLiveData<Boolean>) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other id returns false, telling the caller this layout has no such variable.
    if (BR.viewModel == variableId) {
      setViewModel((ExtendViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  private MsgListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: the LiveData slots observed through updateLiveDataRegistration.
    super(bindingComponent, root, 2
        , (android.widget.ImageButton) bindings[1]
        , (androidx.legacy.widget.Space) bindings[3]
        , (com.netease.cloudmusic.common.framework2.base.CommonRecyclerView) bindings[6]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.FrameLayout) bindings[4]
        );
    this.backButton.setTag(null);
    // The root ConstraintLayout has no public field; it is kept here only to clear its tag.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.emptyText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
