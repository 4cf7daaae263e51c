/*
 * Registers the recharge panel route with a handler instance built here. It passes null where
 * other routes pass a name-to-integer map; in DialogFragmentHandler a null map means only the
 * request's intent-extra Bundle is used.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.generated.fragment.RechargeDialogDialogFragmentHandler;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_5ea2f799bd2c6ea142fda786c1c75d89 implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler registry) {
        registry.register("mimolive", "nml", "/trade/rechargePanel", new RechargeDialogDialogFragmentHandler(null),
            3);

    }
}
