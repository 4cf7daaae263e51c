/*
 * Extends MsgAttachmentParser so an implementation can be handed to the NIM SDK, and adds routing
 * by msgType and by the content's type string. It has three keyed registration kinds (class, JSON
 * parser, typed parser) plus a global parser list, and each kind has a matching unregister.
 */
package com.netease.live.im.attachment

import com.netease.cloudmusic.INoProguard
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

interface IAttachmentParser : MsgAttachmentParser, INoProguard {
    /**
     * In AttachmentParserImpl this registers the parser with MsgService, and calls after the first
     * do nothing.
     */
    fun initParser()
    //content内有type，且msgType匹配
    fun register(msgType: Int, type: String, clazz: Class<out MsgAttachment>)

    //content内有type，且msgType匹配
    fun registerJson(msgType: Int, type: String, parser: AttachmentParser)

    //全部解析规则
    fun register(msgType: Int, parser: AttachmentParser)

    //content内有type，且msgType匹配
    fun register(msgType: Int, type: String, parser: AttachmentParser)

    //content内有type，且msgType匹配
    fun unregister(msgType: Int, type: String, clazz: Class<out MsgAttachment>)


    //全部解析规则
    fun unregister(msgType: Int, parser: AttachmentParser)

    //content内有type，且msgType匹配
    fun unregisterJson(msgType: Int, type: String, parser: AttachmentParser)

    //content内有type，且msgType匹配
    fun unregister(type: String, parser: AttachmentParser, msgType: Int)
}
