/*
 * An abstract base that holds the phone-login layout's views and its two bindable variables. A
 * concrete binding passes the views found in the layout to the constructor and implements both
 * setters. getViewModel and getClickListener return the mViewModel and mClickListener fields, so
 * they reflect only what a setter has written there.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.vm.LoginViewModel;

/**
 * The SMS-code page of the phone login: title, the guide space above the form, the form and its
 * code input, the other-login entry; the page's view model and click listener.
 */
public abstract class PhoneLoginBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View guideTop1;
    @NonNull
    public final LinearLayout inputArea;
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final TextView otherLoginButton;

    @Bindable
    protected LoginViewModel mViewModel;
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * The views are stored in the order the subclass passes them. The local field count goes
     * unchanged to ViewDataBinding.
     */
    protected PhoneLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootLayout, TextView titleText, View guideTop1, LinearLayout inputArea,
            EditText phoneInput, TextView otherLoginButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.guideTop1 = guideTop1;
        this.inputArea = inputArea;
        this.phoneInput = phoneInput;
        this.otherLoginButton = otherLoginButton;
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

    @Nullable
    public LoginViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
}
