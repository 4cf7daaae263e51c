/*
 * A serializable set of flags describing how an image browser shows its images: dragging, closing,
 * saving, zoom, page style, indicator, full screen, immersive layout and an optional top-right
 * confirm button. The base constructor only sets the page style. Subclasses turn flags on in their
 * constructors, and callers can change any flag through the setters afterwards. Whether the
 * confirm button shows, and whether a result is expected, both come from the button text id and
 * the option flag.
 */
package com.netease.cloudmusic.image.browser.strategy;

import com.netease.cloudmusic.commonui.BrowserStringIds;

import java.io.Serializable;

public class DisplayMode implements Serializable {

    /**
     * 可以拖拽
     */
    private boolean draggable;

    /**
     * 可以关闭
     */
    private boolean closable;

    /**
     * 显示保存btn
     */
    private boolean saveEnabled;

    /**
     * 页码方式
     */
    private int pageStyle;

    /**
     * 指示器可见性
     */
    private boolean indicatorVisible;

    /**
     * 可以缩放
     */
    private boolean zoomable;

    /**
     * 全屏显示（隐藏状态栏）
     */
    private boolean fullScreen;

    /**
     * 沉浸式：状态栏透明，图片铺到状态栏下
     */
    private boolean immersive;

    /**
     * 右上角按钮的文字，0 为无按钮
     */
    private int rightButtonTextId;

    /**
     * 右上角按钮可用
     */
    private boolean optionEnabled = true;

    /**
     * The title shows by default and can be switched off with setTitleVisible.
     */
    private boolean titleVisible = true;

    private int titleRes;

    /**
     * Page style starts from the shared default in BrowserStringIds; the other flags start false,
     * except optionEnabled and titleVisible, which start true.
     */
    public DisplayMode() {
        this.pageStyle = BrowserStringIds.defaultPageStyle;
    }

    public final boolean isDraggable() {
        return draggable;
    }

    public final boolean isClosable() {
        return closable;
    }

    public final boolean isSaveEnabled() {
        return saveEnabled;
    }

    public final boolean isZoomable() {
        return zoomable;
    }

    public final int getPageStyle() {
        return pageStyle;
    }

    public final boolean isIndicatorVisible() {
        return indicatorVisible;
    }

    public final void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public final void setClosable(boolean closable) {
        this.closable = closable;
    }

    public final void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    public final void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public final void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public final void setIndicatorVisible(boolean indicatorVisible) {
        this.indicatorVisible = indicatorVisible;
    }

    public final boolean getFullScreen() {
        return fullScreen;
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public final boolean isImmersive() {
        return immersive;
    }

    public final void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    /**
     * The one-image viewer modes (single and its grid variant).
     */
    public final boolean isSingle() {
        // True for SingleMode and GridMode; false for PagerMode, ListMode and a plain DisplayMode.
        return this instanceof SingleMode;
    }

    public final int getRightButtonTextId() {
        return rightButtonTextId;
    }

    public final void setRightButtonTextId(int rightButtonTextId) {
        this.rightButtonTextId = rightButtonTextId;
    }

    public final void setOptionEnabled(boolean optionEnabled) {
        this.optionEnabled = optionEnabled;
    }

    /**
     * The confirm button shows when the mode has one and it was not turned off.
     */
    public final boolean getShowRightButton() {
        // Both conditions must hold: a nonzero text id with optionEnabled set false gives false,
        // and a zero id gives false whatever the flag.
        return rightButtonTextId != 0 && optionEnabled;
    }

    /**
     * A mode with a confirm button hands the selection back to its caller.
     */
    public final boolean needsResult() {
        // Same value as getShowRightButton, so turning the button off also means no result is
        // expected.
        return getShowRightButton();
    }

    public final void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public final void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
