/*
 * Declares the views and the three bindable inputs of the image browser screen: a click listener,
 * a view-state object and a display mode. The implementation uses the display mode to set the
 * visibility of the title and the indicator group. It uses the view-state's observables for the
 * title text, the button visibility and the image state, and it routes clicks on the button and
 * the image to the listener. bind attaches a binding to a view already inflated from the
 * imageBrowser layout.
 */
package com.netease.cloudmusic.commonui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.netease.cloudmusic.commonui.BrowserLayoutIds;
import com.netease.cloudmusic.image.browser.BrowserViewState;
import com.netease.cloudmusic.image.browser.strategy.DisplayMode;
import com.netease.cloudmusic.ui.NeteaseMusicToolbar;
import com.netease.cloudmusic.ui.StatusBarHolderView;
import com.netease.cloudmusic.ui.button.CustomButton;

public abstract class ImageBrowserBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener clickListener;

    @Bindable
    protected BrowserViewState browser;

    @Bindable
    protected DisplayMode strategy;

    @NonNull
    public final TextView title;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final CustomButton button;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView image;

    @NonNull
    public final Group group;

    @NonNull
    public final StatusBarHolderView statusBar;

    @NonNull
    public final NeteaseMusicToolbar toolbar;

    protected ImageBrowserBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, ViewPager2 pager, CustomButton button, View divider, ImageView image, Group group, StatusBarHolderView statusBar, NeteaseMusicToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.pager = pager;
        this.button = button;
        this.divider = divider;
        this.image = image;
        this.group = group;
        this.statusBar = statusBar;
        this.toolbar = toolbar;
    }

    /**
     * Shared by the button and the image; passing null removes their click handling on the next
     * rebind.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    /**
     * Replaces the state object; its observable fields are then watched, so later changes to them
     * rebind without another call.
     */
    public abstract void setBrowser(@Nullable BrowserViewState browser);

    public abstract void setStrategy(@Nullable DisplayMode strategy);

    /**
     * Uses the default binding component, which the deprecated overload lets callers replace.
     */
    public static ImageBrowserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ImageBrowserBinding bind(@NonNull View view, @Nullable Object component) {
        return (ImageBrowserBinding)ViewDataBinding.bind(component, view, BrowserLayoutIds.imageBrowser);
    }
}
