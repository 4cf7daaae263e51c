/*
 * Abstract binding for a profile-edit screen that holds seven view references and two bindable
 * view models, an event handler and an edit view model. The constructor stores the views after the
 * base setup, and concrete subclasses find the views and implement the two abstract setters. The
 * getters return the protected fields directly, so they stay null unless a subclass assigns them.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import com.netease.cloudmusic.ui.button.CommonButton;

public abstract class ProfileEditBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final CommonButton submitButton;

    @NonNull
    public final Space spacer;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final TextView titleText;

    @Bindable
    protected com.netease.lookabroad.user.vm.UserPageViewModel mEventHandler;
    @Bindable
    protected com.netease.lookabroad.user.vm.ProfileEditViewModel mViewModel;

    protected ProfileEditBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton backButton
        , CommonButton submitButton
        , Space spacer
        , EditText editText
        , TextView headerText
        , FrameLayout frameLayout
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.submitButton = submitButton;
        this.spacer = spacer;
        this.editText = editText;
        this.headerText = headerText;
        this.frameLayout = frameLayout;
        this.titleText = titleText;
    }

    public abstract void setEventHandler(@Nullable com.netease.lookabroad.user.vm.UserPageViewModel eventHandler);

    public abstract void setViewModel(@Nullable com.netease.lookabroad.user.vm.ProfileEditViewModel viewModel);

    @Nullable
    public com.netease.lookabroad.user.vm.UserPageViewModel getEventHandler() {
        // Returns null until a subclass has stored an event handler.
        return mEventHandler;
    }

    @Nullable
    public com.netease.lookabroad.user.vm.ProfileEditViewModel getViewModel() {
        return mViewModel;
    }

}
