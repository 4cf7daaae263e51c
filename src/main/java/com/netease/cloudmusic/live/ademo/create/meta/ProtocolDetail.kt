/*
 * Describes one agreement, whose name feeds the joined string in AnchorProtocol.
 */
package com.netease.cloudmusic.live.ademo.create.meta

import com.netease.cloudmusic.INoProguard

data class ProtocolDetail(
    val agreementType: Int = 0,
    val agreementName: String = "",
    val agreementUrl: String = ""
):INoProguard
