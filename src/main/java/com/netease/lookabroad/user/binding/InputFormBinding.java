/*
 * Describes a text input form: back and confirm buttons, a spacer, an edit field in a frame
 * container and a hint label, all kept as final references assigned once in the constructor. Two
 * bindable view models sit beside the views. Their setters are abstract and left to a subclass,
 * while the getters read the protected fields directly.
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
import com.netease.lookabroad.user.vm.ProfileEditViewModel;
import com.netease.lookabroad.user.vm.UserPageViewModel;

public abstract class InputFormBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final CommonButton confirmButton;
    @NonNull
    public final Space spacer;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final FrameLayout container;
    /**
     * Null until a subclass assigns it; getUserViewModel returns it as is.
     */
    @Bindable
    protected UserPageViewModel userViewModel;
    @NonNull
    public final TextView hintText;
    /**
     * Same pattern as userViewModel: getProfileViewModel reads it back, and it stays null until
     * assigned.
     */
    @Bindable
    protected ProfileEditViewModel profileViewModel;

    /**
     * The argument order fixes which view lands in which field, so callers must pass the views in
     * exactly this order.
     */
    protected InputFormBinding(Object bindingComponent, View root, int localFieldCount, ImageButton backButton, CommonButton confirmButton, Space spacer, EditText inputField, FrameLayout container, TextView hintText) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backButton;
        this.confirmButton = confirmButton;
        this.spacer = spacer;
        this.inputField = inputField;
        this.container = container;
        this.hintText = hintText;
    }

    public abstract void setUserViewModel(@Nullable UserPageViewModel viewModel);

    public abstract void setProfileViewModel(@Nullable ProfileEditViewModel viewModel);

    @Nullable
    public UserPageViewModel getUserViewModel() {
        return userViewModel;
    }

    @Nullable
    public ProfileEditViewModel getProfileViewModel() {
        return profileViewModel;
    }
}
