/*
 * Declares the typed binding for the player panel layout. It holds six final view references: the
 * root, loading bar, cover, play icon, title and artist. It also holds bindable variables for a
 * click listener, the current song info, a local music view model, a playlist engine and a
 * progress value. The static inflate methods build the layout through
 * ViewDataBinding.inflateInternal with no parent and cast the result to this type. The setters are
 * abstract, so the implementing subclass decides how the variables reach the views.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel;
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo;
import com.netease.cloudmusic.live.ademo.music.playback.MusicPlaylistEngine;
import com.netease.cloudmusic.live.startlive.LayoutIds;

public abstract class PlayerPanelBinding extends ViewDataBinding {
    @Bindable
    protected android.view.View.OnClickListener clickListener;
    @Bindable
    protected MusicInfo musicInfo;
    @Bindable
    protected LocalMusicViewModel localMusicHandler;
    @Bindable
    protected MusicPlaylistEngine musicPlayer;
    @Bindable
    protected Integer progress;

    /**
     * The implementing subclass calls this with views taken from the mapped layout. The object and
     * the field count go straight to ViewDataBinding.
     */
    protected PlayerPanelBinding(Object object, View view, int localFieldCount, ConstraintLayout rootLayout, ProgressBar loadingBar, ImageView coverImage, ImageView playIcon, TextView titleText, TextView artistText) {
        super(object, view, localFieldCount);
        this.rootLayout = rootLayout;
        this.loadingBar = loadingBar;
        this.coverImage = coverImage;
        this.playIcon = playIcon;
        this.titleText = titleText;
        this.artistText = artistText;
    }

    @NonNull
    public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the application-wide default binding component held by DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToParent false returns an unattached view tree, so the caller
        // adds the binding's root view wherever it needs it.
        return (PlayerPanelBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.playerPanel, null, false, component);
    }

    @NonNull
    public final TextView artistText;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Nullable
    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    @Nullable
    public LocalMusicViewModel getLocalMusicHandler() {
        return localMusicHandler;
    }

    @Nullable
    public MusicPlaylistEngine getMusicPlayer() {
        return musicPlayer;
    }

    public abstract void setClickListener(@Nullable android.view.View.OnClickListener onClick);
    public abstract void setMusicInfo(@Nullable MusicInfo musicInfo);
    public abstract void setMusicPlayer(@Nullable MusicPlaylistEngine musicPlayer);
    public abstract void setLocalMusicHandler(@Nullable LocalMusicViewModel localModel);

}
