/*
 * Declares the typed binding for the play bar layout. It holds final references to the icon,
 * loading bar and label views, which a subclass constructor passes in. It also holds two bindable
 * variables: a local music view model and a click listener. The getters read those fields
 * directly, and the abstract setters leave the implementation to decide whether a change triggers
 * a rebind.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel;

public abstract class PlayBarBinding extends ViewDataBinding {
    @Bindable
    protected LocalMusicViewModel localMusicHandler;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * The superclass receives the root view and the count of observed fields. The three view
     * arguments come from the subclass, which takes them out of its mapped binding array.
     */
    protected PlayBarBinding(Object object, View view, int localFieldCount, ImageView iconView, ProgressBar loadingBar, TextView labelText) {
        super(object, view, localFieldCount);
        this.iconView = iconView;
        this.loadingBar = loadingBar;
        this.labelText = labelText;
    }

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final ProgressBar loadingBar;

    @Nullable
    public LocalMusicViewModel getLocalMusicHandler() {
        return localMusicHandler;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener onClick);

    public abstract void setLocalMusicHandler(@Nullable LocalMusicViewModel localModel);


}
