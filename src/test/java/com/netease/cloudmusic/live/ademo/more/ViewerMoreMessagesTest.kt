/*
 * Creates a viewer's room, sends the more-panel route and checks that the list item with view type
 * 104 is labelled Messages and, when clicked, starts ChatRoomPrivateMsgHomeActivity carrying the
 * room's number, anchor id and live id. The router is set up and the viewer's profile stored
 * before the room is entered, and the main looper is idled after each step that posts work, so the
 * route result, the panel fragment and the started intent can be read straight after.
 */
package com.netease.cloudmusic.live.ademo.more

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.core.router.RouterSetup
import com.netease.cloudmusic.live.demo.room.RoomServerRule
import com.netease.cloudmusic.live.demo.room.ViewerRoom
import com.netease.lookabroad.R
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.privateMsg.activity.ChatRoomPrivateMsgHomeActivity
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.sankuai.waimai.router.core.OnCompleteListener
import com.sankuai.waimai.router.core.UriRequest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A signed-in viewer opens the room's more panel and its messages entry (the lottery-typed item,
 * labelled Messages):
 * the in-room message list opens with the room's number, anchor and live id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewerMoreMessagesTest {
    @get:Rule
    val network = RoomServerRule()

    @Test
    fun messagesEntryOpensTheListForThisRoom() {
        val room = ViewerRoom.create()
        RouterSetup.init(room.activity.application)
        Session2.updateProfile(Profile().apply { userId = room.viewerId })
        room.enter()

        // the route finishes as a success once the panel is shown
        var result = 0
        // result stays 0 until a callback runs: onSuccess sets 200 and onError stores its
        // resultCode, so the assertion tells "no callback" (0) apart from a failure code.
        KRouter.route(UriRequest(room.activity, "mimolive://nml/bottom/action/more").onComplete(object : OnCompleteListener {
            override fun onMessage(vararg msg: Any?) {}
            override fun onSuccess(request: UriRequest) { result = 200 }
            override fun onError(request: UriRequest, resultCode: Int) { result = resultCode }
        }))
        // Idling runs the work the route posted, so the callback has fired and the panel fragment
        // is added before result and the fragment list are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(200, result)
        // first() throws if no ViewerMoreDialog was added, so the test fails here when the route
        // shows no panel.
        val panel = room.activity.supportFragmentManager.fragments.filterIsInstance<ViewerMoreDialog>().first()
        val list = panel.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val adapter = list.adapter!!
        // first throws when no position has view type 104. The holder is then created and bound by
        // hand, so its views can be read without waiting for the RecyclerView to lay itself out.
        val at = (0 until adapter.itemCount).first { adapter.getItemViewType(it) == 104 }
        val holder = adapter.createViewHolder(list, 104)
        adapter.bindViewHolder(holder, at)
        // labelled as the messages it opens
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        // The local texts walks the item's views depth first and collects each TextView's text.
        // Blank texts are dropped, so only the non-empty label has to equal Messages.
        assertEquals(listOf("Messages"), texts(holder.itemView).filter { it.isNotEmpty() })
        holder.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The click's activity start is recorded on the application's shadow rather than launched,
        // and is read back from there.
        val intent = shadowOf(room.activity.application).nextStartedActivity
        assertEquals(ChatRoomPrivateMsgHomeActivity::class.java.name, intent.component!!.className)
        // A missing extra throws on the cast to the non-null type, so the test fails here if no
        // jump meta was put in the intent.
        val meta = intent.getSerializableExtra("privateMsgJumpMeta") as PrivateMsgJumpMeta
        assertEquals(room.roomNo, meta.curRoomNo)
        assertEquals(room.anchorId, meta.anchorId)
        assertEquals(room.liveId, meta.liveId)
    }
}
