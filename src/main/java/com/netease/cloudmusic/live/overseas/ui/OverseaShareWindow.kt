/*
 * Bottom sheet that lists share channels in a horizontal row and hands each tap to a
 * ShareDelegate. Channels are registered into ShareItemStore at construction and copied into the
 * adapter once. A tap on an item asks the presenter for that channel's content and lets the
 * presenter bind it. When the presenter calls back with the final content, the channel performs
 * the share against this fragment's activity. A broadcast receiver forwards share results to the
 * presenter for recording. The presenter's dismiss listener closes the sheet.
 */
package com.netease.cloudmusic.live.overseas.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.globalShare.GlobalShareLayoutIds
import com.netease.cloudmusic.live.globalShare.GlobalShareViewIds
import com.netease.cloudmusic.live.overseas.ui.channel.FacebookShare
import com.netease.cloudmusic.live.overseas.ui.channel.InstagramShare
import com.netease.cloudmusic.live.overseas.ui.channel.MessengerShare
import com.netease.cloudmusic.live.overseas.ui.channel.TwitterShare
import com.netease.cloudmusic.live.overseas.ui.channel.WhatsAppShare
import com.netease.cloudmusic.share.ShareActions
import com.netease.cloudmusic.share.channel.ShareChannel
import com.netease.cloudmusic.share.channel.ShareDelegate
import com.netease.cloudmusic.share.channel.ShareDismissListener
import com.netease.cloudmusic.share.channel.ShareResultCallback
import com.netease.cloudmusic.share.framework.ShareContent2
import com.netease.cloudmusic.shape.Corner
import com.netease.cloudmusic.shape.Solid
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.register

class OverseaShareWindow : CommonDialogFragment(), ShareDismissListener {

    /**
     * Must be set before the view is created and before items are tapped. While it is null, taps
     * do nothing and no dismiss listener or result recording is wired.
     */
    var presenter: ShareDelegate? = null

    private var recyclerView: RecyclerView? = null

    private var titleView: TextView? = null

    private var subtitleView: TextView? = null

    private val shareItemStore = ShareItemStore()

    /**
     * Despite its name, bindItem here runs on an item click, called from ShareWindowViewHolder. A
     * channel for which the presenter returns no content is ignored.
     */
    private val shareItemAdapter = ShareItemAdapter(object : ItemBinder<ShareChannel> {

        override fun bindItem(view: View, index: Int, item: ShareChannel) {
            presenter?.getShareContent(item.name)?.let {
                presenter!!.bindShareView(view, item.name, it, object : ShareResultCallback {
                    override fun onShareResult(shareContent: ShareContent2) {
                        item.performShare(activity, shareContent)
                    }
                })
            }
        }
    })

    /**
     * Registration is keyed by channel name. A repeated name would replace the earlier channel but
     * keep its place, and the adapter receives the store's order.
     */
    init {
        // the platforms the share service reaches, in the sheet's order
        listOf(FacebookShare(), WhatsAppShare(), InstagramShare(), TwitterShare(), MessengerShare())
            .forEach { shareItemStore.register(it) }
        shareItemAdapter.addItems(shareItemStore.channels)
    }

    var hostActivity: Activity? = null

    override fun createConfig(): DialogConfig {
        // The result is a white sheet dimmed at 0.6, with 16 rounded top corners and square bottom
        // ones, fixed in place and sized to its content.
        return super.createConfig().apply {
            setDimAmount(0.6f)
            setBackground(Solid.factory.solid(Color.WHITE).withCorner(Corner.factory.fourCorners(16f, 16f, 0F, 0F)).build())
            setSlideable(false)
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val shareView = inflater.inflate(GlobalShareLayoutIds.hostLayoutId, container, false)
        titleView = shareView.findViewById(GlobalShareViewIds.titleText)
        subtitleView = shareView.findViewById(GlobalShareViewIds.subtitleText)
        // Lets the presenter close the sheet through onDismiss(), which simply calls dismiss().
        presenter?.attachDismissListener(this, shareView)
        recyclerView = shareView.findViewById(GlobalShareViewIds.shareList)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recyclerView?.adapter = shareItemAdapter
        recyclerView?.addItemDecoration(ItemOffsetDecoration())
        // Click tracking brackets the dismiss, so the tracker records the whole action.
        shareView.findViewById<TextView>(GlobalShareViewIds.cancelButton).setOnClickListener {
            ClickTracker.trackClickStart(it)
            dismiss()
            ClickTracker.trackClickEnd(it)
        }
        return shareView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listens for the share result broadcast for this activity while this window lives; the
        // error code and message are read but not forwarded.
        (object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) {
                    return
                }
                // A missing result type reads as 0. The platform package and the serialized
                // content may come back null, and a payload that is not a ShareContent2 also
                // becomes null.
                val resultType = intent.getIntExtra("EXTRA_INT_SHARE_RESULT", 0)
                val packageName = intent.getStringExtra("EXTRA_STRING_TARGET_PLATFORM")
                val errorCode = intent.getIntExtra("extra_error_code", 0)
                val errorMsg = intent.getStringExtra("extra_error_message")
                val shareContent = intent.getSerializableExtra("EXTRA_SERIALIZABLE_SHARE_CONTENT") as? ShareContent2
                presenter?.recordShare(packageName, resultType, shareContent)
            }
        }).register(this.requireActivity(), IntentFilter(ShareActions.SHARE_RESULT_ACTION), this)
    }

    override fun onDismiss() {
        dismiss()
    }

    /**
     * Spacing of the item row: the first item gets a 20dp left margin and each later one gets
     * 28dp, for example position 2 gets 28dp. Right margins are always 0.
     */
    class ItemOffsetDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildLayoutPosition(view)
            // Views no longer in the layout report a negative position and keep their offsets
            // unchanged.
            if (position >= 0) {
                outRect.left = ScreenUtils.dpToPx(if (position == 0) 20f else 28f)
                outRect.right = 0
            }
        }
    }
}
