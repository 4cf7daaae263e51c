/*
 * Declares the typed view references of an edit form row: top and bottom views, an icon, title,
 * input, subtitle, action and count text views, and a bottom line. The subclass constructor
 * resolves each view from the inflated layout and passes them in constructor order. Every field is
 * final and set once.
 */
package com.netease.lookabroad.appcommon.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EditFormBinding extends ViewDataBinding {

    /**
     * The parameter order fixes which bindings slot lands in which field, so a subclass must pass
     * the views in exactly this sequence.
     */
    protected EditFormBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View viewTop
            , View viewBottom
            , ImageView icon
            , TextView titleText
            , EditText inputText
            , TextView subtitleText
            , TextView actionText
            , TextView countText
            , View bottomLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewTop = viewTop;
        this.viewBottom = viewBottom;
        this.icon = icon;
        this.titleText = titleText;
        this.inputText = inputText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.countText = countText;
        this.bottomLine = bottomLine;
    }

    @NonNull
    public final View viewTop;
    @NonNull
    public final View viewBottom;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final EditText inputText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final View bottomLine;
}
