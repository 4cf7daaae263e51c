/*
 * Builds a share link and message for an anchor's room and shows a share window with five social
 * channels, with the nested delegate supplying content and handling results. showShareDialog
 * prepares the URL, the text and two ShareContent2 objects and passes them to RoomShareListener.
 * When a share reports success, the delegate calls shareIm, which goes through ShareDataSource,
 * whose results are observed from construction onward.
 */
package com.netease.cloudmusic.live.demo.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.overseas.ui.channel.FacebookShare
import com.netease.cloudmusic.live.overseas.ui.channel.InstagramShare
import com.netease.cloudmusic.live.overseas.ui.channel.MessengerShare
import com.netease.cloudmusic.live.overseas.ui.channel.TwitterShare
import com.netease.cloudmusic.live.overseas.ui.channel.WhatsAppShare
import com.netease.cloudmusic.share.channel.ShareDelegate
import com.netease.cloudmusic.share.channel.ShareDismissListener
import com.netease.cloudmusic.share.channel.ShareResultCallback
import com.netease.cloudmusic.share.framework.ShareContent2
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.language.LanguageMap
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.webview.HostConfig

/**
 * 房间分享
 */
class RoomShareHelper : BaseViewModel() {

    /**
     * One delegate is created per dialog; it holds the prepared content and this helper so a
     * successful share can trigger shareIm.
     */
    class RoomShareListener(
        private val activity: FragmentActivity,
        private val shareText: String,
        private val clipboardContent: ShareContent2,
        private val webContent: ShareContent2,
        private val helper: RoomShareHelper,
        private val anchorProfile: Profile,
        private val liveId: Long
    ) : ShareDelegate {

        /**
         * Set by attachDismissListener and stays null if the window never attaches one, so a
         * success then closes nothing.
         */
        private var dismissListener: ShareDismissListener? = null

        override fun getShareContent(channel: String?): ShareContent2 {
            // A null or any non-instagram channel gets the web content; instagram instead copies
            // the message plus link to the clipboard and gets content that carries only a type.
            return if (channel == "instagram") {
                //复制到剪切板，用户自己分享
                ToastUtils.show(R.string.share_link_copied)
                (activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.apply {
                    setPrimaryClip(ClipData.newPlainText("roomShareUrl", shareText))
                }
                clipboardContent
            } else {
                webContent
            }
        }

        override fun bindShareView(view: View?, channel: String?, content: ShareContent2?, callback: ShareResultCallback?) {
            // Binds nothing to the view and hands the given content straight back to the callback.
            callback?.onShareResult(content)
        }

        override fun recordShare(channel: String?, status: Int, content: ShareContent2?) {
            // Status values other than 0 and 1 are ignored with no toast.
            when (status) {
                0 -> {
                    //分享成功，走分享Im接口
                    ToastUtils.show(R.string.share_success)
                    helper.shareIm(anchorProfile.userId, liveId)
                    // Dismissal happens only on success, after shareIm is called; a failure leaves
                    // the window open.
                    dismissListener?.onDismiss()
                }
                1 -> {
                    ToastUtils.show(R.string.share_failed)
                }
            }
        }

        override fun attachDismissListener(listener: ShareDismissListener?, view: View?) {
            dismissListener = listener
        }

    }

    /**
     * Though lazy, it is created during construction because the init block reads mediator.
     */
    private val dataSource: ShareDataSource by lazy {
        ShareDataSource(viewModelScope)
    }

    init {
        dataSource.mediator.observeForever(::onShareImResult)
    }

    private fun onShareImResult(result: StatusResult<ShareRequest, Any>) {
        //nothing
    }

    fun shareIm(anchorId: String, liveId: Long) {
        dataSource.shareIm(anchorId, liveId)
    }

    fun showShareDialog(activity: FragmentActivity?, anchorProfile: Profile, liveId: Long) {
        // clearQuery drops any query already on the resolved share_h5 URL, so the link carries
        // only anchorNo and language; anchor number 123 gives ...?anchorNo=123&language= followed
        // by the front-end language code. The clipboard text is the localized tip with the
        // nickname, a space, then this URL.
        activity ?: return
        //分享链接
        val shareUrl = Uri.parse(HostConfig.resolveUrl("share_h5"))
                .buildUpon()
                .clearQuery()
                .appendQueryParameter("anchorNo", anchorProfile.anchorNo.toString())
                .appendQueryParameter("language", LanguageMap.toFront(LanguageHelper.getCurrentLanguage()))
                .build().toString()
        //分享的文案
        val shareContent = activity.getString(R.string.liveroom_share_tips, anchorProfile.nickname)
        //分享的文案里带上邀请链接
        val shareText = shareContent + " " + shareUrl

        // The tip serves as both title and description, and the link is the share URL.
        val webContent = ShareContent2().apply {
            title = shareContent
            desc = shareContent
            webpageUrl = shareUrl
            type = 3
        }
        val clipboardContent = ShareContent2().apply {
            type = 2
        }
        val delegate = RoomShareListener(activity, shareText, clipboardContent, webContent,
                this, anchorProfile, liveId)

        // Every setter and channel is applied before showWindow, which is called last.
        RoomShareWindow().apply {
            setShareListener(delegate)
            setActivity(activity)
            setShareUrl(shareContent)
            setShareText(shareUrl)
            setProfile(anchorProfile)
            addShareItem(FacebookShare())
            addShareItem(WhatsAppShare())
            addShareItem(InstagramShare())
            addShareItem(TwitterShare())
            addShareItem(MessengerShare())
            showWindow()
        }
    }
}
