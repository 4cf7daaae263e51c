/*
 * Standard chat row with an avatar, a nickname and a content area, which other holders extend.
 * Construction caps the nickname and content widths and inflates the text content into the
 * container. Each bind then fills the avatar, the nickname with an optional role tag, and the
 * content, in that order. Subclasses change the content by overriding renderContent or textView,
 * and use setNicknameVisible to show or hide the title.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.binding3.TagViewFactory
import com.netease.cloudmusic.live.demo.binding3.clearDrawables
import com.netease.cloudmusic.live.demo.binding3.isSelfMessage
import com.netease.cloudmusic.live.demo.binding3.openUserInfo
import com.netease.cloudmusic.live.demo.binding3.setEndDrawable
import com.netease.cloudmusic.live.demo.chat.attachment.Attachment
import com.netease.cloudmusic.live.demo.chat.message.TextMessage
import com.netease.cloudmusic.live.demo.chat.widget.ChatTextView
import com.netease.cloudmusic.live.demo.databinding.AvatarItemBinding
import com.netease.cloudmusic.live.demo.databinding.ChatTextViewBinding
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage
import java.io.Serializable

open class NormalChatVH constructor(val binding: AvatarItemBinding) : BaseChatVH(binding) {
    private val contentBinding: ChatTextViewBinding

    /**
     * Open so a subclass can supply another text view or null; renderContent skips all text
     * binding when it is null.
     */
    open val textView: ChatTextView? get() = contentBinding.chatText

    init {
        // 处理长度溢出的问题
        // 我们规定, 所有消息的长度最大是屏幕的2/3，
        // 因此需要
        // 1. 去固定昵称的最大长度
        // 2. 内容容器的最大长度. container 位于 ConstraintLayout 中, 用 matchConstraintMaxWidth 限制
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // 2/3 - 10dp - 36dp - margin(8dp)
        val maxWidthInt: Int = screenWidth * 2 / 3 - 10.dipToPixels() - 36.dipToPixels() - 8.dipToPixels()

        // 1. set nickname max width.
        val title = binding.title
        title.maxWidth = maxWidthInt

        // 2. set container max width.
        val container = binding.container
        // The cast requires the container's layout params to be ConstraintLayout.LayoutParams; a
        // container inside any other parent throws ClassCastException during construction.
        val containerLayoutParams = container.layoutParams as ConstraintLayout.LayoutParams
        containerLayoutParams.matchConstraintMaxWidth = maxWidthInt

        // then inflate layout.
        val layoutInflater = LayoutInflater.from(context)
        // Inflation comes after the width cap is set, and subclass init blocks that inflate more
        // views into this container run after this one.
        contentBinding = ChatTextViewBinding.inflate(layoutInflater, container, true)
    }

    /**
     * renderContent runs last, so an override can adjust views that the avatar and nickname steps
     * have already set.
     */
    override fun bindRenderInfo(renderInfo: RenderInfo) {
        super.bindRenderInfo(renderInfo)
        // Avatar.
        val avatar = binding.avatar
        bindAvatar(renderInfo, avatar)

        // Title.
        val title = binding.title
        bindNickname(renderInfo, title)

        // Content.
        val parent = binding.container
        renderContent(renderInfo, parent)
    }

    open fun bindAvatar(renderInfo: RenderInfo, avatarImage: AvatarImage) {
        // 绑定头像
        avatarImage.identify = renderInfo.message.user?.userType ?: 0
        val avatarUrl: String = renderInfo.message.user?.avatarUrl ?: ""
        avatarImage.loadUrl(avatarUrl, false)

        // 绑定一下Click
        bindClick(avatarImage, renderInfo)
    }

    open fun bindNickname(renderInfo: RenderInfo, textView: TextView) {
        // 绑定昵称
        val nicknameTitle: String = renderInfo.message.user?.nickname ?: ""
        textView.text = nicknameTitle

        // 绑定一下Click
        bindClick(textView, renderInfo)

        // TAG. "主播"和"管理员"
        val message = renderInfo.message

        // The lambda runs at once. The self-message check comes first, so a self message that is
        // also an admin TextMessage gets the anchor tag; any other message gets no tag.
        val tag = {
            when {
                // anchor Self
                message.isSelfMessage(context) -> context.resources.getString(R.string.liveroom_anchor)
                // admin Tag
                message is TextMessage && message.isAdmin -> context.resources.getString(R.string.liveroom_manager)
                // common
                else -> null
            }
        }.invoke()

        // Clearing in the no-tag case matters because holders are reused, and a view that showed a
        // tag for an earlier message would otherwise keep it.
        tag?.let {
            val endDrawable = TagViewFactory.createTag(it)
            textView.setEndDrawable(endDrawable)
        } ?: let {
            textView.clearDrawables()
        }
    }

    open fun renderContent(renderInfo: RenderInfo, parent: FrameLayout) {
        textView?.let {
            // 绑定内容
            val content = renderInfo.message.getFullContent(binding.root.context, -0x19000001, object : MessageCallback {
                override fun onMessageResult(msg: AbsMessage, customResult: Serializable?) {
                    val attachment = customResult as? Attachment
                    if (attachment != null) {
                        it.context.openUserInfo(attachment.resourceId)
                    }
                }
            })
            it.text = content
            // 配置颜色
            it.setTextColor(Color.WHITE)
            // 绑定Click
            bindClick(it, renderInfo)
            // 配置Movement
            it.movementMethod = ChatTextView.ChatLinkMovementMethod.getInstance()
        }
        // 昵称可见
        setNicknameVisible(true)
    }

    protected fun setNicknameVisible(visible: Boolean) {
        // Hiding uses GONE rather than INVISIBLE, so the title takes no space in the row.
        binding.title.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
