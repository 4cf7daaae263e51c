/*
 * Collects integer error codes for private messages as companion constants. The codes in the
 * 20000s cover bad format, spam control, blacklists, stranger limits, callback failure and bans.
 */
package com.netease.lookabroad.privateMsg.meta

interface MsgErrCode {
    companion object {
        const val INVALID_MSG_FORMAT = 20000//不支持的消息格式
        const val ANTI_SPAM = 20001  //被风控
        const val ANTI_CHEAT = 20002  //疑似作弊风控
        const val IN_BLACKLIST = 20010//对方在你的黑名单
        const val STRANGER_COUNT_LIMIT = 20011//超过未关注人发私信限制
        const val STRANGER_MSG_COUNT_LIMIT = 20012//未关注人发送私信的条数超过限制
        const val SERVER_CALLBACK_FAIL = 20022 //服务端回调失败
        const val USER_BE_BANNED = 20030//对方被拉黑
        const val USER_BANNED = 20031 //你被拉黑
    }
}
