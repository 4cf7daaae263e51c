/*
 * Inherits mobile-account saving from MobileAccountCallback with no changes or extra handling.
 */
package com.netease.loginapi.impl.callback;

public class LegacyMobileAccountCallback extends MobileAccountCallback {

}
