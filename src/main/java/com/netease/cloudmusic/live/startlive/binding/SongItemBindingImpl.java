/*
 * Binds one song row: name and formatted duration text, a cover image that swaps between play and
 * pause drawables or gives way to a loading bar, and title and artist colours that highlight when
 * the row's song is the player's current song. Setters store a variable and OR in its dirty bit.
 * The player's current-music and state LiveData report changes through onFieldChange as bits 0x1
 * and 0x2. executeBindings snapshots and clears the bits, reads only the inputs the set bits need,
 * adds bits for each branch it takes, and writes a view only when a bit it depends on is set.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.core.player.MusicPlayer;
import com.netease.cloudmusic.core.player.MusicState;
import com.netease.cloudmusic.live.ademo.music.localmusc.db.LocalMusic;
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo;
import com.netease.cloudmusic.live.startlive.BR;
import com.netease.cloudmusic.live.startlive.ColorIds;
import com.netease.cloudmusic.live.startlive.DrawableIds;
import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.utils.ViewUtilsKt;
import com.netease.lookabroad.appcommon.image.TimeFormatter;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;

public class SongItemBindingImpl extends PlayerPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // listeners
    private OnClickDelegate mClickDelegate;

    public SongItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, the root and five children, found by their binding tags since no id map is
        // given.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SongItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: slot 0 for currentMusicLiveData and slot 1 for
        // stateLiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (ConstraintLayout) bindings[0]
            , (ProgressBar) bindings[2]
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.rootLayout.setTag(null);
        this.loadingBar.setTag(null);
        this.coverImage.setTag(null);
        this.playIcon.setTag(null);
        this.titleText.setTag(null);
        this.artistText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x80 is set. Each view block either tests a mask that holds 0x80 (0xc7,
                // 0x84, 0xa0, 0x80) or depends on bits the 0xc7 block adds, so this one bit
                // refreshes every view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each recognised id goes to its typed setter; a value of the wrong type fails at the
        // cast.
        if (BR.musicInfo == variableId) {
            setMusicInfo((com.netease.cloudmusic.live.ademo.music.meta.MusicInfo) variable);
        }
        else if (BR.localMusicHandler == variableId) {
            setLocalMusicHandler((com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel) variable);
        }
        else if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.musicPlayer == variableId) {
            setMusicPlayer((com.netease.cloudmusic.live.ademo.music.playback.MusicPlaylistEngine) variable);
        }
        else {
            // false tells the caller this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMusicInfo(@Nullable com.netease.cloudmusic.live.ademo.music.meta.MusicInfo MusicInfo) {
        this.musicInfo = MusicInfo;
        synchronized(this) {
            // 0x4 feeds mask 0x84 for the name and duration text and mask 0xc7 for the id
            // comparison.
            mDirtyFlags |= 0x4L;
        }
        // notifyPropertyChanged tells listeners of this binding; requestRebind then schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(BR.musicInfo);
        super.requestRebind();
    }
    @Override
    public void setMusicPlayer(@Nullable com.netease.cloudmusic.live.ademo.music.playback.MusicPlaylistEngine MusicPlayer) {
        this.musicPlayer = MusicPlayer;
        synchronized(this) {
            // 0x40 is inside 0xc7, so the next pass re-reads currentMusicLiveData and re-registers
            // slot 0; the state LiveData is re-read only if the ids then match.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.musicPlayer);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // 0x20 combines with 0x80 in mask 0xa0, the only block that replaces the root's click
            // listener.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setLocalMusicHandler(@Nullable com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel LocalMusicHandler) {
        this.localMusicHandler = LocalMusicHandler;
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.progress = Position;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases match the slot passed to updateLiveDataRegistration in executeBindings; any other
        // slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMusicPlayerCurrentMusicLiveData((androidx.lifecycle.MutableLiveData<com.netease.cloudmusic.live.ademo.music.meta.MusicInfo>) object, fieldId);
            case 1 :
                return onChangeMusicPlayerStateLiveData((androidx.lifecycle.MutableLiveData<com.netease.cloudmusic.core.player.MusicState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMusicPlayerCurrentMusicLiveData(androidx.lifecycle.MutableLiveData<com.netease.cloudmusic.live.ademo.music.meta.MusicInfo> MusicPlayerCurrentMusicLiveData, int fieldId) {
        // Only fieldId BR._all sets the bit; returning true tells the base class this change needs
        // a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMusicPlayerStateLiveData(androidx.lifecycle.MutableLiveData<com.netease.cloudmusic.core.player.MusicState> MusicPlayerStateLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // 0x2 is inside 0xc7 too, so a state change re-runs the id comparison as well as
                // the state reads.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing under the lock means bits set by setters during this pass
            // survive for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String musicInfoName = null;
        MusicInfo musicInfo = this.musicInfo;
        java.lang.String musicInfoStatusString = null;
        LiveData<MusicInfo> musicPlayerCurrentMusicLiveData = null;
        LiveData<MusicState> musicPlayerStateLiveData = null;
        boolean musicIdEquals = false;
        boolean musicStateActive = false;
        boolean musicStateLoading = false;
        boolean musicStatePlaying = false;
        boolean showLoading = false;
        boolean highlighted = false;
        java.lang.String musicPlayerCurrentMusicLiveDataValueId = null;
        java.lang.String musicInfoId = null;
        View.OnClickListener clickListener = this.clickListener;
        OnClickDelegate clickDelegate = null;
        LocalMusic musicInfoLocal = null;
        MusicInfo musicPlayerCurrentMusicLiveDataValue = null;
        MusicPlayer musicPlayer = this.musicPlayer;
        MusicState musicPlayerState = null;
        Drawable coverImageDrawable = null;
        int loadingBarVisibility = 0;
        int coverImageVisibility = 0;
        int titleTextColor = 0;
        int artistTextColor = 0;

        // 0xc7 = 0x80 | 0x40 | 0x4 | 0x2 | 0x1 covers a full refresh, the player, musicInfo and
        // either LiveData. Each of these can change whether this row is the current song.
        if ((dirtyFlags & 0xc7L) != 0) {
                // 0x84 = 0x80 | 0x4: the text inputs depend only on musicInfo.
                if ((dirtyFlags & 0x84L) != 0) {

                        // With no musicInfo or no local entry, the name stays null and 0 is
                        // formatted. Integer division truncates, so a status of 1999 passes 1.
                        if (musicInfo != null) {
                            // read musicInfo.local
                            musicInfoLocal = musicInfo.getLocal();
                            // read musicInfo.name
                            musicInfoName = musicInfo.getName();
                        }

                        // milliseconds to seconds before formatting
                        musicInfoStatusString = TimeFormatter.formatDuration((musicInfoLocal != null ? musicInfoLocal.getStatus() : 0) / 1000);
                }
                if (musicInfo != null) {
                    // read musicInfo.id
                    musicInfoId = musicInfo.getId();
                }
                // Registration runs even with a null player, so slot 0 is set to null and stops
                // observing any earlier LiveData.
                if (musicPlayer != null) {
                    // read musicPlayer.currentMusicLiveData
                    musicPlayerCurrentMusicLiveData = musicPlayer.getCurrentMusicLiveData();
                }


                // read musicPlayer.currentMusicLiveData
                updateLiveDataRegistration(0, musicPlayerCurrentMusicLiveData);
                if (musicPlayerCurrentMusicLiveData != null) {
                    // read musicPlayer.currentMusicLiveData.getValue()
                    musicPlayerCurrentMusicLiveDataValue = musicPlayerCurrentMusicLiveData.getValue();
                }


                // read musicPlayer.currentMusicLiveData.getValue().id
                if (musicPlayerCurrentMusicLiveDataValue != null) {
                    musicPlayerCurrentMusicLiveDataValueId = musicPlayerCurrentMusicLiveDataValue.getId();
                }

                // musicIdEquals stays false when this row has no id. equals also returns false
                // when the player has no current song, since the other id is then null.
                if (musicInfoId != null) {
                    musicIdEquals = musicInfoId.equals(musicPlayerCurrentMusicLiveDataValueId);
                }
            // Branch bits record the side taken. 0x200, 0x800000 and 0x2000000 mean the ids match
            // and let the state block below run. Otherwise 0x100, 0x400000 and 0x1000000 are set,
            // and none of them is in mask 0x2800200.
            if((dirtyFlags & 0xc7L) != 0) {
                if(musicIdEquals) {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800000L;
                    dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400000L;
                    dirtyFlags |= 0x1000000L;
                }
            }

        }
        // 0xa0 = 0x80 | 0x20. A null listener leaves clickDelegate null, and one delegate object
        // is reused across passes.
        if ((dirtyFlags & 0xa0L) != 0 && clickListener != null) {
            if (mClickDelegate == null) {
                mClickDelegate = new OnClickDelegate();
            }
            clickDelegate = mClickDelegate.setListener(clickListener);
        }
        // Runs only for the row whose id matches the player's current song, so only that row reads
        // the state LiveData and registers slot 1.
        if ((dirtyFlags & 0x2800200L) != 0) {

                if (musicPlayer != null) {
                    // read musicPlayer.stateLiveData
                    musicPlayerStateLiveData = musicPlayer.getStateLiveData();
                }


                // read musicPlayer.stateLiveData
                updateLiveDataRegistration(1, musicPlayerStateLiveData);
                if (musicPlayerStateLiveData != null) {
                    // read musicPlayer.stateLiveData.getValue()
                    musicPlayerState = musicPlayerStateLiveData.getValue();
                }

                // isBusy picks 0x800 or 0x400; 0x400 later makes the loading state count toward
                // highlighting.
                if ((dirtyFlags & 0x200L) != 0) {
                    if (musicPlayerState != null) {
                        musicStateActive = musicPlayerState.isBusy();
                    }
                    if(musicStateActive) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            // Playing is read only on the matching side; otherwise it keeps its false default.
            if((dirtyFlags & 0x2000000L) != 0) {
                        if (musicPlayerState != null) {
                            musicStatePlaying = musicPlayerState.isPlaying();
                        }
            }
            if((dirtyFlags & 0x800000L) != 0) {
                        if (musicPlayerState != null) {
                            musicStateLoading = musicPlayerState.isLoading();
                        }
            }

        }
        // Example: the ids match and the state is loading, so the bar is VISIBLE and the cover
        // GONE. Any other row gets the bar GONE, the cover VISIBLE and the play icon.
        if ((dirtyFlags & 0xc7L) != 0) {
            // loading and playing state only apply to the song the player holds
            showLoading = musicIdEquals ? musicStateLoading : false;
            if (!musicIdEquals) {
                musicStatePlaying = false;
            }
            if((dirtyFlags & 0xc7L) != 0) {
                if(showLoading) {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0xc7L) != 0) {
                if(musicStatePlaying) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            loadingBarVisibility = showLoading ? View.VISIBLE : View.GONE;
            coverImageVisibility = showLoading ? View.GONE : View.VISIBLE;
            // Playing shows the pause drawable and every other case the play drawable, each loaded
            // from the cover's context.
            coverImageDrawable = musicStatePlaying ? AppCompatResources.getDrawable(coverImage.getContext(), DrawableIds.ic_pause_white_24dp) : AppCompatResources.getDrawable(coverImage.getContext(), DrawableIds.ic_play_circle_outline_white_24dp);
        }
        // 0x400 means a matching row whose player is not busy, so isLoading decides the highlight.
        if ((dirtyFlags & 0x400L) != 0) {
                    if (musicPlayerState != null) {
                        musicStateLoading = musicPlayerState.isLoading();
                    }
        }
        if ((dirtyFlags & 0x200L) != 0) {
                    // A matching row is highlighted when the player is busy, or when it is not
                    // busy but loading.
                    highlighted = musicStateActive ? true : musicStateLoading;
        }
        if ((dirtyFlags & 0xc7L) != 0) {
            // Non-matching rows are never highlighted. A matching row whose state is neither busy
            // nor loading also gets false and the default colours.
            highlighted = musicIdEquals ? highlighted : false;
            if((dirtyFlags & 0xc7L) != 0) {
                if(highlighted) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
            }
                    // Both texts use ColorIds.colorHighlight when highlighted; otherwise each
                    // takes its own default colour, resolved against that view.
                    artistTextColor = ViewDataBinding.getColorFromResource(artistText, highlighted ? ColorIds.colorHighlight : ColorIds.colorArtistDefault);
                    titleTextColor = ViewDataBinding.getColorFromResource(titleText, highlighted ? ColorIds.colorHighlight : ColorIds.colorTitleDefault);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            // Installing null removes any listener set by an earlier pass.
            this.rootLayout.setOnClickListener(clickDelegate);
        }
        // Press styling and the play icon use no variable, so they are applied only on a full
        // refresh.
        if ((dirtyFlags & 0x80L) != 0) {
            ViewUtilsKt.setPressStyle(this.rootLayout, 1, -1.0F);
            BindingAdapters.setPressDrawable(this.playIcon, AppCompatResources.getDrawable(playIcon.getContext(), DrawableIds.def_play_icon));
        }
        // Visibility, icon and colours share the 0xc7 inputs, so they are written together.
        if ((dirtyFlags & 0xc7L) != 0) {
            this.loadingBar.setVisibility(loadingBarVisibility);
            this.coverImage.setVisibility(coverImageVisibility);
            BindingAdapters.setPressDrawable(this.coverImage, coverImageDrawable);
            this.titleText.setTextColor(titleTextColor);
            this.artistText.setTextColor(artistTextColor);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            // A null name or status clears the text; the artist view shows the formatted duration.
            TextViewBindingAdapter.setText(this.titleText, musicInfoName);
            TextViewBindingAdapter.setText(this.artistText, musicInfoStatusString);
        }
    }
    // callback impls
    public static class OnClickDelegate implements android.view.View.OnClickListener{
        /**
         * Replaced on each pass through mask 0xa0, while the delegate object itself is kept.
         */
        private android.view.View.OnClickListener value;
        @Override
        public void onClick(android.view.View arg0) {
            // The tracker calls bracket the real listener's call.
            ClickTracker.beforeClick(arg0);
            this.value.onClick(arg0);
            ClickTracker.afterClick(arg0);
        }

        public OnClickDelegate setListener(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null listener makes the bind clear the root's listener instead
            // of installing a delegate with nothing to forward to.
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
