package com.netease.lookabroad.privateMsg.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.common.nova.autobind.AutoBindAdapter
import com.netease.cloudmusic.common.nova.autobind.AutoBinder
import com.netease.cloudmusic.core.router.RouterSetup
import androidx.test.core.app.ApplicationProvider
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.lookabroad.R
import com.netease.lookabroad.ScreenCheck
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.privateMsg.ImLogin
import com.netease.lookabroad.privateMsg.activity.PrivateMsgActivity
import com.netease.lookabroad.privateMsg.extend.ExtendData
import com.netease.lookabroad.privateMsg.session.structure.FansEvent
import com.netease.lookabroad.privateMsg.session.SingleSessionItem
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.vm.GuestOnServer
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The inbox's long-press menu (PrivateMsgHomeListHolder in the private-message screen's start page)
 * on a chat begun before the inbox was first opened: delete takes the conversation off the list.
 * The row shows avatar, name, time and last message side by side; after a pull-to-refresh has taken
 * the New fans row off the top (the chat's row moves up) a long-press still opens the menu.
 */
@RunWith(RobolectricTestRunner::class)
// drawn in native graphics, in a sandbox of its own shared by the private-message screen tests (a package
// list that instruments nothing): the IM's and the inbox's state start as these tests leave it, not as the
// other native-graphics tests do
@Config(application = android.app.Application::class, instrumentedPackages = ["com.netease.lookabroad.privateMsg.ScreensSandbox"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SessionMenuTest {

    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    /** The list's row of the chat with acc6005, laid out in a 720x1280 window. */
    private fun row(list: RecyclerView, vm: ExtendViewModel): View? {
        ScreenCheck.layout(list.rootView)
        return list.findViewHolderForAdapterPosition(at(vm))?.itemView
    }

    private fun at(vm: ExtendViewModel) = vm.pagedList.value?.snapshot()?.indexOfFirst { (it as? SingleSessionItem)?.id == "acc6005" } ?: -1

    @Test
    fun deleteTakesTheConversationOffTheInbox() {
        val guest = GuestOnServer()
        // the router as the app's start registers it, before anything routes
        RouterSetup.init(ApplicationProvider.getApplicationContext())
        val sent = CopyOnWriteArrayList<Any>()
        ImLogin.start().getP2p("acc6005").operator.sendMessage(
            MessageBuilder.createTextMessage("acc6005", SessionTypeEnum.P2P, "see you at nine"), true
        ).observeForever { if (it.isSuccess) sent.add(it) }
        ImLogin.waitFor { sent.isNotEmpty() }
        // as CommonModuleInit does at the app's start
        AutoBinder.init()
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        ImagePreloader.init(ApplicationProvider.getApplicationContext(), CacheDirectories.getPath2("Cache"), CacheDirectories.getPath2("Image"))
        val activity = Robolectric.buildActivity(PrivateMsgActivity::class.java).setup().get()
        val list = activity.window.decorView.findViewById<RecyclerView>(R.id.recyclerView)
        val vm = ViewModelProvider(activity)[ExtendViewModel::class.java]
        ImLogin.waitFor { at(vm) >= 0 && row(list, vm) != null }
        ScreenCheck.png(list.rootView, "inbox")
        assertEquals(emptyList<String>(), ScreenCheck.problems(list.rootView))
        // the row's time and last message beside its avatar, not under it
        val avatar = ScreenCheck.rect(list.rootView, row(list, vm)!!.findViewById(R.id.sessionAvatar))
        val texts = ScreenCheck.shown(row(list, vm)!!).filterIsInstance<TextView>().filter { it.text.isNotEmpty() }
        assertTrue(texts.size >= 2 && texts.all { ScreenCheck.rect(list.rootView, it).let { r -> r.left >= avatar.right && r.top < avatar.bottom } })

        // a new fan (the red dot's event, as the app's listener sends it): the New fans row heads the inbox;
        // a later message redraws the chat's row below it
        guest.fanFollowsMe()
        ServiceLocator.getService(IEventCenter::class.java)["FANS_EVENT_KEY"].broadcast(FansEvent(1L, 1L))
        ImLogin.waitFor { vm.pagedList.value?.snapshot()?.firstOrNull() is ExtendData && at(vm) == 1 && row(list, vm) != null }
        ImLogin.start().getP2p("acc6005").operator.sendMessage(
            MessageBuilder.createTextMessage("acc6005", SessionTypeEnum.P2P, "running late"), true
        ).observeForever { if (it.isSuccess) sent.add(it) }
        ImLogin.waitFor { at(vm) == 1 && row(list, vm)?.let { r -> ScreenCheck.shown(r).any { it is TextView && it.text.toString() == "running late" } } == true }
        // pull to refresh: the New fans row goes, the chat's row moves up to the top
        val refresh = list.parent as SwipeRefreshLayout
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        ImLogin.waitFor { at(vm) == 0 && (list.adapter as AutoBindAdapter<*>).currentList?.firstOrNull() is SingleSessionItem && row(list, vm) != null }
        row(list, vm)!!.performLongClick()
        val menu = find(ShadowDialog.getLatestDialog().window!!.decorView) { it is ListView } as ListView
        val delete = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == activity.getString(R.string.message_chatroom_message_panelDelete) }
        menu.performItemClick(null, delete, 0)
        ImLogin.waitFor { at(vm) < 0 && vm.pagedList.value != null }
        activity.finish()
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
    }
}
