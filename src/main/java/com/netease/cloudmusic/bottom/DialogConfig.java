/*
 * Holds one dialog's display options as plain mutable fields with getters and setters, and checks
 * no argument. Several setters are aliases that write the same field under another name, so the
 * last call among them wins, whatever name it used. Nothing here reads the values, so each default
 * below is what a reader gets until a setter runs.
 */
package com.netease.cloudmusic.bottom;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * How a CommonDialogFragment shows: window flags and dim, where the content sits, its size and
 * background, and how it may be closed.
 */
public class DialogConfig {
    /**
     * Resource ids default to 0, which Android never assigns to a real resource, so 0 reads as
     * none set.
     */
    private int styleRes = 0;
    private int themeRes = 0;
    private boolean transparentStatusBar = false;
    /**
     * setDimBackground, setDimBehind and setDimEnabled all write this one field: for example,
     * setDimBehind(false) then setDimEnabled(true) leaves it true.
     */
    private boolean dimBackground = true;
    /**
     * Starts at -1f, outside the 0–1 range of a window dim amount, and getDimAmount returns it
     * unchanged until setDimAmount is called.
     */
    private float dimAmount = -1f;
    private boolean fullScreen = false;
    /**
     * Holds android.view.Gravity flags; the default pins the content to the bottom edge.
     */
    private int gravity = Gravity.BOTTOM;
    private int systemUiFlags = 0;
    private int navBarColor = 0;
    private int windowAnimations = 0;
    private boolean fitSystemWindow = false;
    /**
     * Off by default, so a dialog stays out of the queue unless a caller turns this on.
     */
    private boolean queued = false;
    private boolean animated = true;
    /**
     * setCancelable writes only this back-key flag and leaves dismissOnTouch as it was.
     */
    private boolean backCancelable = true;
    private boolean slideable = true;
    private int backgroundColor = Color.TRANSPARENT;
    private Drawable background;
    /**
     * Width and height hold either a pixel size or a negative LayoutParams constant, MATCH_PARENT
     * (-1) or WRAP_CONTENT (-2). The defaults fill the width and fit the height to the content.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean dismissOnContentClick = true;
    /**
     * setCanceledOnTouchOutside writes this same field.
     */
    private boolean dismissOnTouch = true;
    private Drawable closeIcon;
    /**
     * Starts at -1 rather than a margin, and the getter returns it unchanged until it is set.
     */
    private int closeMarginTop = -1;
    private int titleRes = 0;
    private int horizontalPadding = 0;
    private int bottomPadding = 0;

    public int getStyleRes() { return styleRes; }
    public void setStyleRes(int styleRes) { this.styleRes = styleRes; }
    public int getThemeRes() { return themeRes; }
    public void setThemeRes(int themeRes) { this.themeRes = themeRes; }
    /** The dialog's theme. */
    public void setStyle(int themeRes) { this.themeRes = themeRes; }
    public boolean isTransparentStatusBar() { return transparentStatusBar; }
    public void setTransparentStatusBar(boolean transparentStatusBar) { this.transparentStatusBar = transparentStatusBar; }
    public boolean isDimBackground() { return dimBackground; }
    public void setDimBackground(boolean dimBackground) { this.dimBackground = dimBackground; }
    public void setDimBehind(boolean dimBehind) { this.dimBackground = dimBehind; }
    public void setDimEnabled(boolean dimEnabled) { this.dimBackground = dimEnabled; }
    public float getDimAmount() { return dimAmount; }
    public void setDimAmount(float dimAmount) { this.dimAmount = dimAmount; }
    public boolean isFullScreen() { return fullScreen; }
    public void setFullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
    public int getGravity() { return gravity; }
    public void setGravity(int gravity) { this.gravity = gravity; }
    public int getSystemUiFlags() { return systemUiFlags; }
    public void setSystemUiFlags(int systemUiFlags) { this.systemUiFlags = systemUiFlags; }
    public int getNavBarColor() { return navBarColor; }
    public void setNavBarColor(int navBarColor) { this.navBarColor = navBarColor; }
    public int getWindowAnimations() { return windowAnimations; }
    public void setWindowAnimations(int windowAnimations) { this.windowAnimations = windowAnimations; }
    public boolean isFitSystemWindow() { return fitSystemWindow; }
    public void setFitSystemWindow(boolean fitSystemWindow) { this.fitSystemWindow = fitSystemWindow; }
    /** Queued dialogs take part in BottomDialogs' order: later launches of lower priority wait behind them. */
    public boolean isQueued() { return queued; }
    public void setQueued(boolean queued) { this.queued = queued; }
    public boolean isAnimated() { return animated; }
    public void setAnimated(boolean animated) { this.animated = animated; }
    public boolean isBackCancelable() { return backCancelable; }
    public void setBackCancelable(boolean backCancelable) { this.backCancelable = backCancelable; }
    public void setCancelable(boolean cancelable) { this.backCancelable = cancelable; }
    public boolean isSlideable() { return slideable; }
    public void setSlideable(boolean slideable) { this.slideable = slideable; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    public Drawable getBackground() { return background; }
    public void setBackground(Drawable background) { this.background = background; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    /**
     * Picks one of the two LayoutParams constants, so it replaces any pixel width set earlier
     * through setWidth. For example, setWidth(300) then setFullWidth(false) leaves WRAP_CONTENT.
     */
    public void setFullWidth(boolean fullWidth) { this.width = fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public boolean isDismissOnContentClick() { return dismissOnContentClick; }
    public void setDismissOnContentClick(boolean dismissOnContentClick) { this.dismissOnContentClick = dismissOnContentClick; }
    public boolean isDismissOnTouch() { return dismissOnTouch; }
    public void setDismissOnTouch(boolean dismissOnTouch) { this.dismissOnTouch = dismissOnTouch; }
    public void setCanceledOnTouchOutside(boolean canceled) { this.dismissOnTouch = canceled; }
    public Drawable getCloseIcon() { return closeIcon; }
    public void setCloseIcon(Drawable closeIcon) { this.closeIcon = closeIcon; }
    public int getCloseMarginTop() { return closeMarginTop; }
    public void setCloseMarginTop(int closeMarginTop) { this.closeMarginTop = closeMarginTop; }
    /** The window's title (0: none). */
    public int getTitleRes() { return titleRes; }
    public void setTitleRes(int titleRes) { this.titleRes = titleRes; }
    /** Space (px) kept between the content and each side of the screen. */
    public int getHorizontalPadding() { return horizontalPadding; }
    public void setHorizontalPadding(int horizontalPadding) { this.horizontalPadding = horizontalPadding; }
    /** Space (px) kept below the content. */
    public int getBottomPadding() { return bottomPadding; }
    public void setBottomPadding(int bottomPadding) { this.bottomPadding = bottomPadding; }
}
