/*
 * Browser mode for one image that is zoomable, closable, draggable and shown full screen in
 * immersive layout.
 */
package com.netease.cloudmusic.image.browser.strategy;

public class SingleMode extends DisplayMode {

    public SingleMode() {

        //可以缩放
        setZoomable(true);

        //可以关闭
        setClosable(true);

        //可以拖拽
        setDraggable(true);

        //全屏沉浸
        setFullScreen(true);
        setImmersive(true);
    }
}
