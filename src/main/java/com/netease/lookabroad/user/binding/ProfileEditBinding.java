/*
 * Two-way binds a profile edit form to a view model's nickname LiveData: on rebind the input field
 * shows the current nickname, and each edit is written back into that LiveData by an
 * inverse-binding listener. A full invalidation also wires the back button to a click callback
 * that navigates up through the view model's NavController, and styles the input field and hint.
 * Dirty bits from the view model setter, the observed LiveData and invalidateAll decide which of
 * these steps executeBindings repeats.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ViewResourceIds;
import com.netease.lookabroad.user.generated.callback.ClickCallback;

public class ProfileEditBinding extends InputFormBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Id-only views at slots 4 to 6 of the seven-slot bindings array: the spacer, the form
        // container and the confirm button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewResourceIds.formSpace, 4);
        sViewsWithIds.put(ViewResourceIds.formContainer, 5);
        sViewsWithIds.put(ViewResourceIds.formConfirmButton, 6);
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Built once in the constructor, with this binding as listener and source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener clickCallback;
    // inverse binding: writes the edited text back into the view model's LiveData
    private InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the current text. If the view model or its nickname LiveData is null the edit
            // is dropped; otherwise the LiveData receives it, which in turn marks this binding
            // dirty through observed field 0.
            String inputFieldTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inputField);
            com.netease.lookabroad.user.vm.ProfileEditViewModel currentViewModel = profileViewModel;
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (currentViewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNicknameLiveData = null;

                viewModelNicknameLiveData = currentViewModel.getNicknameLiveData();

                boolean viewModelNicknameLiveDataJavaLangObjectNull = false;
                viewModelNicknameLiveDataJavaLangObjectNull = (viewModelNicknameLiveData) != (null);
                if (viewModelNicknameLiveDataJavaLangObjectNull) {
                    viewModelNicknameLiveData.setValue(((java.lang.String) (inputFieldTextString)));
                }
            }
        }
    };
    /**
     * Bits: 0x1 means the nickname LiveData changed, 0x2 the profile view model was replaced, and
     * 0x8 a full invalidation; 0xb is the union of all three.
     */
    private long mDirtyFlags = -1L;

    public ProfileEditBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7,
                sIncludes, sViewsWithIds));
    }

    private ProfileEditBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the observed slot for the nickname LiveData. Slots 0
        // to 3 are found by tag and 4 to 6 by id, and the ConstraintLayout in slot 0 is kept
        // privately.
        super(bindingComponent, root, 1
                , (android.widget.ImageButton) bindings[1]
                , (com.netease.cloudmusic.ui.button.CommonButton) bindings[6]
                , (androidx.legacy.widget.Space) bindings[4]
                , (android.widget.EditText) bindings[3]
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.TextView) bindings[2]
        );
        this.backButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.inputField.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts the profile view model id and the viewModel id, which takes a UserPageViewModel;
        // any other id returns false.
        if (BR.profileViewModel == variableId) {
            setProfileViewModel((com.netease.lookabroad.user.vm.ProfileEditViewModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setUserViewModel((com.netease.lookabroad.user.vm.UserPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProfileViewModel(@Nullable com.netease.lookabroad.user.vm.ProfileEditViewModel ProfileViewModel) {
        this.profileViewModel = ProfileViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.profileViewModel);
        super.requestRebind();
    }

    @Override
    public void setUserViewModel(@Nullable com.netease.lookabroad.user.vm.UserPageViewModel UserViewModel) {
        this.userViewModel = UserViewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 also lies inside the 0xb mask, so a full rebind both performs the one-time setup
            // and reloads the nickname.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLiveDataChange((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onLiveDataChange(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        switch (fieldId) {
            // A whole-object change of the nickname LiveData sets bit 0x1 and returns true so a
            // rebind is scheduled.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is not consulted; the only callback created here uses id 1. With a null view
        // model or a null NavController the click does nothing.
        com.netease.lookabroad.user.vm.ProfileEditViewModel currentViewModel = profileViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (currentViewModel) != (null);

        if (viewModelJavaLangObjectNull) {

            // viewModel.getNavController() != null
            boolean viewModelGetNavControllerJavaLangObjectNull = false;
            // viewModel.getNavController()
            androidx.navigation.NavController viewModelGetNavController = null;

            viewModelGetNavController = currentViewModel.getNavController();

            viewModelGetNavControllerJavaLangObjectNull = (viewModelGetNavController) != (null);
            if (viewModelGetNavControllerJavaLangObjectNull) {
                viewModelGetNavController.navigateUp();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.netease.lookabroad.user.vm.ProfileEditViewModel currentViewModel = profileViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNicknameLiveData = null;
        java.lang.String viewModelNicknameLiveDataValueJavaLangObjectNull = null;
        // Bit 0x1, 0x2 or 0x8 means the nickname is read again. Registering again at slot 0 moves
        // the observer to the current view model's LiveData, or drops it when there is none.
        if ((dirtyFlags & 0xbL) != 0) {
            if (currentViewModel != null) {
                // read currentViewModel.nicknameLiveData
                viewModelNicknameLiveData = currentViewModel.getNicknameLiveData();
            }
            updateLiveDataRegistration(0, viewModelNicknameLiveData);

            if (viewModelNicknameLiveData != null) {
                // read currentViewModel.nicknameLiveData.value
                viewModelNicknameLiveDataValueJavaLangObjectNull = viewModelNicknameLiveData.getValue();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // One-time setup that depends on no variable, so it runs only on a full invalidation,
            // including the first.
            this.backButton.setOnClickListener(clickCallback);

            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(inputField,
                ShapesKt.solidColor(ViewDataBinding.getColorFromResource(inputField, com.netease.lookabroad.user.ColorRes2.fieldBackground)),
                ShapesKt.cornerRadius(25.0f)
            );

            // Only the inverse-binding listener is supplied, so each text change calls
            // textWatcher.onChange and nothing else.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField,
                (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null,
                (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null,
                (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null,
                textWatcher);

            com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyle(this.hintText, true);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Example: typing a letter runs textWatcher, which sets the LiveData, which sets bit
            // 0x1 and reruns this line. TextViewBindingAdapter.setText leaves the field alone when
            // the text is unchanged, so the round trip does not reset the edit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, viewModelNicknameLiveDataValueJavaLangObjectNull);
        }
    }
}
