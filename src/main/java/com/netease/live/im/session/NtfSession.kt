/*
 * A Session of type System with an empty session id; apart from fixing those two values it adds
 * nothing to Session.
 */
package com.netease.live.im.session

import com.netease.cloudmusic.im.AbsMessage
import com.netease.live.im.factory.MessageDeserializer
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

open class NtfSession<T : AbsMessage>(
    factory: MessageDeserializer,
    clazz: Class<T>,
) : Session<T>("", SessionTypeEnum.System, factory, clazz = clazz) {
}
