/*
 * Implements the progress panel binding. It shows a play or pause icon, two fixed icons, a
 * progress line and a rounded background, and routes clicks on the root and all three icons
 * through one tracking wrapper. The music model supplies two LiveData streams, progress and
 * playback state, which executeBindings registers in observed-field slots 0 and 1. When either
 * stream emits, onFieldChange sets a dirty bit and the framework schedules a rebind. Each setter
 * and observer sets one bit in dirtyFlags, and executeBindings tests masks built from those bits,
 * so one change redraws only the views that depend on it.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.core.player.MusicPlayer;
import com.netease.cloudmusic.core.player.MusicState;
import com.netease.cloudmusic.core.player.PlaybackProgress;
import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel;
import com.netease.cloudmusic.live.ademo.music.playback.MusicPlaylistEngine;
import com.netease.cloudmusic.live.startlive.BR;
import com.netease.cloudmusic.live.startlive.ColorIds;
import com.netease.cloudmusic.live.startlive.DrawableIds;
import com.netease.cloudmusic.shape.ShapesKt;
import com.netease.cloudmusic.utils.ViewUtils;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;

public class ProgressPanelBindingImpl extends PlayerControlsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null because every view here, in slots 0 to 4, is reached through its binding tag.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = null;
    @NonNull
    private final ConstraintLayout rootLayout;
    // 使用装饰器代替原始的 click listener
    private ProgressPanelBindingImpl.TrackingClickListener clickWrapper;
    /**
     * Bits: 0x1 progress LiveData emitted, 0x2 state LiveData emitted, 0x8 click listener set,
     * 0x10 music model set, 0x20 full invalidation. The constructor's invalidateAll call
     * overwrites the -1 start value.
     */
    private long dirtyFlags = -1L;
    public ProgressPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }
    private ProgressPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The field count of 2 reserves the two LiveData observation slots that
        // updateLiveDataRegistration uses.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (com.netease.cloudmusic.live.ademo.music.LineProgressView) bindings[4]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.thirdImage.setTag(null);
        this.progressView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    // 指示需要进行视图更新的界面字段。
    @Override
    protected boolean onFieldChange(int index, Object obj, int fieldId) {
        // The index is the slot passed to updateLiveDataRegistration: 0 for progress and 1 for
        // playback state.
        switch (index) {
            case 0 :
                return onProgressChanged((MutableLiveData<PlaybackProgress>) obj, fieldId);
            case 1 :
                return onPlayingChanged((MutableLiveData<MusicState>) obj, fieldId);
        }
        return false;
    }
    private boolean onProgressChanged(MutableLiveData<PlaybackProgress> liveData, int flag) {
        // Only a whole-value change (BR._all) marks progress dirty. Returning true asks the
        // framework to rebind.
        if (flag == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onPlayingChanged(MutableLiveData<MusicState> liveData, int flag) {
        // Same rule as onProgressChanged, but it sets the playback-state bit 0x2.
        if (flag == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    // 当指定绑定的内容改变时调用
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean isCompleted = true;
        // Any id other than these three returns false, and the value is ignored.
        if (BR.localMusicModel == variableId) {
            setLocalMusicModel ((LocalMusicViewModel) value);
        }
        else if (BR.clickListener == variableId) {
            setClickListener ((android.view.View.OnClickListener) value);
        }
        else if (BR.musicModel == variableId) {
            setMusicModel ((MusicPlaylistEngine) value);
        }
        else {
            isCompleted = false;
        }
        return isCompleted;
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setMusicModel(@Nullable MusicPlaylistEngine musicPlayer) {
        // A new model forces both LiveData registrations to be redone. 0x10 falls inside the 49
        // and 50 masks, so executeBindings rereads progress and state from the new model.
        this.musicModel = musicPlayer;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.musicModel);
        super.requestRebind();
    }
    @Override
    public void setLocalMusicModel(@Nullable LocalMusicViewModel model) {
        // Only stores the model. No dirty bit or rebind follows, and executeBindings does not read
        // this field.
        this.localMusicModel = model;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // 初始化字段变量
        View.OnClickListener clickListener = this.clickListener;
        // The listener and model are read once into locals, so the whole pass works on one
        // snapshot of them.
        MusicPlayer musicPlayer = this.musicModel;
        Drawable icon = null;
        // These defaults apply when the model, its LiveData or the value is null: progress 0 and
        // not playing, which selects the play drawable.
        float progress = 0;
        boolean isPlaying = false;

        ProgressPanelBindingImpl.TrackingClickListener clickWrapper = null;
        // 40 is 0x8 | 0x20, so a listener change or a full invalidation rewraps the listener. A
        // null listener leaves clickWrapper null.
        if (((dirtyFlags & 40L) != 0L) && clickListener != null) {
            clickWrapper = this.clickWrapper;
            if (clickWrapper == null) {
                clickWrapper = new ProgressPanelBindingImpl.TrackingClickListener();
                this.clickWrapper = clickWrapper;

            }
            clickWrapper = clickWrapper.wrap(clickListener);
        } // 控制跟踪修饰

        // 51 is the union of the progress (49) and state (50) masks, so neither LiveData is
        // touched when only the click listener changed.
        if ((51L & dirtyFlags) != 0L) {

            // 针对进度
            if ((49L & dirtyFlags) != 0L) {
                LiveData<PlaybackProgress> progressLiveData = null;
                if (musicPlayer != null) {
                    progressLiveData = musicPlayer.getProgressLiveData();
                }
                // Registering slot 0 with the current LiveData makes its future emissions call
                // onFieldChange. Passing null when there is no model drops the earlier
                // registration, so an old model stops driving this view.
                updateLiveDataRegistration(0, progressLiveData);
                PlaybackProgress playbackProgress = progressLiveData != null ? progressLiveData.getValue() : null;
                if (playbackProgress != null) {
                    progress = playbackProgress.getRatio();
                }
            }
            // 针对播放控制
            if ((50L & dirtyFlags) != 0L) {
                LiveData<MusicState> isPlayingLiveData = null;
                if (musicPlayer != null) {
                    isPlayingLiveData = musicPlayer.getStateLiveData();
                }
                updateLiveDataRegistration(1, isPlayingLiveData);
                MusicState musicState = isPlayingLiveData != null ? isPlayingLiveData.getValue() : null;
                // A missing model, LiveData or value counts as not playing.
                isPlaying = musicState != null ? musicState.isPlaying() : false;

                if ((dirtyFlags & 50L) != 0L) {
                    dirtyFlags |= isPlaying?128L:64L;
                }
                // A playing state shows the pause drawable and any other state shows the play
                // drawable. Either one is resolved against the first icon's context.
                icon = AppCompatResources.getDrawable(this.firstImage.getContext(), isPlaying ? DrawableIds.pauseIcon : DrawableIds.playIcon);
            }
        }


        // 针对特定界面元素的点击
        if ((dirtyFlags & 40L)!= 0) {
            this.rootLayout.setOnClickListener(clickWrapper);
            this.firstImage.setOnClickListener(clickWrapper);
            this.secondImage.setOnClickListener(clickWrapper);
            this.thirdImage.setOnClickListener(clickWrapper);
        }
        // 针对背景
        if ((dirtyFlags & 32L) != 0L) {
            @ColorInt int foregroundColor = getColorFromResource(this.rootLayout, ColorIds.progressPanelBackground);
            // Resolves the colour resource against the root and applies it as a solid shape with
            // an 18.0f corner radius.
            ViewUtils.setCommonCornerBackground(
                    this.rootLayout,
                    ShapesKt.solidColor(foregroundColor),
                    ShapesKt.cornerRadius(18.0f)
            );
            // 针对第二个图标
            Drawable bkD = AppCompatResources.getDrawable(this.secondImage.getContext(), DrawableIds.secondIcon);
            BindingAdapters.setPressDrawable(this.secondImage, bkD);
            // 针对第三个图标
            bkD = AppCompatResources.getDrawable(this.thirdImage.getContext(), DrawableIds.thirdIcon);
            BindingAdapters.setPressDrawable(this.thirdImage, bkD);
        }
        // 针对首图标
        if ((dirtyFlags & 50L) != 0L) {
            BindingAdapters.setPressDrawable(this.firstImage, icon);
        }
        // 针对进度
        if ((dirtyFlags & 49L) != 0L) {
            // Uses the 49 mask like the progress block, so a state-only change leaves the progress
            // view alone: 0x2 & 49 = 0.
            this.progressView.setProgress(progress);
        }
    }

    // 检查是否有等待处理的绑定
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }
    // 将所有绑定标记为待更新，然后立即请求重新绑定。
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x20 alone matches every mask (40, 49, 50 and 51), so all
            // views are rebuilt anyway.
            dirtyFlags = 32L;
        }
        this.requestRebind();
    }

    // 收集了装饰以支持跟踪点击
    public static class TrackingClickListener
            implements android.view.View.OnClickListener {
        // Wrapped Listener.
        private android.view.View.OnClickListener delegate;
        /**
         * One wrapper is shared by the four clickable views, so each call changes the handler for
         * all of them.
         */
        public ProgressPanelBindingImpl.TrackingClickListener wrap(android.view.View.OnClickListener sourceListener) {
            // 传入 null 时返回 null
            this.delegate = sourceListener;
            return (sourceListener == null) ? null : this;
        }
        // 收集点击事件
        @Override
        public void onClick(@NonNull View view) {
            // The tracker is notified on the clicked view before and after the delegate handles
            // the click.
            ClickTracker.onClickStart(view);
            delegate.onClick(view);
            ClickTracker.onClickEnd(view);
        }
    }
}
