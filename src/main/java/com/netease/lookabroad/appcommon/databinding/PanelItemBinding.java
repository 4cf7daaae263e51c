/*
 * Abstract data binding for the dialog_real_simple layout. It keeps one final reference for each
 * view the layout exposes and offers the static entry points that produce a concrete binding.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with the same layout id; the
 * shorter overloads fill in the default binding component, a null parent and no attaching. bind
 * wraps a view that has already been inflated from that layout. The concrete subclass passes the
 * views it finds to the protected constructor, so all fields are set once and then stay fixed.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The simple dialog panel: close icon, title, content and two buttons split by lines. */
public abstract class PanelItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView close;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView content;
    @NonNull
    public final View bottomLine;
    @NonNull
    public final TextView positive;
    @NonNull
    public final View verticalLine;
    @NonNull
    public final TextView negative;

    /**
     * _localFieldCount is the number of observable fields the subclass watches, and the shown
     * subclass passes 0. The seven views must arrive in the same order as the fields below.
     */
    protected PanelItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView close, TextView title, TextView content, View bottomLine, TextView positive, View verticalLine, TextView negative) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.title = title;
        this.content = content;
        this.bottomLine = bottomLine;
        this.positive = positive;
        this.verticalLine = verticalLine;
        this.negative = negative;
    }

    @NonNull
    public static PanelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default binding component from DataBindingUtil stands in for a caller-supplied one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PanelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PanelItemBinding>inflateInternal(inflater, com.netease.lookabroad.appcommon.R.layout.dialog_real_simple, root, attachToRoot, component);
    }

    @NonNull
    public static PanelItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is never attached.
        return inflate(inflater, null, false);
    }

    public static PanelItemBinding bind(@NonNull View view) {
        // The cast assumes view is the root of a dialog_real_simple inflation, since the layout id
        // passed here is the one the lookup is made against.
        return (PanelItemBinding) bind(DataBindingUtil.getDefaultComponent(), view, com.netease.lookabroad.appcommon.R.layout.dialog_real_simple);
    }
}
