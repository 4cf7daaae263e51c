/*
 * Two-way binds the country selector's search field to the view model's countryInput LiveData, and
 * wires a click handler to the clear and search-icon buttons. Dirty bits are 0x1 for a LiveData
 * change, 0x2 for the view model, 0x4 for the handler and 0x8 for a full invalidation; mask 0xb
 * selects the text group and 0xc the listener group. User edits travel through inputListener into
 * the LiveData. Its change returns through onLiveDataChanged as bit 0x1, and the rebind that
 * follows updates the text and the search icon's visibility and enabled state.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.legacy.widget.Space;
import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.image.browser.ImageBindingAdapters;
import com.netease.cloudmusic.utils.StringUtils2;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ViewResourceIds;
import com.netease.lookabroad.user.ui.CountrySelectView;
import com.netease.lookabroad.user.vm.AccountViewModel;

public class CountrySelectBindingImpl extends CountrySelectBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Views with ids but no expressions take slots 5 to 9, after the bound ones, which gives the
    // ten slots that mapBindings fills.
    sViewsWithIds.put(ViewResourceIds.spacer, 5);
    sViewsWithIds.put(ViewResourceIds.footerLayout, 6);
    sViewsWithIds.put(ViewResourceIds.listLayout, 7);
    sViewsWithIds.put(ViewResourceIds.flagIcon, 8);
    sViewsWithIds.put(ViewResourceIds.countrySelectView, 9);
  }

  /**
   * Created lazily on the first bind and reused, so one wrapper instance serves both buttons.
   */
  private CountrySelectClickWrapper mClickWrapper;
  // Inverse Binding Event Handlers
  private InverseBindingListener inputListener = new InverseBindingListener() {
    // Runs when the user edits searchInput; the edit is dropped when the view model or its
    // countryInput is null.
    @Override
    public void onChange() {
      // Inverse of viewModel.countryInput.getValue()
      //         is viewModel.countryInput.setValue((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(searchInput);
      // viewModel.countryInput != null
      boolean viewModelCountryInputJavaLangObjectNull = false;
      // viewModel.countryInput
      MutableLiveData<java.lang.String> viewModelCountryInput = null;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel
      AccountViewModel viewModel = CountrySelectBindingImpl.this.viewModel;



      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {


        viewModelCountryInput = viewModel.getCountryInput();

        viewModelCountryInputJavaLangObjectNull = (viewModelCountryInput) != (null);
        if (viewModelCountryInputJavaLangObjectNull) {




          // Setting the LiveData notifies this binding's observer, which schedules a rebind that
          // writes the same text back. TextViewBindingAdapter.setText leaves the field untouched
          // when the content is unchanged, so the cursor is not reset.
          viewModelCountryInput.setValue(((java.lang.String) (callbackArg_0)));
        }
      }
    }
  };

  public CountrySelectBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private CountrySelectBindingImpl(DataBindingComponent bindingComponent, View root,
      @NonNull Object[] bindings) {
    // A local field count of 1 reserves observer slot 0 for the countryInput LiveData.
    super(bindingComponent, root, 1
      , (ImageButton) bindings[1]
      , (AppCompatImageView) bindings[4]
      , (CountrySelectView) bindings[9]
      , (Space) bindings[5]
      , (ConstraintLayout) bindings[0]
      , (EditText) bindings[3]
      , (ConstraintLayout) bindings[7]
      , (AppCompatImageView) bindings[8]
      , (AppCompatTextView) bindings[2]
      , (ConstraintLayout) bindings[6]
      );
    // Clears the tags that mapBindings used to find the expression-bound views.
    this.clearButton.setTag(null);
    this.searchIcon.setTag(null);
    this.headerLayout.setTag(null);
    this.searchInput.setTag(null);
    this.hintText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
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
    if (BR.viewModel == variableId) {
      setViewModel((AccountViewModel) variable);
    }
    else if (BR.clickHandler == variableId) {
      setClickHandler((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable AccountViewModel ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }
  @Override
  public void setClickHandler(@Nullable View.OnClickListener ClickHandler) {
    this.clickHandler = ClickHandler;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.clickHandler);
    super.requestRebind();
  }

  /**
   * Slot 0 is the countryInput LiveData registered in executeBindings; no other slot is in use.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onLiveDataChanged((MutableLiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onLiveDataChanged(MutableLiveData<java.lang.String> LiveData, int fieldId) {
    // Only a whole-object change (BR._all, which a LiveData value change reports) marks bit 0x1.
    // Returning true tells the base class to schedule a rebind.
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MutableLiveData<java.lang.String> viewModelCountryInput = null;
    AccountViewModel viewModel = this.viewModel;
    int viewModelCountryInputHiddenViewINVISIBLEViewVISIBLE = 0;
    java.lang.String viewModelCountryInputGetValue = null;
    View.OnClickListener clickHandler = this.clickHandler;
    boolean viewModelCountryInputEmpty = false;
    CountrySelectClickWrapper clickHandlerAndroidViewViewOnClickListener = null;
    boolean viewModelCountryInputBlank = false;
    boolean viewModelCountryInputHidden = false;
    boolean viewModelCountryInputShown = false;

    if ((dirtyFlags & 0x8L) != 0) {
        if (hintText == null) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
    }
    if ((dirtyFlags & 0xbL) != 0) {
        // Re-read on a LiveData, view-model or full change, because the view model may have been
        // swapped for one with another LiveData.
        if (viewModel != null) {
          // read viewModel.countryInput
          viewModelCountryInput = viewModel.getCountryInput();
        }
        // Moves observer slot 0 to the current LiveData, or unregisters it when there is none, so
        // changes on an old view model's LiveData no longer trigger rebinds here.
        updateLiveDataRegistration(0, viewModelCountryInput);

        if (viewModelCountryInput != null) {
          // read viewModel.countryInput.getValue()
          viewModelCountryInputGetValue = viewModelCountryInput.getValue();
        }

        viewModelCountryInputEmpty = StringUtils2.isEmpty(viewModelCountryInputGetValue);
        // Bit 0x400 requests the blank check below. When the input is empty that check is skipped,
        // because the icon is hidden regardless.
        if (viewModelCountryInputEmpty) {
            dirtyFlags |= 0x800L;
        }
        else {
            dirtyFlags |= 0x400L;
        }
    }
    if ((dirtyFlags & 0xcL) != 0) {
        if (clickHandler != null) {
          // With a null handler the wrapper yields null, and both buttons lose their listener.
          clickHandlerAndroidViewViewOnClickListener = ((mClickWrapper == null) ? (mClickWrapper = new CountrySelectClickWrapper()) : mClickWrapper).wrap(clickHandler);
        }
    }
    if ((dirtyFlags & 0x400L) != 0) {
        viewModelCountryInputBlank = StringUtils2.isBlank(viewModelCountryInputGetValue);
    }
    if ((dirtyFlags & 0xbL) != 0) {
        // the search icon is hidden and disabled while the input is empty or blank
        viewModelCountryInputHidden = viewModelCountryInputEmpty ? true : viewModelCountryInputBlank;
        if (viewModelCountryInputHidden) {
            dirtyFlags |= 0x80L;
            dirtyFlags |= 0x200L;
        }
        else {
            dirtyFlags |= 0x40L;
            dirtyFlags |= 0x100L;
        }
        viewModelCountryInputShown = !viewModelCountryInputHidden;
        // When the empty check passes, hidden is true: the icon becomes INVISIBLE, keeps its space
        // and is bound as disabled. When neither the empty nor the blank check passes, it is
        // VISIBLE and enabled.
        viewModelCountryInputHiddenViewINVISIBLEViewVISIBLE = ((viewModelCountryInputHidden) ? (View.INVISIBLE) : (View.VISIBLE));
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // One listener serves both views; the handler receives the clicked view and can tell them
        // apart from it.
        this.clearButton.setOnClickListener(clickHandlerAndroidViewViewOnClickListener);
        this.searchIcon.setOnClickListener(clickHandlerAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0xbL) != 0) {
        this.searchIcon.setVisibility(viewModelCountryInputHiddenViewINVISIBLEViewVISIBLE);
        ImageBindingAdapters.bindEnabled(this.searchIcon, viewModelCountryInputShown);
        TextViewBindingAdapter.setText(this.searchInput, viewModelCountryInputGetValue);
    }
    // The text watcher and the inverse listener are installed only on a full invalidation;
    // ordinary rebinds leave them in place.
    if ((dirtyFlags & 0x8L) != 0) {
        TextViewBindingAdapter.setTextWatcher(this.searchInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, inputListener);
        this.hintText.setVisibility((hintText == null) ? (View.GONE) : (View.VISIBLE));
    }
  }
  // Listener Stub Implementations
  public static class CountrySelectClickWrapper implements View.OnClickListener{
        private View.OnClickListener delegate;

        /**
         * A null delegate returns null, so the views get no listener rather than a wrapper with
         * nothing to call.
         */
        public CountrySelectBindingImpl.CountrySelectClickWrapper wrap(View.OnClickListener value){
            this.delegate = value;
            return value == null ? null : this;
        }

        /**
         * Brackets the delegate with tracker calls; afterClick is skipped if the delegate throws.
         */
        @Override
        public void onClick(View arg0) {
            ClickTracker.beforeClick(arg0);
            this.delegate.onClick(arg0); 
            ClickTracker.afterClick(arg0);
        }
    }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
