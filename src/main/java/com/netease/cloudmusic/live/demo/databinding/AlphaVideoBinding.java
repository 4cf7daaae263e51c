/*
 * Abstract data-binding base that exposes the layout's alpha video texture view as a final field
 * for the generated subclass to fill.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.alphavideo.AlphaVideoTextureView;

public abstract class AlphaVideoBinding extends ViewDataBinding {
    @NonNull
    public final AlphaVideoTextureView videoView;

    /**
     * Passes _localFieldCount to ViewDataBinding unchanged.
     */
    protected AlphaVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, AlphaVideoTextureView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoView = videoView;
    }
}
