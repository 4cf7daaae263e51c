/*
 * Exposes an icon, a name TextView and a description TextView, plus bindable title and subtitle
 * strings whose setters subclasses must implement. inflate takes only a LayoutInflater and the
 * default component. inflateWithComponent calls inflateInternal with LayoutIds.liveUserInfo, a
 * null parent and attachToRoot false.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.LayoutIds;

public abstract class LiveUserInfoBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView description;

    protected LiveUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView icon, TextView name, TextView description) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.name = name;
        this.description = description;
    }

    @Bindable
    protected String mTitle;

    @Bindable
    protected String mSubtitle;

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubtitle(@Nullable String subtitle);

    @NonNull
    public static LiveUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Because no parent is passed, the returned root is detached and has no parent layout
        // params until a caller adds it to a container.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LiveUserInfoBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The cast relies on LayoutIds.liveUserInfo producing this binding type; any other type
        // would throw ClassCastException.
        return (LiveUserInfoBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.liveUserInfo, null, false, component);
    }
}
