/*
 * Binds a signature edit screen with two-way text. The EditText shows the view model's signature
 * LiveData and the header shows its error message LiveData, while edits flow back into the
 * signature through inverseBindingListener. Both LiveData objects are observed, in local slots 0
 * and 1. Their changes, setViewModel and invalidateAll each set a dirty bit (0x1, 0x2, 0x4 and
 * 0x10), which executeBindings reads to decide which views to refresh. The edit box styling,
 * length limit and text watcher are applied only on the invalidateAll pass.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.R;

public class UserEditBinding extends ProfileEditBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 7 are found by id; slots 0 to 3 of the eight-slot array are filled by
        // mapBindings without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.space_top, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
        sViewsWithIds.put(R.id.back_button, 6);
        sViewsWithIds.put(R.id.confirm_button, 7);
    }

    @NonNull
    private final ConstraintLayout rootLayout;


    public UserEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private UserEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed-field slots: 0 for the signature LiveData and 1 for the error message
        // LiveData.
        super(bindingComponent, root, 2
            , (android.widget.ImageButton) bindings[6]
            , (com.netease.cloudmusic.ui.button.CommonButton) bindings[7]
            , (androidx.legacy.widget.Space) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.editText.setTag(null);
        this.headerText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 16L is 0x10, the bit for the one-time setup block; it is also part of both
                // LiveData masks.
                mDirtyFlags = 16L;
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
            setViewModel((com.netease.lookabroad.user.vm.ProfileEditViewModel) variable);
        }
        else if (BR.pageViewModel == variableId) {
            setEventHandler((com.netease.lookabroad.user.vm.UserPageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.netease.lookabroad.user.vm.ProfileEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setEventHandler(@Nullable com.netease.lookabroad.user.vm.UserPageViewModel EventHandler) {
        this.mEventHandler = EventHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelHint((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) is acted on; it marks the text bit 0x1.
     */
    private boolean onChangeViewModelText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the error message, which marks bit 0x2.
     */
    private boolean onChangeViewModelHint(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        com.netease.lookabroad.user.vm.ProfileEditViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelHint = null;
        java.lang.String viewModelHintGet = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelText = null;
        java.lang.String viewModelTextGet = null;

        // Mask 0x16 is an error message change (0x2), setViewModel (0x4) and invalidateAll (0x10).
        // For example, a signature LiveData change sets only 0x1: 0x1 & 0x16 is zero, so the
        // header is not re-read, while 0x1 & 0x15 is non-zero, so the EditText is refreshed.
        if ((dirtyFlags & 0x16L) != 0) {


                if (viewModel != null) {
                    viewModelHint = viewModel.getErrorMessage();
                }
                // Re-points slot 1 at the current view model's error LiveData, or clears it when
                // the view model is null.
                updateLiveDataRegistration(1, viewModelHint);


                if (viewModelHint != null) {
                    viewModelHintGet = viewModelHint.getValue();
                }
        }
        // Mask 0x15 is a signature change (0x1), setViewModel (0x4) and invalidateAll (0x10).
        if ((dirtyFlags & 0x15L) != 0) {


                if (viewModel != null) {
                    viewModelText = viewModel.getSignatureLiveData();
                }
                updateLiveDataRegistration(0, viewModelText);


                if (viewModelText != null) {
                    viewModelTextGet = viewModelText.getValue();
                }
        }
        // Runs only on the invalidateAll pass. It caps input at 250 characters, gives the box a
        // rounded fill with radius 16, attaches the watcher that drives the inverse listener, and
        // turns on the title's font style.
        if ((dirtyFlags & 0x10L) != 0) {

            TextViewBindingAdapter.setMaxLength(this.editText, 250);
            com.netease.cloudmusic.utils.ViewUtils.setCommonCornerBackground(this.editText, com.netease.cloudmusic.shape.ShapesKt.solidColor(
            ViewDataBinding.getColorFromResource(this.editText, com.netease.lookabroad.user.ColorRes2.core_widgets_bg_color_2) /* fill */), com.netease.cloudmusic.shape.ShapesKt.cornerRadius(16.0f) /* round */);
            TextViewBindingAdapter.setTextWatcher(this.editText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inverseBindingListener);
            com.netease.lookabroad.appcommon.ui.BindingAdapters.setNeedFontStyle(this.titleText, true);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // a value the listener has just written back is not set again.
            TextViewBindingAdapter.setText(this.editText, viewModelTextGet);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            TextViewBindingAdapter.setText(this.headerText, viewModelHintGet);
        }
    }
    // Writes the edited text back into the view model's signature LiveData
    private InverseBindingListener inverseBindingListener = new InverseBindingListener() {
        // Runs after each edit. It reads the current text and, if both a view model and its
        // signature LiveData exist, stores the text there; otherwise the edit is not stored.
        // Setting the LiveData leads to onChangeViewModelText and a rebind, which the equal-text
        // check in setText turns into no visible change.
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(editText);
            // localize variables for thread safety
            com.netease.lookabroad.user.vm.ProfileEditViewModel viewModel = mViewModel;
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelText = null;
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelText = viewModel.getSignatureLiveData();
                if (viewModelText != null) {
                    viewModelText.setValue(text);
                }
            }
        }
    };
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
