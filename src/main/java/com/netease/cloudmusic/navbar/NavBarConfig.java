/*
 * Collects the window and toolbar settings an activity applies to itself. Settings kept here sit
 * in plain fields with defaults, and the rest forward to the setters of the ToolbarBuilder it
 * extends, so both groups end up in one object. When several setters write one field or call one
 * inherited setter, the last call wins, whichever name it used. Setters only store or forward
 * their value, with no checks or clamping.
 */
package com.netease.cloudmusic.navbar;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.netease.cloudmusic.common.framework2.base.BaseActivity;


/**
 * Window and toolbar settings an activity applies to itself: whether a toolbar is
 * shown and how, and how the status bar and window look. Several setters name one setting.
 * It is the immersive helper's ToolbarBuilder (status bar, window and navigation bar settings live there).
 */
public class NavBarConfig<T extends BaseActivity & ToolbarListener> extends ToolbarBuilder<T> {
    /**
     * Toolbar, back icon and title start out shown. Each of these fields has several setters
     * below, so the last of them to run decides the value.
     */
    private boolean showToolbar = true;
    private boolean showBackIcon = true;
    private boolean showTitle = true;
    private boolean fullScreen;
    private boolean immersive;
    private boolean overlay;
    /**
     * Starts true, like the visibility flags above. The other boolean fields start false.
     */
    private boolean customStatusBar = true;
    /**
     * Stays 0 until set. The config gives no default layout of its own.
     */
    private int toolbarLayoutRes;
    private ColorStateList iconTintList;
    private int menuTextColor;
    /**
     * Starts at 255, the top of the usual 0–255 alpha range. The setter stores any int without
     * clamping it.
     */
    private int backgroundAlpha = 255;
    private int style;
    /**
     * Starts at -1, while every other int field starts at 0. The setter stores whatever it is
     * given.
     */
    private int statusBarPlaceholder = -1;

    public NavBarConfig(T activity) {
        super(activity);
    }

    /**
     * These four setters all write showToolbar. For example, setVisible(false) followed by
     * setShowToolbar(true) leaves isShowToolbar true.
     */
    public void setShowToolbar(boolean show) { showToolbar = show; }
    public void setToolbarVisible(boolean show) { showToolbar = show; }
    public void setShowTitleBar(boolean show) { showToolbar = show; }
    public void setVisible(boolean show) { showToolbar = show; }
    public boolean isShowToolbar() { return showToolbar; }

    public void setShowBackIcon(boolean show) { showBackIcon = show; }
    public void setBackVisible(boolean show) { showBackIcon = show; }
    public boolean isShowBackIcon() { return showBackIcon; }

    public void setShowTitle(boolean show) { showTitle = show; }
    public boolean isShowTitle() { return showTitle; }

    /**
     * Divider visibility is kept in ToolbarBuilder rather than in a field here. Both methods only
     * forward to it.
     */
    public void setShowDivider(boolean show) { setDividerVisible(show); }
    public boolean isShowDivider() { return isDividerVisible(); }

    /**
     * Both names forward to the same fit-system-window setter.
     */
    public void setFitStatusBar(boolean fit) { setFitSystemWindow(fit); }
    public void setFitsSystemWindows(boolean fit) { setFitSystemWindow(fit); }

    /**
     * All four names forward to the one transparent-status setter, and this class has no getter
     * for it.
     */
    public void setStatusBarTransparent(boolean transparent) { setTransparentStatus(transparent); }
    public void setTransparentStatusBar(boolean transparent) { setTransparentStatus(transparent); }
    public void setTransparent(boolean transparent) { setTransparentStatus(transparent); }
    public void setTranslucentStatusBar(boolean transparent) { setTransparentStatus(transparent); }

    /** Dark status-bar text is what a light status bar needs. */
    public void setStatusBarDarkFont(boolean dark) { setLightStatusBar(dark); }
    /**
     * Same setting as setStatusBarDarkFont, under another name.
     */
    public void setDarkStatusBar(boolean dark) { setLightStatusBar(dark); }
    public void setDarkStatusBarText(boolean dark) { setLightStatusBar(dark); }

    /**
     * Both names set the window background.
     */
    public void setBackground(Drawable background) { setWindowBackground(background); }
    public void setBackgroundDrawable(Drawable background) { setWindowBackground(background); }

    /**
     * fullScreen, immersive and overlay start false and are only stored here. Nothing in this
     * class acts on them.
     */
    public void setFullScreen(boolean fullScreen) { this.fullScreen = fullScreen; }
    public boolean isFullScreen() { return fullScreen; }

    public void setImmersive(boolean immersive) { this.immersive = immersive; }
    public boolean isImmersive() { return immersive; }

    public void setOverlay(boolean overlay) { this.overlay = overlay; }
    public boolean isOverlay() { return overlay; }

    public void setCustomStatusBar(boolean custom) { customStatusBar = custom; }
    public boolean isCustomStatusBar() { return customStatusBar; }

    public void setToolbarLayoutRes(int layoutRes) { toolbarLayoutRes = layoutRes; }
    public int getToolbarLayoutRes() { return toolbarLayoutRes; }

    /** The back icon is the navigation icon the immersive helper sets (lightColor). */
    public void setBackIconRes(int iconRes) { setLightColor(iconRes); }
    /**
     * Goes through setBackIconRes, so both names set the value that getBackIconRes returns.
     */
    public void setNavigationIcon(int iconRes) { setBackIconRes(iconRes); }
    public int getBackIconRes() { return getLightColor(); }

    /**
     * Null until set.
     */
    public void setIconTintList(ColorStateList tint) { iconTintList = tint; }
    public ColorStateList getIconTintList() { return iconTintList; }

    /**
     * Each call wraps the int in a new ColorDrawable, so the color is kept as a drawable and not
     * as the int passed in.
     */
    public void setTitleBarColor(int color) { setToolbarBackground(new ColorDrawable(color)); }
    public void setToolbarColor(int color) { setToolbarBackground(new ColorDrawable(color)); }
    public Drawable getToolbarBackground() { return getBarDrawable(); }

    public void setTitleTextColor(int color) { setTitleColor(color); }
    public int getTitleTextColor() { return getTopInset(); }

    public void setSubtitleTextColor(int color) { setSubtitleColor(color); }
    public int getSubtitleTextColor() { return getBottomInset(); }

    /**
     * Stays 0 until set.
     */
    public void setMenuTextColor(int color) { menuTextColor = color; }
    public int getMenuTextColor() { return menuTextColor; }

    public void setBackgroundAlpha(int alpha) { backgroundAlpha = alpha; }
    public int getBackgroundAlpha() { return backgroundAlpha; }

    /**
     * Stays 0 until set, and any int is stored as it is.
     */
    public void setStyle(int style) { this.style = style; }
    public int getStyle() { return style; }

    public void setStatusBarPlaceholder(int placeholder) { statusBarPlaceholder = placeholder; }
    public int getStatusBarPlaceholder() { return statusBarPlaceholder; }
}
