/*
 * Routes changes from LoginViewModel to the SMS-code page through a bit set. setViewModel,
 * setClickListener and the two observed LiveData slots each set one bit, and invalidateAll sets
 * 0x10. executeBindings takes and clears the bits under the lock, then redoes only the view
 * updates whose mask contains a set bit. The inverse listener runs the other way, from the input
 * view back into smsCode.
 */
package com.netease.lookabroad.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import com.netease.lookabroad.user.AccountStrings;
import com.netease.lookabroad.user.BR;
import com.netease.lookabroad.user.ViewResourceIds;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.netease.lookabroad.user.vm.LoginViewModel;
import android.widget.TextView;

/**
 * Binding of layout/fragment_login_phone_sms: its views by tag; the code input is bound two-way
 * to the view model's smsCode, the title names the number, the resend text follows smsButtonText,
 * the buttons (back, close, resend, other login) go to the click listener.
 */
public class FragmentLoginPhoneSmsBinding extends PhoneLoginBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views with these ids carry no binding tag, so mapBindings places them at array slots 6,
        // 7 and 8 by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewResourceIds.btn_back, 6);
        sViewsWithIds.put(ViewResourceIds.btn_close, 7);
        sViewsWithIds.put(ViewResourceIds.btn_next, 8);
    }

    /**
     * Bits: 0x1 smsCode changed, 0x2 smsButtonText changed, 0x4 view model replaced, 0x8 click
     * listener replaced, 0x10 everything.
     */
    private long mDirtyFlags = -1;
    private final View backButton;
    private final View closeButton;
    private final TextView resendButton;

    // writes the typed code into viewModel.getSmsCode()
    private final InverseBindingListener smsCodeChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads phoneInput, the field the code is typed into; with no view model, or a null
            // smsCode, the typed text is dropped.
            String text = TextViewBindingAdapter.getTextString(phoneInput);
            LoginViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> code = viewModel.getSmsCode();
                if (code != null) {
                    code.setValue(text);
                }
            }
        }
    };

    public FragmentLoginPhoneSmsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private FragmentLoginPhoneSmsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (LinearLayout) bindings[0]
            , (TextView) bindings[1]
            , (View) bindings[2]
            , (LinearLayout) bindings[3]
            , (EditText) bindings[4]
            , (TextView) bindings[5]
        );
        this.backButton = (View) bindings[6];
        this.closeButton = (View) bindings[7];
        this.resendButton = (TextView) bindings[8];
        // The code reaches the view model as it is typed, before the page's own watcher (added
        // later) checks its length and verifies it.
        TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, smsCodeChanged);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone matches every mask in executeBindings, so the first pass sets all texts
            // and listeners.
            mDirtyFlags = 0x10L;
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
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // A new view model changes everything it feeds, so 0x4 appears in the first three
            // masks; the click listeners are not redone.
            mDirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        requestRebind();
    }

    // slot 0: smsCode (0x1), slot 1: smsButtonText (0x2)
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes (fieldId 0, as LiveData reports them) on slots 0 and 1 count;
        // returning false tells the library nothing needs rebinding.
        if (fieldId != BR._all || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel = mViewModel;
        // 0x15 = 0x10 | 0x4 | 0x1: a full refresh, a new view model or a change to smsCode.
        // Re-registering slot 0 moves the observer from the old LiveData to the new one, or
        // removes it when the view model is null.
        if ((dirtyFlags & 0x15L) != 0) {
            MutableLiveData<String> code = viewModel == null ? null : viewModel.getSmsCode();
            updateLiveDataRegistration(0, code);
            // Writing text into phoneInput fires the text watcher, which sets smsCode again;
            // TextViewBindingAdapter.setText skips the write when the text is unchanged, which
            // ends that round trip.
            TextViewBindingAdapter.setText(this.phoneInput, code == null ? null : code.getValue());
        }
        if ((dirtyFlags & 0x16L) != 0) {
            MutableLiveData<String> resend = viewModel == null ? null : viewModel.getSmsButtonText();
            updateLiveDataRegistration(1, resend);
            String text = resend == null ? null : resend.getValue();
            TextViewBindingAdapter.setText(this.resendButton, text != null ? text
                : this.resendButton.getResources().getString(AccountStrings.account_get_sms_code));
        }
        // 0x14 has no LiveData bit: fullPhone is read once per pass and not observed, so the title
        // changes only on a full refresh or a new view model.
        if ((dirtyFlags & 0x14L) != 0) {
            String phone = viewModel == null ? null : viewModel.fullPhone();
            TextViewBindingAdapter.setText(this.titleText, phone == null ? null
                : this.titleText.getResources().getString(AccountStrings.login_sms_code_title, phone));
        }
        // 0x18 means a full refresh or a new listener; a null listener removes the click handlers
        // of all four views.
        if ((dirtyFlags & 0x18L) != 0) {
            View.OnClickListener listener = mClickListener;
            this.backButton.setOnClickListener(listener);
            this.closeButton.setOnClickListener(listener);
            this.resendButton.setOnClickListener(listener);
            this.otherLoginButton.setOnClickListener(listener);
        }
    }
}
