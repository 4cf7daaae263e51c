/*
 * Binds a CountryEntry into a country row. setCountryEntry stores the entry, sets bit 0x1 and
 * requests a rebind; executeBindings then copies the entry's area code and country name into the
 * two text views. invalidateAll uses bit 0x2, and both bits fall in the single 0x3 mask, so any
 * change rewrites both texts together.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.meta.CountryEntry;

public class CountryItemBindingImpl extends CountryItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  public CountryItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: 0 is the root layout, 1 the country name and 2 the area code.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private CountryItemBindingImpl(DataBindingComponent bindingComponent, View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 0
      , (AppCompatTextView) bindings[2]
      , (AppCompatTextView) bindings[1]
      , (ConstraintLayout) bindings[0]
      );
    this.areaCodeText.setTag(null);
    this.countryNameText.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Schedules a first pass, which sets both texts to null until an entry is given.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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

  /**
   * Only BR.countryEntry is accepted; any other id changes nothing and returns false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.countryEntry == variableId) {
      setCountryEntry((CountryEntry) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCountryEntry(@Nullable com.netease.lookabroad.user.meta.CountryEntry CountryEntry) {
    this.countryEntry = CountryEntry;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.countryEntry);
    super.requestRebind();
  }

  /**
   * The constructor passes a field count of 0, so nothing is observed and field changes never
   * cause a rebind.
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
    // Snapshot and clear under the lock, so an entry set during this pass is kept for the next
    // one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CountryEntry countryEntry = this.countryEntry;
    java.lang.String countryEntryCurrentCountry = null;
    java.lang.String countryEntryAreaCode = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null entry leaves both strings null, and binding null clears the views.
        if (countryEntry != null) {
          // read countryEntry.currentCountry
          countryEntryCurrentCountry = countryEntry.getCurrentCountry();
          // read countryEntry.areaCode
          countryEntryAreaCode = countryEntry.getAreaCode();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.areaCodeText, countryEntryAreaCode);
        TextViewBindingAdapter.setText(this.countryNameText, countryEntryCurrentCountry);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): countryEntry
        flag 1 (0x2L): null
    flag mapping end*/
}
