package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for liveanchor_item_background_add: the entry that adds an own image.
 */
public abstract class AddBackgroundBinding extends ViewDataBinding {

    protected AddBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
