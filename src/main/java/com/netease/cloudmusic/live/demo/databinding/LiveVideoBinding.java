/*
 * Exposes a FrameLayout container, a poster image and a SimpleTextureView video surface as final
 * fields of a video layout binding. The constructor forwards the binding component, root and local
 * field count to ViewDataBinding before storing the views. No bindable variables exist, so callers
 * act on the views directly.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.ui.CommonSimpleDraweeView;
import com.netease.play.player.video.SimpleTextureView;

public abstract class LiveVideoBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout container;
    @NonNull
    public final CommonSimpleDraweeView poster;
    @NonNull
    public final SimpleTextureView videoView;

    protected LiveVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, CommonSimpleDraweeView poster, SimpleTextureView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.poster = poster;
        this.videoView = videoView;
    }
}
