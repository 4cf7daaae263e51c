/*
 * Declares the warning message layout's views (an action button, a title, a tips container and a
 * tips text) plus the showWarning and warning variables. Subclasses implement setWarning to store
 * the message and schedule a rebind that writes its tips into the tips view.
 */
package com.netease.cloudmusic.live.demo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.netease.cloudmusic.live.demo.chat.message.WarningMessage;
import com.netease.cloudmusic.ui.button.CommonButton;

public abstract class WarningMessageBinding extends ViewDataBinding {
    @NonNull
    public final CommonButton action;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout tipsLayout;
    @NonNull
    public final TextView tips;
    /**
     * Only warning has an abstract setter here; showWarning is set through the subclass's
     * setVariable.
     */
    @Bindable
    protected Boolean mShowWarning;
    @Bindable
    protected WarningMessage mWarning;

    protected WarningMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CommonButton action, TextView titleText, LinearLayout tipsLayout, TextView tips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.action = action;
        this.titleText = titleText;
        this.tipsLayout = tipsLayout;
        this.tips = tips;
    }

    public abstract void setWarning(@Nullable WarningMessage warning);
}
