package com.sankuai.waimai.router.generated;

import com.netease.cloudmusic.core.statistic.bilog.BilogViewerConnect;

import d.i.a.a.c.b;
import d.i.a.a.c.m;

public class UriAnnotationInit_a0dc5a94533e65bce16929c9715e16dd implements b {

    @Override
    public void init(m registry) {
        // Empty scheme with host "devtool"; this route does not share the "mimolive" scheme used
        // elsewhere.
        registry.e("", "devtool", "/bilog_viewer/connect", BilogViewerConnect.class,
            1);

    }
}
