/*
 * Abstract holder for the root RelativeLayout of LayoutIds.startLiveRoot; StartLiveProgressBinding
 * extends it and supplies that view, and the inflate methods create the concrete binding without a
 * parent.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.startlive.LayoutIds;

public abstract class StartLiveRootBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    protected StartLiveRootBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }
    /**
     * Inflates with a null parent and attachToRoot false, using the default binding component, so
     * the caller must attach getRoot() itself.
     */
    @NonNull
    public static StartLiveRootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static StartLiveRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<StartLiveRootBinding>inflateInternal(inflater, LayoutIds.startLiveRoot, null, false, component);
    }
}
