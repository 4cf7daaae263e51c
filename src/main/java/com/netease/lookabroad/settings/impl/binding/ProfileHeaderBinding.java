/*
 * Holds the views of a profile header layout: a container, label, value and hint text views, and
 * top and bottom dividers. The subclass constructor passes each view in once, and they are kept as
 * final fields. There is no bindable variable, so a subclass has only fixed styling to apply.
 */
package com.netease.lookabroad.settings.impl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileHeaderBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final AppCompatTextView labelText;
    @NonNull
    public final View topDivider;
    @NonNull
    public final AppCompatTextView valueText;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final AppCompatTextView hintText;

    /**
     * Arguments follow the subclass's slot order, not the order in which the fields are declared.
     */
    protected ProfileHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   View topDivider,
                                   AppCompatTextView labelText, View bottomDivider,
                                   AppCompatTextView valueText,
                                   ConstraintLayout container, AppCompatTextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topDivider = topDivider;
        this.labelText = labelText;
        this.bottomDivider = bottomDivider;
        this.valueText = valueText;
        this.container = container;
        this.hintText = hintText;
    }
}
