/*
 * Holds the views of a settings panel layout: a container, a recycler view, an action button,
 * title, subtitle and footer text views, and top and bottom dividers. The subclass constructor
 * passes each view in once, and they are kept as final fields. A click listener sits in a
 * protected bindable field, which subclasses store through setClickListener and apply during a
 * rebind.
 */
package com.netease.lookabroad.settings.impl.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cloudmusic.ui.button.CustomButton;

public abstract class SettingsPanelBinding extends ViewDataBinding {
    @NonNull
    public final CustomButton actionButton;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final View dividerBottom;
    @NonNull
    public final AppCompatTextView footerText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final AppCompatTextView titleText;
    /**
     * Read by the subclass in executeBindings. Assigning it directly skips the dirty flag and the
     * rebind request that setClickListener performs.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    /**
     * Declared after the listener field but set in the constructor along with the other views.
     */
    @NonNull
    public final View dividerTop;

    /**
     * Arguments follow the subclass's slot order, not the order in which the fields are declared.
     */
    protected SettingsPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ConstraintLayout container, RecyclerView recyclerView,
                                   CustomButton actionButton, AppCompatTextView titleText,
                                   View dividerTop, View dividerBottom,
                                   AppCompatTextView subtitleText,
                                   AppCompatTextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.recyclerView = recyclerView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    /**
     * Implementations store the listener and request a rebind; null removes the click handlers.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
