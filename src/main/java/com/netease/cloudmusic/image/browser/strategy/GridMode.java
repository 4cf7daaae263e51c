/*
 * A SingleMode with zoom turned off; it keeps the close, drag and full-screen immersive flags.
 */
package com.netease.cloudmusic.image.browser.strategy;

public  final class GridMode extends SingleMode{
    public GridMode() {
        setZoomable(false);
    }
}
