/*
 * Every method takes plain values and returns nothing, so callers get no result back from a
 * title-bar change.
 */
package com.netease.cloudmusic.live.hybrid.ui;

/**
 * 控制标题栏的行为
 */
public interface TitleBarController {

    void setTitleText(String title);

    void setTitleBarColor(int color);

    void hideTitleBar();

    void showTitleBar();

    void setGestureBackEnabled(boolean enabled);
}
