/*
 * Text response for logout with no fields or decoding of its own.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.URSTextResponse;

public class RLogout extends URSTextResponse {

}
