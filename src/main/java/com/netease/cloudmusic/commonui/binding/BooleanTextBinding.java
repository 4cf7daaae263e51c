/*
 * Base binding for a layout with one label and a nullable Boolean flag. Subclasses implement
 * setFlag, and the static inflate methods build the view tree from the booleanText layout and
 * return its binding. Callers set the flag after inflating, and the subclass applies it to the
 * views on its next rebind.
 */
package com.netease.cloudmusic.commonui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.commonui.BrowserLayoutIds;

public abstract class BooleanTextBinding extends ViewDataBinding {

    @Bindable
    protected Boolean flag;

    @NonNull
    public final TextView label;

    protected BooleanTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }

    /**
     * Stores the value and schedules a rebind; null is accepted, and the implementation treats it
     * as false.
     */
    public abstract void setFlag(@Nullable Boolean flag);

    @NonNull
    public static BooleanTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BooleanTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (BooleanTextBinding)ViewDataBinding.inflateInternal(inflater, BrowserLayoutIds.booleanText, root, attachToRoot, component);
    }

}
