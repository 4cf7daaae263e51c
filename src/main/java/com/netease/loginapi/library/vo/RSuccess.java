/*
 * Base response with no fields or behaviour of its own.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSBaseResponse;

public class RSuccess extends URSBaseResponse {


    public RSuccess() {
    }

}
