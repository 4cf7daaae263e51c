/*
 * Abstract data binding base for a LinearLayout holding six text views and a bindable click
 * handler. Its static factories inflate the layout through the data binding framework and return
 * it as this type.
 */
package com.netease.lookabroad.user.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.LayoutIds;

public abstract class TextListBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView firstText;
    @NonNull
    public final android.widget.TextView secondText;
    @NonNull
    public final android.widget.TextView thirdText;
    @NonNull
    public final android.widget.TextView fourthText;
    @NonNull
    public final android.widget.TextView fifthText;
    @NonNull
    public final android.widget.TextView sixthText;
    @NonNull
    public final android.widget.LinearLayout container;

    @Bindable
    protected View.OnClickListener clickHandler;

    /**
     * Stores the views unchanged. The subclass resolves them from the inflated layout and passes
     * its observed field count.
     */
    protected TextListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView firstText
        , android.widget.TextView secondText
        , android.widget.TextView thirdText
        , android.widget.TextView fourthText
        , android.widget.TextView fifthText
        , android.widget.TextView sixthText
        , android.widget.LinearLayout container
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.container = container;
    }

    /**
     * Uses DataBindingUtil's default component. attachToRoot keeps LayoutInflater's meaning, so
     * false with a non-null root only borrows that root's layout params.
     */
    @NonNull
    public static TextListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates LayoutIds.textList through inflateInternal. The cast requires that layout's binding
     * class to extend TextListBinding, or a ClassCastException is thrown.
     */
    @NonNull
    @Deprecated
    public static TextListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (TextListBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.textList, root, attachToRoot, bindingComponent);
    }

}
