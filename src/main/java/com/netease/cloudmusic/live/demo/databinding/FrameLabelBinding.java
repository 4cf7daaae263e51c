/*
 * Holds the frame container and its text label for a layout that binds no variables. A subclass
 * passes both views in through the constructor, and callers reach them through the public fields.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FrameLabelBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final TextView label;

    protected FrameLabelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frame, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
        this.label = label;
    }
}
