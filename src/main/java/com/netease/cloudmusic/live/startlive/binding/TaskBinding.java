/*
 * Base for a layout with a web view and two custom buttons, holding a bindable CountdownViewModel
 * named task for a subclass to read. The subclass passes the views to the protected constructor in
 * confirm, cancel, web order, and they are kept in public final fields.
 */
package com.netease.cloudmusic.live.startlive.binding;

import android.view.View;

import androidx.databinding.Bindable;

import com.netease.cloudmusic.live.ademo.create.tasks.CountdownViewModel;

public abstract class TaskBinding extends androidx.databinding.ViewDataBinding {
    @Bindable
    protected CountdownViewModel task;
    // views
    @androidx.annotation.NonNull
    public final com.netease.cloudmusic.ui.button.CustomButton confirmButton;
    @androidx.annotation.NonNull
    public final com.netease.cloudmusic.ui.button.CustomButton cancelButton;
    @androidx.annotation.NonNull
    public final android.webkit.WebView webView;

    protected TaskBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.netease.cloudmusic.ui.button.CustomButton ConfirmButton
        , com.netease.cloudmusic.ui.button.CustomButton CancelButton
        , android.webkit.WebView WebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = ConfirmButton;
        this.cancelButton = CancelButton;
        this.webView = WebView;
    }

}
