/*
 * Holds the bound views of a layout with one text label and a nullable Boolean flag, leaving to
 * subclasses how the flag is applied to the views.
 */
package com.netease.cloudmusic.commonui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class BooleanLabelBinding extends ViewDataBinding {

    @Bindable
    protected Boolean flag;

    @NonNull
    public final TextView label;

    protected BooleanLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }
}
