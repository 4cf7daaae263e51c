/*
 * Browser mode for paging through images, with an indicator, saving, and a confirm button labeled
 * by BrowserStringIds.done.
 */
package com.netease.cloudmusic.image.browser.strategy;

import com.netease.cloudmusic.commonui.BrowserStringIds;

public class PagerMode extends DisplayMode {

    public PagerMode() {

        //显示指示器
        setIndicatorVisible(true);
        //可以保存
        setSaveEnabled(true);
        //确认按钮，返回所选
        setRightButtonTextId(BrowserStringIds.done);
    }
}
