/*
 * Provides the typed view handle for a music player controls layout: three image views and a line
 * progress view. It also holds three bindable variables, a playlist engine, a local music view
 * model and a click listener, with plain getters. The setters are abstract, so a concrete subclass
 * decides how a new value reaches the views.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.ademo.music.LineProgressView;
import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel;
import com.netease.cloudmusic.live.ademo.music.playback.MusicPlaylistEngine;

public abstract class PlayerControlsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final LineProgressView progressView;
    /**
     * Each variable stays null until its setter is called; the getters below return the stored
     * value with no side effects.
     */
    @Bindable
    protected MusicPlaylistEngine musicModel;
    @Bindable
    protected LocalMusicViewModel localMusicModel;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Stores the four view references; _localFieldCount is passed to the base class unchanged.
     */
    protected PlayerControlsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView firstImage, ImageView secondImage, ImageView thirdImage, LineProgressView progressView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.progressView = progressView;
    }

    @Nullable
    public MusicPlaylistEngine getMusicModel() {
        return musicModel;
    }

    @Nullable
    public LocalMusicViewModel getLocalMusicModel() {
        return localMusicModel;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * No setter is implemented here, so binding values needs an instance of a concrete subclass.
     */
    public abstract void setMusicModel(@Nullable MusicPlaylistEngine musicModel);

    public abstract void setLocalMusicModel(@Nullable LocalMusicViewModel localMusicModel);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
