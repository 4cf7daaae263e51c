/*
 * Checks that a P2P session built around an existing MessageSender subscribes to that sender's
 * session stream, and that onDestroy removes the subscription so the sender is left with no
 * observer.
 */
package com.netease.live.im.session

import android.app.Application
import com.netease.live.im.chat.MessageSender
import com.netease.live.im.dispatch.SessionMessageHandler
import com.netease.live.im.factory.SessionMessageFactory
import com.netease.live.im.message.P2PMessage
import com.netease.live.im.processor.P2pMessageComposer
import com.netease.live.im.session.listener.SessionPropertyDispatcher
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class P2PSessionTest {

    @Test
    fun aDestroyedSessionLetsGoOfASharedSender() {
        val factory = SessionMessageFactory()
        val shared = MessageSender("", SessionTypeEnum.P2P, factory, P2pMessageComposer(""))
        val session = P2PSession(
            "", factory, SessionMessageHandler { _, _, _, _ -> }, SessionPropertyDispatcher(),
            P2pMessageComposer(""), P2PMessage::class.java, shared
        )
        // Building the session is enough to register it as an observer of the shared sender; no
        // other call is made in between.
        assertTrue(shared.observeSession().hasObservers())

        session.onDestroy()
        assertFalse(shared.observeSession().hasObservers())
    }
}
