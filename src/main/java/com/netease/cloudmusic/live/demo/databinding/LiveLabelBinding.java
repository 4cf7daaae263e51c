/*
 * Gives access to a single label TextView, along with static factories that inflate the label
 * layout. inflate takes the default binding component from DataBindingUtil and delegates to
 * inflateWithComponent. That method calls ViewDataBinding.inflateInternal with LayoutIds.liveLabel
 * and casts the result. The optional parent and attachToRoot behave as they do for LayoutInflater.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.LayoutIds;

public abstract class LiveLabelBinding extends ViewDataBinding {

    @NonNull
    public final TextView label;

    protected LiveLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
    }

    @NonNull
    public static LiveLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null when none has been registered, and
        // inflateWithComponent accepts that.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LiveLabelBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on the layout behind LayoutIds.liveLabel producing this binding type;
        // any other type would throw ClassCastException here.
        return (LiveLabelBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.liveLabel, root, attachToRoot, component);
    }
}
