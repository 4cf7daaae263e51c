/*
 * Contract for turning one raw IM message into a MessageWrapper.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.cloudmusic.im.MessageWrapper
import com.netease.nimlib.sdk.msg.model.IMMessage

interface WrapperFactory {
    fun createWrapper(raw : IMMessage) : MessageWrapper
}
