/*
 * Holds an anchor's agreement list and derives a display string that joins the agreement names.
 */
package com.netease.cloudmusic.live.ademo.create.meta

import com.netease.cloudmusic.INoProguard

data class AnchorProtocol(
    val anchorId: Long = 0,
    val type: Int = 0,
    val anchorAgreementInfoDtoList: List<ProtocolDetail>? = null
):INoProguard {
    val protocolStr: String
        get() {
            return if (anchorAgreementInfoDtoList.isNullOrEmpty()) ""
            else {
                val builder = StringBuilder()
                anchorAgreementInfoDtoList.forEach {
                    builder.append(it.agreementName).append("、")
                }
                // Removes the trailing one-character separator, so names "A" and "B" build "A、B、"
                // and then return "A、B".
                builder.deleteCharAt(builder.length - 1)
                builder.toString()
            }
        }

    fun size(): Int = anchorAgreementInfoDtoList?.size ?: 0
}
