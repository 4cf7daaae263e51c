/*
 * Declares the views of a clickable text row and the two bindable values pushed into them: a click
 * listener for the image button and a text string for the title. Subclasses write these protected
 * fields from their setters and read them when bindings run.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ClickableTextBinding extends ViewDataBinding {

    protected ClickableTextBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageButton imageButton
            , AppCompatTextView titleText
            , ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageButton = imageButton;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }

    /**
     * Last listener passed to setClickListener; when it is null the image button is left without a
     * listener.
     */
    @Bindable
    protected android.view.View.OnClickListener clickListener;
    @Bindable
    protected java.lang.String text;

    @NonNull
    public final ImageButton imageButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final ConstraintLayout rootLayout;

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);
}
