/*
 * Binds the phone-number form to a `LoginViewModel` and a click listener through a bit set of
 * dirty flags. Each setter, LiveData change and full invalidation ORs in a bit and requests a
 * rebind. `executeBindings` then takes and clears the bits and recomputes only the view values
 * those bits feed: area code, phone text and validity, layout margins and title. The included
 * toolbar binding is kept in step for invalidation, pending checks, lifecycle and execution. Edits
 * typed into the phone field flow back into the view model through `textChangeListener`, so the
 * phone LiveData and the input stay two-way linked.
 */
package com.netease.lookabroad.user.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.legacy.widget.Space;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.image.browser.ImageBindingAdapters;
import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.cloudmusic.utils.ScreenUtils;
import com.netease.cloudmusic.utils.StringUtils2;
import com.netease.lookabroad.appcommon.AppResourceLayouts;
import com.netease.lookabroad.appcommon.databinding.ClickableTextBinding;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.user.AccountStrings;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ViewResourceIds;
import com.netease.lookabroad.user.interfaces.LoginType;
import com.netease.lookabroad.user.meta.CountryEntry;
import com.netease.lookabroad.user.vm.LoginViewModel;

/**
 * Dirty bits: 0x1 country LiveData, 0x2 phone LiveData, 0x4 toolbar binding, 0x8 view model, 0x10
 * click listener, 0x20 full bind. The masks below combine these, for example 0x2a = phone, view
 * model or full bind.
 */
