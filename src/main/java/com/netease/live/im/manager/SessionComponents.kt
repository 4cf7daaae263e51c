/*
 * Holds a message deserializer, a send handler and a property listener together as one value.
 */
package com.netease.live.im.manager

import com.netease.live.im.dispatch.SessionMessageHandler
import com.netease.live.im.factory.MessageDeserializer
import com.netease.live.im.session.listener.SessionEventListener

class SessionComponents(val messageFactory: MessageDeserializer,
                        val impressor: SessionMessageHandler,
                        val property: SessionEventListener) {

}
