/*
 * Builds a notification session from the components' message factory alone; the id argument is not
 * passed on, so sessions built for different ids are built the same way.
 */
package com.netease.live.im.session

import com.netease.live.im.manager.SessionComponents
import com.netease.live.im.manager.SessionFactory
import com.netease.live.im.message.NtfMessage

class NtfSessionFactory : SessionFactory<NtfMessage, NtfSession<NtfMessage>> {
    override fun create(id: String, builder: SessionComponents): NtfSession<NtfMessage> {
        return NtfSession(
            builder.messageFactory,
            NtfMessage::class.java
        )
    }
}
