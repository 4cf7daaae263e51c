/*
 * Holds the two buttons, the input field and the message text of an input dialog layout, and
 * inflates that layout.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.R;
import com.netease.cloudmusic.ui.button.CustomButton;

public abstract class DialogInputBinding extends ViewDataBinding {
  @NonNull
  public final CustomButton confirmButton;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final CustomButton cancelButton;

  @NonNull
  public final TextView messageText;

  protected DialogInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButton confirmButton, EditText inputEdit, CustomButton cancelButton,
      TextView messageText) {
    // _localFieldCount tells the base class how many observable slots a subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.inputEdit = inputEdit;
    this.cancelButton = cancelButton;
    this.messageText = messageText;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates using the default component currently set on DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root is detached and the
    // caller must add it to a view; the cast holds only if this layout's binding extends this
    // class.
    return (DialogInputBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_input, null, false, component);
  }
}
