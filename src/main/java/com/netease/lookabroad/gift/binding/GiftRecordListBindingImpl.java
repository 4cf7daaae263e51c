/*
 * Binds a FlowRecordViewModel to the gift_record_list layout by following its loading
 * ObservableBoolean. setViewModel marks bit 0x2, a value change inside the loading flag marks 0x1
 * through onFieldChange, and invalidateAll marks 0x4. executeBindings tests all three with mask
 * 0x7, so any of them recomputes both visibilities.
 */
package com.netease.lookabroad.gift.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.gift.BR;
import com.netease.lookabroad.gift.record.viewmodel.FlowRecordViewModel;

public class GiftRecordListBindingImpl extends GiftRecordListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // emptyText gets no bound value in this class, so it is found by id and put in slot 3.
    sViewsWithIds.put(com.netease.lookabroad.gift.GiftIds.empty_text, 3);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView1;

  // dirty flag
  private  long mDirtyFlags = -1L;

  public GiftRecordListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View _root) {
    // Four slots: 0 the root FrameLayout, 1 recordList, 2 the LinearLayout held in mboundView1,
    // and 3 emptyText.
    this(bindingComponent, _root, ViewDataBinding.mapBindings(bindingComponent, _root, 4, sIncludes, sViewsWithIds));
  }
  private GiftRecordListBindingImpl(DataBindingComponent bindingComponent, View _root,
      Object[] bindings) {
    // One observed local field, slot 0, which executeBindings fills with the view model's loading
    // flag.
    super(bindingComponent, _root, 1
        , (com.netease.lookabroad.gift.record.ui.FlowRecordRecyclerView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[2];
    this.mboundView1.setTag(null);
    this.recordList.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is within mask 0x7, so a full refresh recomputes the visibilities.
        mDirtyFlags = 0x4L;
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
    if (com.netease.lookabroad.gift.BR.viewModel == variableId) {
      setViewModel((FlowRecordViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable FlowRecordViewModel ViewModel) {
    // The view model's loading flag is not registered here; the listener moves to the new flag
    // only during the next executeBindings.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(com.netease.lookabroad.gift.BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the loading flag registered in executeBindings.
        return onLoadingChange((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onLoadingChange(ObservableBoolean Loading, int fieldId) {
    // Value changes on an ObservableBoolean arrive as BR._all; other ids are ignored.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and reset under the lock, so changes during binding mark bits for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.databinding.ObservableBoolean viewModelLoading = null;
    int viewModelLoadingInt1Invisible = 0;
    boolean viewModelLoadingJavaLangObjectNull = false;
    com.netease.lookabroad.gift.record.viewmodel.FlowRecordViewModel viewModel = mViewModel;
    int viewModelLoadingInt1Gone = 0;

    if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
                // Re-registers on every pass, so the listener follows whichever flag the current
                // view model returns. A null view model or null flag removes the listener.
                updateRegistration(0, viewModelLoading);


            // A missing view model or flag counts as not loading.
            if (viewModelLoading != null) {
                // read viewModel.loading.get()
                viewModelLoadingJavaLangObjectNull = viewModelLoading.get();
            }
        if((dirtyFlags & 0x7L) != 0) {
            if(viewModelLoadingJavaLangObjectNull) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
        }


        // read viewModel.loading.get() ? View.VISIBLE : View.GONE
        viewModelLoadingInt1Gone = viewModelLoadingJavaLangObjectNull ? View.VISIBLE : View.GONE;
        // read viewModel.loading.get() ? View.INVISIBLE : View.VISIBLE
        viewModelLoadingInt1Invisible = viewModelLoadingJavaLangObjectNull ? View.INVISIBLE : View.VISIBLE;
    }
    // batch finished
    if ((dirtyFlags & 0x7L) != 0) {

        // Example: loading true shows the LinearLayout and makes recordList INVISIBLE, keeping its
        // size. Loading false, or no view model, hides the LinearLayout with GONE and shows
        // recordList.
        this.mboundView1.setVisibility(viewModelLoadingInt1Gone);
        this.recordList.setVisibility(viewModelLoadingInt1Invisible);
    }
  }
}
