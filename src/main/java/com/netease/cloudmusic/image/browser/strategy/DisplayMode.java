package com.netease.cloudmusic.image.browser.strategy;

import com.netease.cloudmusic.commonui.BrowserStringIds;

import java.io.Serializable;

/**
 * A set of display options. Every field is a primitive, so Serializable needs no custom handling.
 * Accessors are final, so subclasses only set flags in their constructors.
 */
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
     * Every boolean starts false. Only pageStyle gets a starting value, taken from
     * BrowserStringIds.defaultPageStyle.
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
}
