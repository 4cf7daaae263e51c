/*
 * Gives chat rows a long-press menu. A long press first checks needOperate, then builds a guide
 * popup anchored at the pressed view and shows it through a per-holder PopupQueue. It then binds
 * the popup layout to wire delete, which dismisses and posts the message to the event center, and,
 * for text, copy to the clipboard. Both lazy fields are created only on the first long press that
 * passes the check.
 */
package com.netease.lookabroad.privateMsg.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.ext.hideView
import com.netease.lookabroad.appcommon.ext.showView
import com.netease.cloudmusic.logging.AppLogger
import com.netease.lookabroad.guide.GuideInfo
import com.netease.lookabroad.guide.PopupQueue
import com.netease.lookabroad.guide.PopupTask
import com.netease.lookabroad.observer.SingleMessageObserverProvider
import com.netease.lookabroad.privateMsg.meta.msg.ImageMessage
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.privateMsg.meta.msg.TextMessage
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.TwoTextBinding

open class PrivateMsgDetailBaseHolder<T>(binding: ViewDataBinding) :
    TypeBindingViewHolder<T, ViewDataBinding>(binding) {
    /**
     * The safe cast means the queue gets a null Activity when the view's context is not one.
     */
    private val marcoPolo by lazy {
        PopupQueue(binding.root.context as? Activity)
    }
    /**
     * Resolved lazily from the service locator; delete posts the message to this observer channel.
     */
    private val event by lazy {
        ServiceLocator.getService(IEventCenter::class.java)
            .of(SingleMessageObserverProvider::class.java)
    }

    open fun onLongClick(view: View, item: SingleMessage) {
        // Messages whose needOperate is false get no popup at all.
        if (!item.needOperate()) {
            return
        }

        // Unlike the queue above, this cast is hard and throws if the view's context is not a
        // FragmentActivity.
        val guideInfo = GuideInfo.Builder(view.context as FragmentActivity)
            .setIslandView(view)
            .setGuideLayout(LayoutIds.PRIVATE_MSG_POPUP)
            .setArrowColor(Color.WHITE)
            .build()

        val popup = PopupTask().apply {
            this.anchor = guideInfo
            this.mode = 0
        }

        marcoPolo.show(
            popup
        )

        // Binding happens after show; if the guide view yields no binding, the method returns with
        // the popup shown and no buttons wired.
        val binding = DataBindingUtil.bind<TwoTextBinding>(guideInfo.guideView) ?: return

        binding.delete.setOnClickListener {
            ClickTracker.begin(it)
            AppLogger.i(
                "PrivateMsgDetailBaseHolder",
                "delete clicked"
            )
            popup.dismiss()
            // Delete is wired for every message type, and the observer receives the whole message
            // object.
            event.getMessageObserver().post(item)
            ClickTracker.end(it)
        }

        // Only text and image messages have their buttons set; other types keep the layout
        // defaults.
        when (item) {
            is TextMessage -> {
                binding.copy.showView()
                binding.delete.showView()
                binding.copy.setOnClickListener {
                    ClickTracker.begin(it)
                    AppLogger.i(
                        "PrivateMsgDetailBaseHolder",
                        "copy clicked"
                    )
                    popup.dismiss()
                    // The service is null-checked and type-checked, so the success toast appears
                    // only when the text was placed on the clipboard.
                    binding.root.context.getSystemService(Context.CLIPBOARD_SERVICE)
                        ?.let { p ->
                            if (p is ClipboardManager) {
                                p.setPrimaryClip(
                                    ClipData.newPlainText(
                                        "msg",
                                        item.content
                                    )
                                )

                                ToastHelper.show(AccountStrings.COPY_SUCCESS)
                            }
                        }
                    ClickTracker.end(it)
                }
            }

            is ImageMessage -> {
                // An image has no text to copy, so only delete is offered.
                binding.copy.hideView()
                binding.delete.showView()
            }

        }


    }
}
