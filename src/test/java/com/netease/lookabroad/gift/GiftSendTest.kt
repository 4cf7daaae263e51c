/*
 * Sends gifts through GiftManager.sendGift against the room test server that RoomServerRule
 * provides. The viewer is granted 15 coins, and the balance and panel list are loaded until gift 2
 * and a balance of 15 are seen. Gift 2, worth 10, is then sent twice with the same callback. The
 * first send succeeds: 15 - 10 leaves the viewer 5 coins, the anchor's income becomes 10, and the
 * local balance becomes 5. The second send, 10 against 5, is refused with 602 and leaves both
 * accounts unchanged.
 */
package com.netease.lookabroad.gift

import android.app.Application
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PartyUserLite
import com.netease.play.gift.send.GiftSendCallback
import com.netease.play.gift.send.GiftSendParams
import org.junit.Assert.assertEquals
import com.netease.cloudmusic.live.demo.room.RoomServerRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A gift sent as the panel sends it (GiftManager.sendGift): the viewer's coins go to the anchor
 * of the room and the local balance follows; a gift the balance cannot pay is refused with 602.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GiftSendTest {
    @get:Rule
    val network = RoomServerRule()
    /**
     * Read through the rule each time, so the test always uses the server that the rule set up for
     * it.
     */
    private val server get() = network.server

    @Test
    fun aPanelSendPaysTheAnchorAndAGiftTooDearIsRefused() {
        val room = ViewerRoom.create()
        val viewer = room.viewerId.toLong()
        val anchor = room.anchorId.toLong()
        server.store().grantCoins(viewer, 15)
        GiftManager.queryBalance()
        GiftManager.loadPanelList(force = true)
        // Both loads finish later. Waiting for gift 2 and the 15-coin balance keeps the first send
        // from starting before that state exists.
        ViewerRoom.waitFor { GiftManager.getGift(2) != null && GiftManager.getBalance() == 15L }

        var sent: Gift? = null
        var refused = 0
        // onGiftSent records a success, and shouldContinue records a refusal code and returns
        // false.
        val callback = object : GiftSendCallback() {
            override fun onGiftSent(gift: Gift?) {
                sent = gift
            }

            override fun shouldContinue(code: Int, sender: GiftSendParams, msg: String?): Boolean {
                refused = code
                return false
            }
        }
        // A local function, so both sends build identical params. The receiver list names the
        // anchor, and userId takes the room's live id.
        fun send() = GiftManager.sendGift(GiftSendParams().apply {
            giftId = 2 // worth 10
            count = 1
            userId = room.liveId
            receivers = mutableListOf(PartyUserLite().apply { userId = anchor })
            tag = "gift_panel"
        }, callback)

        send()
        ViewerRoom.waitFor { sent != null }
        assertEquals("Heart", sent!!.name)
        assertEquals(5L, server.store().account(viewer).balance("coin"))
        assertEquals(10L, server.store().account(anchor).balance("income"))
        assertEquals(5L, GiftManager.getBalance())

        send()
        // refused stays 0 until a refusal arrives, so the wait ends on the first refusal code.
        ViewerRoom.waitFor { refused != 0 }
        assertEquals(602, refused)
        assertEquals(5L, server.store().account(viewer).balance("coin"))
        assertEquals(10L, server.store().account(anchor).balance("income"))
    }
}
