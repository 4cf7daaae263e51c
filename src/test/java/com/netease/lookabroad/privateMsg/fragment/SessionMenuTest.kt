package com.netease.lookabroad.privateMsg.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.facebook.soloader.nativeloader.NativeLoader
import com.netease.cloudmusic.common.nova.autobind.AutoBinder
import com.netease.lookabroad.R
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.privateMsg.ImLogin
import com.netease.lookabroad.privateMsg.activity.PrivateMsgActivity
import com.netease.lookabroad.privateMsg.session.SingleSessionItem
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.stubserver.AppNetwork
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The inbox's long-press menu (PrivateMsgHomeListHolder in the private-message screen's start page)
 * on a chat begun before the inbox was first opened: delete takes the conversation off the list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SessionMenuTest {

    private fun find(view: View, test: (View) -> Boolean): View? = if (test(view)) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    /** The list's row of the chat with acc6005, laid out on a phone-sized screen. */
    private fun row(list: RecyclerView, vm: ExtendViewModel): View? {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(at(vm))?.itemView
    }

    private fun at(vm: ExtendViewModel) = vm.pagedList.value?.snapshot()?.indexOfFirst { (it as? SingleSessionItem)?.id == "acc6005" } ?: -1

    @Test
    fun deleteTakesTheConversationOffTheInbox() {
        AppNetwork.start()
        val sent = CopyOnWriteArrayList<Any>()
        ImLogin.start().getP2p("acc6005").operator.sendMessage(
            MessageBuilder.createTextMessage("acc6005", SessionTypeEnum.P2P, "see you at nine"), true
        ).observeForever { if (it.isSuccess) sent.add(it) }
        ImLogin.waitFor { sent.isNotEmpty() }
        // as CommonModuleInit does at the app's start
        AutoBinder.init()
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
        val activity = Robolectric.buildActivity(PrivateMsgActivity::class.java).setup().get()
        ImagePreloader.init(activity, CacheDirectories.getPath2("Cache"), CacheDirectories.getPath2("Image"))
        val list = activity.window.decorView.findViewById<RecyclerView>(R.id.recyclerView)
        val vm = ViewModelProvider(activity)[ExtendViewModel::class.java]
        ImLogin.waitFor { at(vm) >= 0 && row(list, vm) != null }

        row(list, vm)!!.performLongClick()
        val menu = find(ShadowDialog.getLatestDialog().window!!.decorView) { it is ListView } as ListView
        val delete = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == activity.getString(R.string.message_chatroom_message_panelDelete) }
        menu.performItemClick(null, delete, 0)
        ImLogin.waitFor { at(vm) < 0 && vm.pagedList.value != null }
        activity.finish()
        NativeLoader::class.java.getDeclaredField("sDelegate").apply { isAccessible = true }.set(null, null)
    }
}
