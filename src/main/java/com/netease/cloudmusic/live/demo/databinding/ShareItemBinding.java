/*
 * Holds one share-channel row's icon and label for a concrete binding class to fill. The
 * constructor keeps both view references. inflate creates the item_room_share layout through the
 * data binding library's default component, and the generic type argument gives the return type.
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

/**
 * Base binding for item_room_share: one share channel's icon and name.
 */
public abstract class ShareItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    protected ShareItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.name = name;
    }

    @NonNull
    public static ShareItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // When attachToRoot is true the row is added to root; with a null root the view stays
        // detached.
        return ViewDataBinding.<ShareItemBinding>inflateInternal(inflater, LayoutIds.item_room_share, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
