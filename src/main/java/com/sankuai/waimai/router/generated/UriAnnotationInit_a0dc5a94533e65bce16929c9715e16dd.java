/*
 * Registers one developer-tool route, host devtool and path /bilog_viewer/connect, handled by the
 * BilogViewerConnect class. Its scheme argument differs from the mimolive scheme used by every
 * other route here.
 */
package com.sankuai.waimai.router.generated;

import com.netease.cloudmusic.core.statistic.router.BilogViewerConnect;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_a0dc5a94533e65bce16929c9715e16dd implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("", "devtool", "/bilog_viewer/connect", BilogViewerConnect.class,
            1);

    }
}
