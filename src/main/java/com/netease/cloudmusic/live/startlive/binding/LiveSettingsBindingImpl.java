/*
 * Binds a player view model and a click listener onto the live settings views. Setters and
 * LiveData callbacks only set bits in dirtyFlags and request a rebind. executeBindings later reads
 * and clears those bits and updates just the views those bits cover. The model's sound effect
 * LiveData picks which of nine room views gets the selected background, and its mic volume
 * LiveData picks the mic icon. Both LiveData objects are observed through local field slots 0 and
 * 1, whose changes return through onFieldChange, while clicks on nine views pass through one
 * shared ClickListenerWrapper that reports to ClickTracker.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.cloudmusic.tracker.click.ClickTracker;
import com.netease.cloudmusic.live.ademo.player.PushPlayerViewModel;
import com.netease.cloudmusic.live.startlive.BindingVariables;
import com.netease.cloudmusic.live.startlive.DrawableIds;
import com.netease.cloudmusic.live.startlive.ViewIds;
import com.netease.lookabroad.appcommon.ui.BindingAdapters;

public class LiveSettingsBindingImpl extends LiveSettingsBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    /**
     * Maps ids of views without binding expressions to fixed slots 20 to 28 of the bindings array;
     * slots 0 to 19 hold the root and the views that carry binding expressions.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to the full-rebind bit.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View ktvView;
    @NonNull
    private final View distantView;
    @NonNull
    private final View churchView;
    @NonNull
    private final View bedroomView;
    @NonNull
    private final View near2View;
    @NonNull
    private final View noneView;
    @NonNull
    private final View mid1View;
    @NonNull
    private final View studioView;
    @NonNull
    private final View songgodView;
    /**
     * Created on the first bind that has a non-null listener and reused afterwards, so all nine
     * clickable views share one instance.
     */
    private ClickListenerWrapper clickWrapper;

    static {
        includedLayouts = null;

        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.tabFive, 20);
        viewIdMap.put(ViewIds.switchView, 21);
        viewIdMap.put(ViewIds.divider, 22);
        viewIdMap.put(ViewIds.labelFive, 23);
        viewIdMap.put(ViewIds.reverbSeekBar, 24);
        viewIdMap.put(ViewIds.labelFour, 25);
        viewIdMap.put(ViewIds.volumeSeekBar, 26);
        viewIdMap.put(ViewIds.labelEight, 27);
        viewIdMap.put(ViewIds.optionsScroll, 28);
    }

    public LiveSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the size of the bindings array: one slot per indexed view, from 0 for the root
        // layout to 28 for the options scroll.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, includedLayouts, viewIdMap));
    }

    private LiveSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count, for the sound effect and mic volume LiveData slots.
        // Each array index here must agree with viewIdMap and the layout, so a layout change means
        // changing these casts together.
        super(bindingComponent, root, 2
                , (HorizontalScrollView) bindings[28]
                , (TextView) bindings[16]
                , (TextView) bindings[14]
                , (TextView) bindings[12]
                , (TextView) bindings[2]
                , (TextView) bindings[20]
                , (SwitchCompat) bindings[21]
                , (View) bindings[22]
                , (TextView) bindings[10]
                , (TextView) bindings[18]
                , (TextView) bindings[4]
                , (TextView) bindings[25]
                , (ImageView) bindings[1]
                , (SeekBar) bindings[26]
                , (TextView) bindings[23]
                , (SeekBar) bindings[24]
                , (TextView) bindings[8]
                , (TextView) bindings[6]
                , (TextView) bindings[27]
        );
        // After mapBindings has located these views, their tags are reset to null.
        this.tabOne.setTag(null);
        this.tabTwo.setTag(null);
        this.tabThree.setTag(null);
        this.tabFour.setTag(null);
        this.labelOne.setTag(null);
        this.labelTwo.setTag(null);
        this.labelThree.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ktvView = (View) bindings[11];
        this.ktvView.setTag(null);
        this.distantView = (View) bindings[13];
        this.distantView.setTag(null);
        this.churchView = (View) bindings[15];
        this.churchView.setTag(null);
        this.bedroomView = (View) bindings[17];
        this.bedroomView.setTag(null);
        this.near2View = (View) bindings[19];
        this.near2View.setTag(null);
        this.noneView = (View) bindings[3];
        this.noneView.setTag(null);
        this.mid1View = (View) bindings[5];
        this.mid1View.setTag(null);
        this.studioView = (View) bindings[7];
        this.studioView.setTag(null);
        this.songgodView = (View) bindings[9];
        this.songgodView.setTag(null);
        this.iconView.setTag(null);
        this.labelSix.setTag(null);
        this.labelSeven.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view;
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Handles the sound effect LiveData in slot 0. Only a notification carrying the
     * BindingVariables.all id marks bit 0x1 and returns true, which tells the base class a refresh
     * is needed; any other id is ignored.
     */
    private boolean onStringChange(MutableLiveData<String> lvSoundEffect, int fieldID) {
        if (fieldID == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same contract for the mic volume LiveData in slot 1, marking bit 0x2.
     */
    private boolean onFloatChange(MutableLiveData<Float> lvMic, int fieldID) {
        if (fieldID == BindingVariables.all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.clickListener);
        super.requestRebind();
    }

    @Override
    public void setPlayerModel(@Nullable PushPlayerViewModel playerModel) {
        this.playerModel = playerModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.playerModel);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onStringChange((MutableLiveData<String>) object, fieldId);
            case 1:
                return onFloatChange((MutableLiveData<Float>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (BindingVariables.playerModel == variableId) {
            setPlayerModel((PushPlayerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // Dirty bits: 0x1 sound effect LiveData, 0x2 mic volume LiveData,
    // 0x4 clickListener, 0x8 playerModel, 0x10 full rebind
    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change that arrives while views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        PushPlayerViewModel playerModel = this.playerModel;
        ClickListenerWrapper wrappedClickListener = null;
        Drawable ktvBackground = null;
        Drawable distantBackground = null;
        Drawable churchBackground = null;
        Drawable bedroomBackground = null;
        Drawable near2Background = null;
        Drawable noneBackground = null;
        Drawable mid1Background = null;
        Drawable studioBackground = null;
        Drawable songgodBackground = null;
        Drawable micIcon = null;

        // 0x14 is the listener bit or the full-rebind bit. With a null listener,
        // wrappedClickListener stays null and the listeners on all nine views are set to null
        // below.
        if ((dirtyFlags & 0x14L) != 0) {
            if (clickListener != null) {
                ClickListenerWrapper wrapper = clickWrapper;
                if (wrapper == null) {
                    wrapper = new ClickListenerWrapper();
                    clickWrapper = wrapper;
                }
                wrappedClickListener = wrapper.wrap(clickListener);
            }
        }
        // 0x1b covers sound effect, mic volume, model and full rebind; the inner tests narrow it
        // to 0x19 for the sound effect path and 0x1a for the mic path. Example: only the mic
        // LiveData changed, flags are 0x2, 0x2 & 0x19 is 0, so just the icon is refreshed.
        if ((dirtyFlags & 0x1bL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // read playerModel.soundEffect
                LiveData<String> playerModelSoundEffectLive = playerModel != null ? playerModel.getSoundEffectLive() : null;
                // Registering on every pass keeps slot 0 pointed at the current model's LiveData,
                // so its changes reach onStringChange.
                updateLiveDataRegistration(0, playerModelSoundEffectLive);
                // A null model, a null LiveData or a null value all leave the string null, which
                // matches no room below.
                String playerModelSoundEffect = playerModelSoundEffectLive != null ? playerModelSoundEffectLive.getValue() : null;

                // equals is called on the constants, so a null effect cannot throw; at most one
                // flag is true because the nine constants differ.
                boolean isBedroom = "bedroom".equals(playerModelSoundEffect);
                boolean isDistant = "distant".equals(playerModelSoundEffect);
                boolean isNone = "none".equals(playerModelSoundEffect);
                boolean isStudio = "studio".equals(playerModelSoundEffect);
                boolean isKtv = "ktv".equals(playerModelSoundEffect);
                boolean isChurch = "church".equals(playerModelSoundEffect);
                boolean isNear2 = "near2".equals(playerModelSoundEffect);
                boolean isSonggod = "songgod".equals(playerModelSoundEffect);
                boolean isMid1 = "mid1".equals(playerModelSoundEffect);
                if ((dirtyFlags & 0x19L) != 0) {
                    dirtyFlags |= isBedroom ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    dirtyFlags |= isDistant ? 0x1000L : 0x800L;
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    dirtyFlags |= isNone ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    dirtyFlags |= isStudio ? 0x1000000L : 0x800000L;
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    dirtyFlags |= isKtv ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    dirtyFlags |= isChurch ? 0x40000L : 0x20000L;
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    dirtyFlags |= isNear2 ? 0x100000L : 0x80000L;
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    dirtyFlags |= isSonggod ? 0x400000L : 0x200000L;
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    dirtyFlags |= isMid1 ? 0x40L : 0x20L;
                }

                // only the selected sound effect room gets the highlight background
                bedroomBackground = isBedroom ? AppCompatResources.getDrawable(bedroomView.getContext(), DrawableIds.roomSelected) : null;
                distantBackground = isDistant ? AppCompatResources.getDrawable(distantView.getContext(), DrawableIds.roomSelected) : null;
                noneBackground = isNone ? AppCompatResources.getDrawable(noneView.getContext(), DrawableIds.roomSelected) : null;
                studioBackground = isStudio ? AppCompatResources.getDrawable(studioView.getContext(), DrawableIds.roomSelected) : null;
                ktvBackground = isKtv ? AppCompatResources.getDrawable(ktvView.getContext(), DrawableIds.roomSelected) : null;
                churchBackground = isChurch ? AppCompatResources.getDrawable(churchView.getContext(), DrawableIds.roomSelected) : null;
                near2Background = isNear2 ? AppCompatResources.getDrawable(near2View.getContext(), DrawableIds.roomSelected) : null;
                songgodBackground = isSonggod ? AppCompatResources.getDrawable(songgodView.getContext(), DrawableIds.roomSelected) : null;
                mid1Background = isMid1 ? AppCompatResources.getDrawable(mid1View.getContext(), DrawableIds.roomSelected) : null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // read null != playerModel ? playerModel.micVolume : null
                LiveData<Float> playerModelMicVolumeLive = playerModel != null ? playerModel.getMicVolumeLive() : null;
                // Slot 1 is observed the same way, routing mic volume changes to onFloatChange.
                updateLiveDataRegistration(1, playerModelMicVolumeLive);

                // read (playerModel.micVolume.getValue()) > (0.0f)
                boolean micOn = ViewDataBinding.safeUnbox(playerModelMicVolumeLive != null ? playerModelMicVolumeLive.getValue() : null) > 0.0f;

                if ((dirtyFlags & 0x1aL) != 0) {
                    if (micOn) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }

                // safeUnbox turns a missing value into 0, so a null model or an unset volume shows
                // micOffIcon; for example 0.5 gives micOnIcon and 0.0 gives micOffIcon.
                micIcon = AppCompatResources.getDrawable(iconView.getContext(), micOn ? DrawableIds.micOnIcon : DrawableIds.micOffIcon);
            }
        }

        // Applied to the same nine views whenever the listener changes or a full rebind runs;
        // tabFive is not among them.
        if ((dirtyFlags & 0x14L) != 0) {
            this.labelOne.setOnClickListener(wrappedClickListener);
            this.labelThree.setOnClickListener(wrappedClickListener);
            this.labelTwo.setOnClickListener(wrappedClickListener);
            this.tabFour.setOnClickListener(wrappedClickListener);
            this.tabOne.setOnClickListener(wrappedClickListener);
            this.tabThree.setOnClickListener(wrappedClickListener);
            this.tabTwo.setOnClickListener(wrappedClickListener);
            this.labelSix.setOnClickListener(wrappedClickListener);
            this.labelSeven.setOnClickListener(wrappedClickListener);
        }
        // These pressed backgrounds depend on no variable, so they are set only on a full rebind,
        // such as the one the constructor requests.
        if ((dirtyFlags & 0x10L) != 0) {
            BindingAdapters.setPressedBackground(this.labelOne, AppCompatResources.getDrawable(this.labelOne.getContext(), DrawableIds.labelOneBackground));
            BindingAdapters.setPressedBackground(this.labelThree, AppCompatResources.getDrawable(this.labelThree.getContext(), DrawableIds.labelThreeBackground));
            BindingAdapters.setPressedBackground(this.labelTwo, AppCompatResources.getDrawable(this.labelTwo.getContext(), DrawableIds.labelTwoBackground));
            BindingAdapters.setPressedBackground(this.tabFour, AppCompatResources.getDrawable(this.tabFour.getContext(), DrawableIds.tabFourBackground));
            BindingAdapters.setPressedBackground(this.tabOne, AppCompatResources.getDrawable(this.tabOne.getContext(), DrawableIds.tabOneBackground));
            BindingAdapters.setPressedBackground(this.tabThree, AppCompatResources.getDrawable(this.tabThree.getContext(), DrawableIds.tabThreeBackground));
            BindingAdapters.setPressedBackground(this.tabTwo, AppCompatResources.getDrawable(this.tabTwo.getContext(), DrawableIds.tabTwoBackground));
            BindingAdapters.setPressedBackground(this.labelSix, AppCompatResources.getDrawable(this.labelSix.getContext(), DrawableIds.labelSixBackground));
            BindingAdapters.setPressedBackground(this.labelSeven, AppCompatResources.getDrawable(this.labelSeven.getContext(), DrawableIds.labelSevenBackground));
        }
        // All nine room backgrounds are written together, so the room that was selected before is
        // reset to null when the effect changes.
        if ((dirtyFlags & 0x19L) != 0) {
            ViewBindingAdapter.setBackground(this.bedroomView, bedroomBackground);
            ViewBindingAdapter.setBackground(this.churchView, churchBackground);
            ViewBindingAdapter.setBackground(this.distantView, distantBackground);
            ViewBindingAdapter.setBackground(this.ktvView, ktvBackground);
            ViewBindingAdapter.setBackground(this.mid1View, mid1Background);
            ViewBindingAdapter.setBackground(this.near2View, near2Background);
            ViewBindingAdapter.setBackground(this.noneView, noneBackground);
            ViewBindingAdapter.setBackground(this.songgodView, songgodBackground);
            ViewBindingAdapter.setBackground(this.studioView, studioBackground);
        }
        // Runs under the same bit test as the branch that computed micIcon, so the icon is only
        // written after it has been recomputed.
        if ((dirtyFlags & 0x1aL) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, micIcon);
        }
    }

    // Wraps the click listener and notifies ClickTracker before and after each click
    public static class ClickListenerWrapper implements android.view.View.OnClickListener {
        /**
         * Replaced on each wrap call; views that already hold this wrapper then forward to the new
         * delegate.
         */
        private View.OnClickListener delegate;

        /**
         * Returns null instead of itself for a null delegate, so views get no listener rather than
         * one that would call a null delegate.
         */
        public ClickListenerWrapper wrap(View.OnClickListener delegate) {
            this.delegate = delegate;
            return this.delegate == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // ClickTracker gets beginClick before the delegate runs and endClick after it returns.
            ClickTracker.beginClick(arg0);
            this.delegate.onClick(arg0);
            ClickTracker.endClick(arg0);
        }

    }
}
