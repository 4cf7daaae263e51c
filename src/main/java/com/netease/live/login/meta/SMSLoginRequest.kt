/*
 * Bundles the three values an SMS code login sends, each defaulting to empty.
 */
package com.netease.live.login.meta

data class SMSLoginRequest(
    val countryCode: String = "",
    val phoneNumber: String = "",
    val smsCode: String = ""
)
