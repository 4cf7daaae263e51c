/*
 * JSON response for mobile registration that adds nothing to its base class.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSJsonResponse;

public class RMobileRegister extends URSJsonResponse {


    public RMobileRegister() {
    }

}
