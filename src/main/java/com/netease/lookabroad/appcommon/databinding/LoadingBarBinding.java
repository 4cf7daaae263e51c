/*
 * Holds a loading bar's views (a progress indicator, a label text view and a linear container) as
 * final fields fixed at construction. No bindable values are declared, so callers set label text
 * or progress state on these views directly.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.CommonLoadingProgressBar;

public abstract class LoadingBarBinding extends ViewDataBinding {
    @NonNull
    public final CommonLoadingProgressBar progressBar;
    @NonNull
    public final TextView labelView;
    @NonNull
    public final LinearLayout container;

    protected LoadingBarBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonLoadingProgressBar progressBar, TextView labelView, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.labelView = labelView;
        this.container = container;
    }
}
