/*
 * Holds a URL waiting in RedirectUrlQueue together with the origin code it was queued with.
 */
package com.netease.lookabroad.appcommon.router

data class RedirectUrl(val url: String, val from: Int)
