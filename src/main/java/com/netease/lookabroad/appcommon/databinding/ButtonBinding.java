/*
 * Holds the single custom button view of a button layout, passed in by the subclass constructor
 * and kept in a final field.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CustomButton;

public abstract class ButtonBinding extends ViewDataBinding {

    protected ButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CustomButton button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
    }

    @NonNull
    public final CustomButton button;

}