public class PhoneBindFormBinding extends LoginFormBinding {
  /**
   * Created lazily and reused on every pass, so the three clickable views share one tracking
   * wrapper.
   */
  private PhoneClickListener clickWrapper;
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;
  @Nullable
  private static final SparseIntArray sparseIds;
  // Writes the edited phone text back into the view model.
  private InverseBindingListener textChangeListener = new InverseBindingListener(){

    @Override
    public void onChange() {
            // Runs whenever the input text changes. It is dropped when either the view model or
            // its phone LiveData is null, so typing before a view model is set changes nothing
            // upstream.
            String textString = TextViewBindingAdapter.getTextString(phoneInput);
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelMutablePhone = viewModel.getPhone();
                if (viewModelMutablePhone != null) {
                    viewModelMutablePhone.setValue(textString);
                }
            }
        }
    };

  static {
    // Thirteen binding slots. Slot 0 (the root) includes the common toolbar layout, which lands at
    // slot 9.
    includedLayouts = new ViewDataBinding.IncludedLayouts(13);
    includedLayouts.setIncludes(0, new String[] {"layout_common_toolbar"}, new int[] {9},
        new int[] {AppResourceLayouts.layout_common_toolbar});
    // Views that have ids but no bound expressions still get slots 10 to 12, so the constructor
    // can hand them to the superclass.
    sparseIds = new SparseIntArray();
    sparseIds.put(ViewResourceIds.logoImage, 10);
    sparseIds.put(ViewResourceIds.logoSpace, 11);
    sparseIds.put(ViewResourceIds.divider, 12);
  }

  public PhoneBindFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // `mapBindings` walks the view tree once and fills a 13-entry array in the slot order set up
    // in the static block.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, sparseIds));
  }
  private PhoneBindFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three local fields are passed: slots 0 and 1 for the country and phone LiveData, slot 2 for
    // the included toolbar binding.
    super(bindingComponent, root, 3
      , (ImageView) bindings[6]
      , (LinearLayout) bindings[3]
      , (CommonButton) bindings[8]
      , (AppCompatTextView) bindings[7]
      , (TextView) bindings[4]
      , (ConstraintLayout) bindings[0]
      , (View) bindings[12]
      , (Space) bindings[11]
      , (ConstraintLayout) bindings[2]
      , (ImageView) bindings[10]
      , (EditText) bindings[5]
      , (ClickableTextBinding) bindings[9]
      , (TextView) bindings[1]
      );
    // Clearing the tags that `mapBindings` used to find the views leaves them free for other uses.
    this.closeImage.setTag(null);
    this.formLayout.setTag(null);
    this.loginButton.setTag(null);
    this.forgotText.setTag(null);
    this.areaCodeText.setTag(null);
    this.rootLayout.setTag(null);
    this.contentLayout.setTag(null);
    this.phoneInput.setTag(null);
    // Registers the toolbar as a child binding, so its changes are reported here under local field
    // 2.
    this.setContainedBinding(this.toolbarLayout);
    this.titleText.setTag(null);
    setRootTag(root);
    // Schedules the first full bind, which is the only pass that installs the text watcher and
    // font styles.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs: 0x20 is part of every mask used in `executeBindings`, so it
        // alone forces every block to run.
        mDirtyFlags = 0x20L;
    }
    toolbarLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The form counts as pending while the toolbar still has work, even when the form's own bits
    // are clear.
    if (toolbarLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Routes data-binding variable ids to the typed setters. It returns false for any id this
    // layout does not declare.
    if (BR.viewModel == variableId) {
      setViewModel((com.netease.lookabroad.user.vm.LoginViewModel) variable);
    }
    else if (BR.clickListener == variableId) {
      setClickListener((View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.netease.lookabroad.user.vm.LoginViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x8 makes the next pass re-read the country, phone, layout mode and login type from
      // the new view model.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }
  @Override
  public void setClickListener(@Nullable View.OnClickListener ClickListener) {
    this.clickListener = ClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included toolbar observes LiveData on the same lifecycle as the form.
    toolbarLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field ids match the indices passed to `updateLiveDataRegistration` and the
    // toolbar's registration. Any other id is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelMutableCountry((androidx.lifecycle.MutableLiveData<com.netease.lookabroad.user.meta.CountryEntry>) object, fieldId);
      case 1 :
        return onChangeViewModelMutablePhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeToolbarLayout((com.netease.lookabroad.appcommon.databinding.ClickableTextBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelMutableCountry(androidx.lifecycle.MutableLiveData<com.netease.lookabroad.user.meta.CountryEntry> ViewModelMutableCountry, int fieldId) {
    // Only a whole-object change (`BR._all`) marks the country dirty, which is what a LiveData
    // emission reports.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMutablePhone(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMutablePhone, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeToolbarLayout(com.netease.lookabroad.appcommon.databinding.ClickableTextBinding ToolbarLayout, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock, and the views are updated outside it. A change
    // that arrives mid-pass sets fresh bits and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.netease.lookabroad.user.vm.LoginViewModel viewModel = mViewModel;
    android.view.View.OnClickListener ClickListener = clickListener;
    java.lang.String viewModelMutableCountryGetValueAreaCode = null;
    java.lang.String viewModelMutablePhoneGetValue = null;
    boolean phoneEmpty = false;
    int titleMarginTop = 0;
    int contentMarginTop = 0;
    java.lang.String titleString = null;
    int toolbarVisibility = 0;

    if ((dirtyFlags & 0x2bL) != 0) {

        if ((dirtyFlags & 0x29L) != 0) {
                androidx.lifecycle.MutableLiveData<com.netease.lookabroad.user.meta.CountryEntry> viewModelMutableCountry = null;
                if (viewModel != null) {
                    viewModelMutableCountry = viewModel.getSelectedCountry();
                }
                // Moves the slot-0 observer to the current view model's country LiveData. A null
                // clears the old registration.
                updateLiveDataRegistration(0, viewModelMutableCountry);

                com.netease.lookabroad.user.meta.CountryEntry viewModelMutableCountryGetValue = null;
                if (viewModelMutableCountry != null) {
                    viewModelMutableCountryGetValue = viewModelMutableCountry.getValue();
                }

                if (viewModelMutableCountryGetValue != null) {
                    viewModelMutableCountryGetValueAreaCode = viewModelMutableCountryGetValue.getAreaCode();
                }
        }

        // Runs for a phone change, a new view model or a full bind.
        if ((dirtyFlags & 0x2aL) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMutablePhone = null;
                if (viewModel != null) {
                    viewModelMutablePhone = viewModel.getPhone();
                }
                updateLiveDataRegistration(1, viewModelMutablePhone);

                if (viewModelMutablePhone != null) {
                    viewModelMutablePhoneGetValue = viewModelMutablePhone.getValue();
                }

                // Example: "" is empty, so 0x80000 is set. "138" and "   " are not empty, so
                // 0x40000 is set and the blank check below runs.
                phoneEmpty = StringUtils2.isEmpty(viewModelMutablePhoneGetValue);
                if (phoneEmpty) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
        }

        if ((dirtyFlags & 0x28L) != 0) {
                boolean viewModelIsBinding = false;
                LoginType viewModelLoginType = null;
                if (viewModel != null) {
                    viewModelLoginType = viewModel.getLoginType();
                    viewModelIsBinding = viewModel.isCompactLayout();
                }
                // Compact mode gives a 0dp title margin, an invisible toolbar and an 80dp content
                // margin. Otherwise the values are 24dp, visible and 160dp, each converted by
                // `ScreenUtils.dp2px`.
                if (viewModelIsBinding) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x100000L;
                }

                boolean viewModelLoginTypeViewBINDPHONE = viewModelLoginType == LoginType.BIND_PHONE;
                titleMarginTop = ScreenUtils.dp2px(viewModelIsBinding ? 0.0f : 24.0f);
                toolbarVisibility = viewModelIsBinding ? View.INVISIBLE : View.VISIBLE;
                contentMarginTop = ScreenUtils.dp2px(viewModelIsBinding ? 80.0f : 160.0f);
                if (viewModelLoginTypeViewBINDPHONE) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }

                Resources resources = titleText.getResources();
                // The `BIND_PHONE` login type shows the bind-phone title. Every other type,
                // including a null view model, shows the login warning.
                titleString = resources.getString(viewModelLoginTypeViewBINDPHONE ? AccountStrings.user_bind_phone_text : AccountStrings.login_warning);
        }
    }

    PhoneClickListener cGetCallbackAndroidViewViewOnClickListener = null;
    // With a null listener the variable stays null, so the block below removes the click listeners
    // from all three views.
    if ((dirtyFlags & 0x30L) != 0 && ClickListener != null) {
        if (this.clickWrapper == null) {
            this.clickWrapper = new PhoneClickListener();
        }
        cGetCallbackAndroidViewViewOnClickListener = this.clickWrapper.wrap(ClickListener);
    }

    boolean phoneInvalid = false;
    // Reached only for non-empty text: "   " is blank and therefore invalid, while "138" is valid.
    if ((dirtyFlags & 0x40000L) != 0) {
        phoneInvalid = StringUtils2.isBlank(viewModelMutablePhoneGetValue);
    }
    boolean phoneValid = false;
    int clearVisibility = 0;
    // Empty input counts as invalid, giving a hidden close image, a disabled login button and an
    // enabled forgot text. When the phone bits are clear, these values are computed but not
    // applied, because the apply block below checks the same mask.
    if ((dirtyFlags & 0x2aL) != 0) {
        if (phoneEmpty) {
            phoneInvalid = true;
        }
        if (phoneInvalid) {
                dirtyFlags |= 0x80L;
                dirtyFlags |= 0x800L;
                dirtyFlags |= 0x2000L;
        }
        else {
                dirtyFlags |= 0x40L;
                dirtyFlags |= 0x400L;
                dirtyFlags |= 0x1000L;
        }
        phoneValid = !phoneInvalid;
        clearVisibility = phoneInvalid ? View.INVISIBLE : View.VISIBLE;
    }
    else {
        phoneInvalid = false;
    }

    if ((dirtyFlags & 0x30L) != 0) {
        this.closeImage.setOnClickListener(cGetCallbackAndroidViewViewOnClickListener);
        this.formLayout.setOnClickListener(cGetCallbackAndroidViewViewOnClickListener);
        this.loginButton.setOnClickListener(cGetCallbackAndroidViewViewOnClickListener);
        // The toolbar gets the raw listener, not the tracking wrapper, and binds it itself when
        // `executeBindingsOn` runs.
        this.toolbarLayout.setClickListener(ClickListener);
    }
    if ((dirtyFlags & 0x2aL) != 0) {
        this.closeImage.setVisibility(clearVisibility);
        ImageBindingAdapters.bindEnabled(this.closeImage, phoneValid);
        this.loginButton.setEnabled(phoneValid);
        // The forgot text is enabled only while the phone is invalid, the opposite of the login
        // button.
        ImageBindingAdapters.bindEnabled(this.forgotText, phoneInvalid);
        TextViewBindingAdapter.setText(this.phoneInput, viewModelMutablePhoneGetValue);
    }
    if ((dirtyFlags & 0x29L) != 0) {
        TextViewBindingAdapter.setText(this.areaCodeText, viewModelMutableCountryGetValueAreaCode);
    }
    // Only a full bind reaches this block, so the watcher and font styles are set once per
    // invalidation, not on every data change.
    if ((dirtyFlags & 0x20L) != 0) {
        BindingAdapters.setNeedFontStyle(this.areaCodeText, true);
        TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, textChangeListener);
        BindingAdapters.setNeedFontStyle(this.titleText, true);
    }
    if ((dirtyFlags & 0x28L) != 0) {
        BindingAdapters.setMarginTop(this.contentLayout, contentMarginTop);
        // Visibility is set on the toolbar's root view because the toolbar is a separate binding.
        this.toolbarLayout.getRoot().setVisibility(toolbarVisibility);
        BindingAdapters.setMarginTop(this.titleText, titleMarginTop);
        TextViewBindingAdapter.setText(this.titleText, titleString);
    }
    // Runs last, so the toolbar binds using the listener and state set above.
    executeBindingsOn(toolbarLayout);
  }

  /**
   * Wraps the user listener so `ClickTracker` sees each click before and after it is delegated.
   * `wrap` returns null for a null listener, so views never receive a wrapper with nothing to
   * call.
   */
  public static class PhoneClickListener implements android.view.View.OnClickListener {
    private android.view.View.OnClickListener value;
    public PhoneClickListener wrap(android.view.View.OnClickListener value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      ClickTracker.onClickBefore(arg0);        this.value.onClick(arg0);
        ClickTracker.onClickAfter(arg0);
    }
  }
  /**
   * Starts with every bit set, but the constructor's `invalidateAll` replaces this with 0x20
   * before any pass runs.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
