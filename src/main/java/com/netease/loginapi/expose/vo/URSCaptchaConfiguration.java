/*
 * Empty marker class that only implements Reserved.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.expose.Reserved;

public class URSCaptchaConfiguration implements Reserved {

}
