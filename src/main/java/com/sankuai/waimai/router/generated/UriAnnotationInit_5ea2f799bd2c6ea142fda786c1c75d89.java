package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.generated.fragment.RechargeDialogDialogFragmentHandler;

import d.i.a.a.c.b;
import d.i.a.a.c.m;

public class UriAnnotationInit_5ea2f799bd2c6ea142fda786c1c75d89 implements b {

    @Override
    public void init(m registry) {
        // A null parameter map means no query values are copied into the dialog's Bundle.
        registry.e("mimolive", "nml", "/trade/rechargePanel", new RechargeDialogDialogFragmentHandler(null),
            3);

    }
}
