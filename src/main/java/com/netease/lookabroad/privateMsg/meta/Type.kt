/*
 * String tags stored in an attachment's type to tell message kinds apart; the parsers here set
 * TEMPLATE_TEXT and TEMPLATE_TEXT_V3.
 */
package com.netease.lookabroad.privateMsg.meta

interface Type {
    companion object {
        const val TEMPLATE_TEXT = "templateText"
        const val TEMPLATE_IMAGE = "sysTipImg"
        const val TEMPLATE_TIP = "sysTipText"
        const val TEMPLATE_TIP_V3 = "sysTipTextV3"
        const val TEMPLATE_TEXT_V2 = "templateTextV2"
        const val TEMPLATE_TEXT_V3 = "templateTextV3"
        /**
         * Suffixes don't follow the constant names: the V3 image tag ends in V1 and the V2 image
         * tag has none, so compare against the constants.
         */
        const val TEMPLATE_IMAGE_V3 = "sysTipImgV1"
        const val TEMPLATE_IMAGE_V2 = "sysTipImageText"
        const val GIFT = "gift"
        const val SECRETARY_TEXT = "secretaryText"
        const val SMALL_IMAGE_CHAT = "secretaryThumbnail"
        const val LARGE_IMAGE_CHAT = "secretaryLargeImage"
        const val VIDEO_CHAT = "videoChatTip"
        const val AUDIO_CHAT = "audioChatTip"
        const val INVITE_CHAT = "rtcIniviteCall"
    }
}
