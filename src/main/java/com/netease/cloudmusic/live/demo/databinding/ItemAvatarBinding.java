/*
 * Declares the avatar list item's views, an image, a divider and a title, and inflates the
 * item_avatar layout through the data binding runtime. A subclass passes the resolved views into
 * the constructor. Callers use inflate and then read the public fields.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.LayoutIds;

public abstract class ItemAvatarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView title;

    protected ItemAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView avatar, View divider, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.divider = divider;
        this.title = title;
    }

    @NonNull
    public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates with the runtime's default component, matching a call to the four-argument
        // overload with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal builds the binding registered for item_avatar, and the cast narrows its
        // general result to this type.
        return (ItemAvatarBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.item_avatar, root, attachToRoot, component);
    }
}
