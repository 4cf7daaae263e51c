/*
 * Holds the three views of an action card layout (a button, a text view and a constraint
 * container) and the bindable values a subclass pushes into them: button, body, footer and title
 * strings plus a click listener. The views are fixed at construction, and the protected fields are
 * written by the subclass's setters and read when it rebinds.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.button.CommonButton;

public abstract class ActionCardBinding extends ViewDataBinding {
    @NonNull
    public final CommonButton actionButton;
    @NonNull
    public final TextView bodyView;
    @Bindable
    protected String buttonText;
    @Bindable
    protected String bodyText;
    @NonNull
    public final ConstraintLayout container;
    @Bindable
    protected View.OnClickListener clickListener;
    @Bindable
    protected String footerText;
    @Bindable
    protected String titleText;

    protected ActionCardBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonButton actionButton, TextView bodyView, ConstraintLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.bodyView = bodyView;
        this.container = container;
    }
}
