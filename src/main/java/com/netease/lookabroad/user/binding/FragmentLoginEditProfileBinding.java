/*
 * Binds an edit-profile screen to a LoginViewModel and a click listener, with an included toolbar
 * binding. The profile LiveData drives the avatar image and nameText (the language name). The
 * account-name LiveData drives inputText and the visibility and enabled state of avatarEditIcon,
 * and text typed into inputText flows back into that LiveData through an inverse listener. Setters
 * and LiveData callbacks OR bits into mDirtyFlags and request a rebind. executeBindings snapshots
 * and clears those bits, derives extra bits for the empty and blank name cases, and updates only
 * the views whose inputs changed. The toolbar binding is invalidated, checked, handed the listener
 * and lifecycle owner, and executed along with this one.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.image.browser.ImageBindingAdapters;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.ui.button.CommonButton;
import com.netease.cloudmusic.utils.StringUtils2;
import com.netease.lookabroad.appcommon.AppResourceLayouts;
import com.netease.lookabroad.appcommon.databinding.ClickableTextBinding;
import com.netease.lookabroad.appcommon.profile.Profile;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ViewResourceIds;
import com.netease.lookabroad.user.vm.LoginViewModel;

public class FragmentLoginEditProfileBinding extends ProfileEditBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        // The array has 19 slots; the root (slot 0) includes layout_common_toolbar, whose binding
        // lands in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, new String[]{"layout_common_toolbar"}, new int[]{6}, new int[]{AppResourceLayouts.layout_common_toolbar});
        sViewsWithIds = new SparseIntArray();
        // Slots 7–18 are only referenced by id. Slots 1–5 are absent here, and those are the views
        // whose tags the constructor clears.
        sViewsWithIds.put(ViewResourceIds.spacer, 7);
        sViewsWithIds.put(ViewResourceIds.coverImage, 8);
        sViewsWithIds.put(ViewResourceIds.divider, 9);
        sViewsWithIds.put(ViewResourceIds.nameHintText, 10);
        sViewsWithIds.put(ViewResourceIds.firstSpace, 11);
        sViewsWithIds.put(ViewResourceIds.backIcon, 12);
        sViewsWithIds.put(ViewResourceIds.secondSpace, 13);
        sViewsWithIds.put(ViewResourceIds.contentLayout, 14);
        sViewsWithIds.put(ViewResourceIds.introHintText, 15);
        sViewsWithIds.put(ViewResourceIds.crownIcon, 16);
        sViewsWithIds.put(ViewResourceIds.thirdSpace, 17);
        sViewsWithIds.put(ViewResourceIds.fourthSpace, 18);
    }
    /**
     * A single instance, created lazily and reused across passes, that puts click tracking around
     * the current listener.
     */
    private ClickListenerWrapper mClickListenerWrapper;
    // writes the edited text back into viewModel.getAccountName()
    private InverseBindingListener nameOfCountryandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(inputText);
            // Reads the EditText's current text as a String. Nothing is written when the view
            // model or its account-name LiveData is null.
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelName = viewModel.getAccountName();
                if (viewModelName != null) {
                    // Setting the value fires the observer in local field 2, which sets bit 0x4
                    // and rebinds inputText. TextViewBindingAdapter.setText leaves the view alone
                    // when the content is the same, so the round trip stops there.
                    viewModelName.setValue(callbackArg_0);
                }
            }
        }
    };

    public FragmentLoginEditProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentLoginEditProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 local fields are 0 (toolbar binding), 1 (profile LiveData) and 2 (account-name
        // LiveData), matching the cases in onFieldChange.
        super(bindingComponent, root, 3
                , (AvatarImage) bindings[1]
                , (ImageView) bindings[3]
                , (AppCompatImageView) bindings[12]
                , (Space) bindings[7]
                , (View) bindings[9]
                , (AppCompatImageView) bindings[16]
                , (ConstraintLayout) bindings[14]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[15]
                , (ImageView) bindings[8]
                , (EditText) bindings[2]
                , (android.widget.Space) bindings[11]
                , (android.widget.Space) bindings[13]
                , (android.widget.Space) bindings[17]
                , (android.widget.Space) bindings[18]
                , (AppCompatTextView) bindings[10]
                , (ClickableTextBinding) bindings[6]
                , (CommonButton) bindings[5]
        );
        this.avatar.setTag(null);
        this.avatarEditIcon.setTag(null);
        this.nameText.setTag(null);
        // The base class receives no reference to the root ConstraintLayout, so this class holds
        // it itself.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.inputText.setTag(null);
        // Makes this binding the container of the toolbar binding, so the toolbar's rebind
        // requests go through this one.
        setContainedBinding(this.toolbarBinding);
        this.uploadButton.setTag(null);
        setRootTag(root);
        // Sets bit 0x20 and schedules the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask that executeBindings tests (0x2e, 0x2a, 0x2c, 0x30,
            // 0x20), so a full invalidation rebinds every view.
            mDirtyFlags = 0x20L;
        }
        // The toolbar is invalidated as well, so its own bindings run when executeBindingsOn
        // reaches it.
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen counts as pending while the included toolbar still has work, even when this
        // binding's own flags are clear.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An unknown id returns false, telling the caller the variable does not belong to this
        // layout.
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
        } else if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // LiveData callbacks report whole-value changes as BR._all. Each handler below
                // reacts only to that id, and its true result makes the base class schedule a
                // rebind.
                return onToolbarChanged((ClickableTextBinding) object, fieldId);
            case 1:
                return onProfileChanged((LiveData<Profile>) object, fieldId);
            case 2:
                return onInputChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onToolbarChanged(ClickableTextBinding ToolbarBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onProfileChanged(LiveData<Profile> Profile, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x2 selects the avatar and language-name branch of executeBindings.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onInputChanged(MutableLiveData<String> Input, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 0x4 selects the account-name branch of executeBindings.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        // Bit 0x8 is in both 0x2a and 0x2c, so a new model re-reads both LiveData and moves the
        // observers in slots 1 and 2 onto its LiveData.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Bit 0x10 is only in mask 0x30, which rewraps the listener and reassigns the click
            // handlers.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the toolbar's LiveData observers follow the same lifecycle as this
        // binding's own observers.
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags set after this snapshot go to the next pass. Bits ORed into the local copy
            // later only steer this pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copying both variables once keeps the whole pass on the same instances even if a setter
        // runs meanwhile.
        LoginViewModel viewModel = mViewModel;
        View.OnClickListener clickListener = mClickListener;
        String profileGetAvatarUrl = null;
        String profileGetLanguageName = null;
        String viewModelNameValue = null;
        boolean nameEmpty = false;
        ClickListenerWrapper clickListenerWrapper = null;
        boolean nameBlank = false;
        int clearIconVisibility = 0;
        boolean clearIconActive = false;

        // 0x2e is 0x20 | 0x8 | 0x4 | 0x2, meaning any change that touches the profile or the name.
        if ((dirtyFlags & 0x2eL) != 0) {
            // 0x2a is the full-invalidation, view-model and profile bits.
            if ((dirtyFlags & 0x2aL) != 0) {
                LiveData<Profile> viewModelProfile = null;
                if (viewModel != null) {
                    viewModelProfile = viewModel.getProfile();
                }
                // A null LiveData drops the previous registration in slot 1, so a null view model
                // stops profile updates.
                updateLiveDataRegistration(1, viewModelProfile);
                Profile profile = null;
                if (viewModelProfile != null) {
                    profile = viewModelProfile.getValue();
                }
                // A null profile leaves both strings null, and the avatar and nameText are then
                // bound with null.
                if (profile != null) {
                    profileGetAvatarUrl = profile.getAvatarUrl();
                    profileGetLanguageName = profile.getLanguageName();
                }
            }
            // 0x2c is the full-invalidation, view-model and account-name bits.
            if ((dirtyFlags & 0x2cL) != 0) {
                MutableLiveData<String> viewModelName = null;
                if (viewModel != null) {
                    viewModelName = viewModel.getAccountName();
                }
                updateLiveDataRegistration(2, viewModelName);
                if (viewModelName != null) {
                    viewModelNameValue = viewModelName.getValue();
                }
                // For example, null or "" counts as empty and sets 0x800. A value of "  " is not
                // empty, so it sets 0x400 and goes on to the blank check.
                nameEmpty = StringUtils2.isEmpty(viewModelNameValue);
                if (nameEmpty) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        }

        // With a null listener no wrapper is made, clickListenerWrapper stays null, and nameText
        // and uploadButton get null listeners.
        if ((dirtyFlags & 0x30L) != 0 && clickListener != null) {
            if (mClickListenerWrapper == null) {
                mClickListenerWrapper = new ClickListenerWrapper();
            }
            clickListenerWrapper = mClickListenerWrapper.wrap(clickListener);
        }
        // the blank check only runs when the text was not empty
        if ((dirtyFlags & 0x400L) != 0) {
            nameBlank = StringUtils2.isBlank(viewModelNameValue);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // Empty implies blank. For example, "" or "  " hides avatarEditIcon and disables it,
            // while "ab" shows it and enables it.
            if (nameEmpty) {
                nameBlank = true;
            }
            if (nameBlank) {
                dirtyFlags |= 0x80L;
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x40L;
                dirtyFlags |= 0x100L;
            }
            clearIconVisibility = nameBlank ? View.GONE : View.VISIBLE;
            clearIconActive = !nameBlank;
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // Runs with the strings from the profile branch, which may be null.
            BindingAdapters.setAvatarUrl(this.avatar, profileGetAvatarUrl);
            TextViewBindingAdapter.setText(this.nameText, profileGetLanguageName);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            this.avatarEditIcon.setVisibility(clearIconVisibility);
            ImageBindingAdapters.bindEnabled(this.avatarEditIcon, clearIconActive);
            // Rebinding the same text is skipped by the adapter, so the cursor is not reset by the
            // inverse round trip.
            TextViewBindingAdapter.setText(this.inputText, viewModelNameValue);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // nameText and uploadButton get the tracking wrapper, while the toolbar receives the
            // raw listener.
            this.nameText.setOnClickListener(clickListenerWrapper);
            this.toolbarBinding.setClickListener(clickListener);
            this.uploadButton.setOnClickListener(clickListenerWrapper);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Installed only on a full invalidation. The watcher calls the inverse listener after
            // each edit; the other three callbacks are null.
            TextViewBindingAdapter.setTextWatcher(this.inputText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, nameOfCountryandroidTextAttrChanged);
        }
        // Runs the toolbar's pending bindings inside this pass, after its click listener was set
        // above.
        executeBindingsOn(toolbarBinding);
    }
    // Listener Stub Implementations
    public static class ClickListenerWrapper implements View.OnClickListener {
        /**
         * Replaced on every wrap. The one wrapper is shared by nameText and uploadButton.
         */
        private View.OnClickListener delegate;

        public ClickListenerWrapper wrap(View.OnClickListener value) {
            this.delegate = value;
            // Returning null for a null listener leaves views with no listener rather than a
            // wrapper around a null delegate.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // The tracker calls surround the delegate, so both run on every click that passes
            // through the wrapper.
            ClickTracker.beforeClick(arg0);
            this.delegate.onClick(arg0);
            ClickTracker.afterClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbarBinding
        flag 1 (0x2L): viewModel.getProfile()
        flag 2 (0x4L): viewModel.getAccountName()
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): clickListener
        flag 5 (0x20L): null
        flag 6 (0x40L): name not blank
        flag 7 (0x80L): name blank
        flag 8 (0x100L): name not blank
        flag 9 (0x200L): name blank
        flag 10 (0x400L): name not empty
        flag 11 (0x800L): name empty
    flag mapping end*/
}
