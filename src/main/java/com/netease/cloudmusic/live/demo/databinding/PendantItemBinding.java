package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for layout_pendant_webview_loading: the view shown while a web pendant loads.
 */
public abstract class PendantItemBinding extends ViewDataBinding {

    protected PendantItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
