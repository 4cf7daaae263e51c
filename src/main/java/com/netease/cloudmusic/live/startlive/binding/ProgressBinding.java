/*
 * Holds the title TextView, icon ImageView and SeekBar of a progress layout, which a concrete
 * subclass passes to the protected constructor; no bindable variables are declared.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public abstract class ProgressBinding extends androidx.databinding.ViewDataBinding {
    // views
    @androidx.annotation.NonNull
    public final TextView titleText;
    @androidx.annotation.NonNull
    public final ImageView iconImage;
    @androidx.annotation.NonNull
    public final SeekBar progressBar;

    protected ProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView TitleText, ImageView IconImage, SeekBar ProgressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = TitleText;
        this.iconImage = IconImage;
        this.progressBar = ProgressBar;
    }

}
