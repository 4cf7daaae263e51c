/*
 * Provides the typed view handle for the live settings layout. Final fields expose its scroll row,
 * five tabs, switch, divider, labels, icon and the volume and reverb seek bars. Two bindable
 * variables, a player view model and a click listener, drive what the layout shows. Callers get an
 * instance through inflate, which resolves to a concrete subclass through the data binding
 * library, then call setPlayerModel and setClickListener. The subclass stores each value and
 * schedules a rebind instead of touching views directly.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.ademo.player.PushPlayerViewModel;
import com.netease.cloudmusic.live.startlive.LayoutIds;

public abstract class LiveSettingsBinding extends ViewDataBinding {
    @NonNull
    public final HorizontalScrollView optionsScroll;
    @NonNull
    public final TextView tabOne;
    @NonNull
    public final TextView tabTwo;
    @NonNull
    public final TextView tabThree;
    @NonNull
    public final TextView tabFour;
    @NonNull
    public final TextView tabFive;
    @NonNull
    public final SwitchCompat switchView;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final SeekBar volumeSeekBar;
    @NonNull
    public final TextView labelFive;
    @NonNull
    public final SeekBar reverbSeekBar;
    @NonNull
    public final TextView labelSix;
    @NonNull
    public final TextView labelSeven;
    @NonNull
    public final TextView labelEight;
    /**
     * Read by the concrete binding when it rebinds; a null model leaves every room view
     * unhighlighted and shows the mic-off icon.
     */
    @Bindable
    protected PushPlayerViewModel playerModel;
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Only assigns the view references; _localFieldCount tells the base class how many observable
     * slots to track, and the subclass passes 2 for its two LiveData sources.
     */
    protected LiveSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, HorizontalScrollView optionsScroll, TextView tabOne, TextView tabTwo, TextView tabThree, TextView tabFour, TextView tabFive, SwitchCompat switchView, View divider, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour, ImageView iconView, SeekBar volumeSeekBar, TextView labelFive, SeekBar reverbSeekBar, TextView labelSix, TextView labelSeven, TextView labelEight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.optionsScroll = optionsScroll;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
        this.tabFour = tabFour;
        this.tabFive = tabFive;
        this.switchView = switchView;
        this.divider = divider;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.iconView = iconView;
        this.volumeSeekBar = volumeSeekBar;
        this.labelFive = labelFive;
        this.reverbSeekBar = reverbSeekBar;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
    }

    @NonNull
    public static LiveSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LiveSettingsBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // Inflates LayoutIds.liveSettings with no parent and without attaching, so the caller must
        // add the returned root view itself; the cast holds only if that layout is bound to this
        // class.
        return (LiveSettingsBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.liveSettings, null, false, _bindingComponent);
    }

    /**
     * LiveSettingsBindingImpl stores the listener, marks it dirty and requests a rebind; views
     * pick it up only when bindings execute.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setPlayerModel(@Nullable PushPlayerViewModel playerModel);
}
