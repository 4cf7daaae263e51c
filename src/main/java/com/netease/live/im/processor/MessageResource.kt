/*
 * Carries what is needed to build one outgoing message: its type plus text, file, md5, url and
 * duration. For any one type, most of these stay at their defaults. The companion factories fill
 * only the fields that their type uses.
 */
package com.netease.live.im.processor

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import java.io.File

open class MessageResource(type: MsgTypeEnum) {

    val type: MsgTypeEnum
    var duration: Long = 0
        private set
    var url: String = ""
    var file: File? = null
    var md5: String = ""
    var text: String = ""

    init {
        this.type = type
    }

    companion object MessageResourceFactory {

        fun createText(content: String): MessageResource {
            val resource = MessageResource(MsgTypeEnum.text)
            resource.text = content
            return resource
        }

        fun createImage(file: File, md5: String, url: String): MessageResource {
            val resource = MessageResource(MsgTypeEnum.image)
            resource.file = file
            resource.md5 = md5
            resource.url = url
            return resource
        }
    }
}
