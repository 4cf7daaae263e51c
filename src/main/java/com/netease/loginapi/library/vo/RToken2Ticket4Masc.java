/*
 * Same ticket response, but callers receive only the authorized URL, wrapped in a
 * MobileSecureCenter.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.MobileSecureCenter;

/**
 * 手机安全中心跳转ticket返回
 */
public class RToken2Ticket4Masc extends RToken2Ticket {

    @Override
    public Object getExposedData(boolean secureState) {
        return new MobileSecureCenter(getAuthorizedUrl());
    }
}
