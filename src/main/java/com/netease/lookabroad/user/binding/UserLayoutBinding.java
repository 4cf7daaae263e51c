/*
 * Abstract binding base for the user layout, which exposes a title text, a subtitle text and a
 * LinearLayout container, plus a bindable click handler for subclasses to apply. The static
 * inflate methods inflate LayoutIds.userLayout through ViewDataBinding.inflateInternal and cast
 * the result to this type; the short form passes the default binding component.
 */
package com.netease.lookabroad.user.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.lookabroad.user.LayoutIds;

public abstract class UserLayoutBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener clickHandler;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final LinearLayout container;

    /**
     * Arguments go in order title, subtitle, container.
     */
    protected UserLayoutBinding(Object object, View view, int index, TextView titleText, TextView subtitleText,
                                LinearLayout container) {
        super(object, view, index);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.container = container;
    }

    @NonNull
    public static UserLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean setRoot) {
        return inflate(inflater, container, setRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UserLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean
            setRoot, @Nullable Object dataBindingComponent) {
        // The cast throws ClassCastException if the layout does not yield a UserLayoutBinding
        // subclass.
        return (UserLayoutBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.userLayout, container, setRoot, dataBindingComponent);
    }

}
