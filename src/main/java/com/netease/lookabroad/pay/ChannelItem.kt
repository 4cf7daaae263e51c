package com.netease.lookabroad.pay

import com.netease.cloudmusic.INoProguard
import com.netease.lookabroad.payimpl.ChannelIcons

data class ChannelItem(
    val icon: String = "",
    val name: String,
    val channel: String
) : INoProguard {

    companion object {
        fun createGooglePay(): ChannelItem {
            return ChannelItem("res:///${ChannelIcons.googlePay}", "Google Pay", "google")
        }
    }
}
