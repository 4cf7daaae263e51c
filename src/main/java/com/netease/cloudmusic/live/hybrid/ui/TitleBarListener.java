/*
 * Receives a list of WebviewButton items for the right side and a page title string.
 */
package com.netease.cloudmusic.live.hybrid.ui;

import com.netease.cloudmusic.live.hybrid.webview.jsb.WebviewButton;

import java.util.List;

public interface TitleBarListener {

    void setRightButtons(List<WebviewButton> buttons);

    void setPageTitle(String text);

}
