/*
 * Lists integer message kinds as companion constants. Content types run from 1 to 7, -1 marks
 * unhandled kinds, and larger values mark received messages and system notices.
 */
package com.netease.lookabroad.privateMsg.meta

interface MsgType {
    companion object {

        const val UNSUPPORTED = -1 //未处理的type

        const val RECEIVE_MSG = 1000

        const val System_Notice = 100001

        const val TEXT = 1            //文本
        const val IMAGE = 2           //图片
        const val AUDIO = 3           //语音
        const val GIFT = 4            //礼物
        const val TIP = 5             //提示
        const val SYSTEM = 6           //系统消息
        const val PROFILE = 7           //资料变更提醒
    }
}
