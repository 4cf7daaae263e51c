/*
 * Renders a chat row whose content area also holds a follow button tied to an activity-level
 * RoomSubscribeViewModel. It keeps NormalChatVH's avatar and nickname binding but replaces
 * renderContent: the text goes into the follow layout, and the button is shown only when the
 * viewer may follow the sender. Followed state flows from the view model's LiveData into the
 * button, and taps on the button call toggleFollow on that same view model.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.live.demo.binding3.findFragmentActivity
import com.netease.cloudmusic.live.demo.binding3.isCurrentUser
import com.netease.cloudmusic.live.demo.binding3.isHeaderFlagSet
import com.netease.cloudmusic.live.demo.chat.widget.ChatTextView
import com.netease.cloudmusic.live.demo.databinding.AvatarItemBinding
import com.netease.cloudmusic.live.demo.databinding.ChatFollowButtonBinding
import com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel
import com.netease.cloudmusic.live.demo.middle.FollowButton
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.tracker.click.ClickTracker

class FollowedChatVH constructor(binding: AvatarItemBinding) : NormalChatVH(binding) {

    /**
     * Activity 级别的 ViewModel, 找不到 Activity 时直接创建.
     */
    private val viewModel: RoomSubscribeViewModel by lazy {
        // Binding类不需要指定携带 ViewModel，在 renderContent 的时候再配置进去
        val activity = context.findFragmentActivity()
        // Resolved on first use. With a FragmentActivity, every holder in that activity shares one
        // instance. The reflective fallback gives this holder its own instance, which is not
        // shared through ViewModelProvider.
        activity?.let { ViewModelProvider(it).get(RoomSubscribeViewModel::class.java) } ?: let {
            RoomSubscribeViewModel::class.java.newInstance()
        }
    }
    private val followButtonBinding: ChatFollowButtonBinding
    private var followObserversAdded = false

    init {
        val layoutInflater = LayoutInflater.from(context)
        // The superclass init has already inflated ChatTextViewBinding into this container, so the
        // follow layout is added after it; passing true attaches it to the view tree at once.
        followButtonBinding = ChatFollowButtonBinding.inflate(layoutInflater, binding.container, true)
    }

    override fun renderContent(renderInfo: RenderInfo, parent: FrameLayout) {
        // 绑定一下数据
        followButtonBinding.setViewModel(viewModel)
        // The owner is set again on every bind; when no FragmentActivity is found it is null, and
        // LiveData expressions in the layout are then not observed.
        followButtonBinding.lifecycleOwner = context.findFragmentActivity()

        // 绑定聊天内容
        val textView = followButtonBinding.chatText
        textView.setTextColor(-0x59000001)
        val content = renderInfo.message.getFullContent(parent.context, -0x32000001)
        textView.text = content

        // 绑定一下Click
        bindClick(textView, renderInfo)

        // 配置链接控制器
        textView.movementMethod = ChatTextView.ChatLinkMovementMethod.getInstance()

        // 昵称显示与否
        setNicknameVisible(true)

        // 关注按钮看情况是否显示，自己不能关注自己
        val followButton = followButtonBinding.followButton
        // Any one of three checks hides the button: the context's current-user check, a message
        // sent by the viewer, or the header flag on the context.
        if (followButton.context.isCurrentUser() || renderInfo.message.isMe() || followButton.context.isHeaderFlagSet()) {
            followButton.visibility = View.GONE
        } else {
            followButton.visibility = View.VISIBLE
            // 配置关注按钮
            val roomDetailViewModel = followButton.context.let {
                val roomDetailActivity = it.findFragmentActivity()
                roomDetailActivity?.let { activity ->
                    ViewModelProvider(activity).get(RoomDetailViewModel::class.java)
                } ?: let {
                    RoomDetailViewModel::class.java.newInstance()
                }
            }
            // roomDetail may be null, in which case the tracking builder gets a null anchorId for
            // both resourceId and target_ext.
            val roomDetail = roomDetailViewModel.roomDetail
            BiLog.onFollowAction(followButton).chain("btn_follow").builder().resourceId(roomDetail?.anchorId)
                    .resourceType("user").sourceExt("target_ext", roomDetail?.anchorId)

            // 设置观察
            val activity: FragmentActivity? = followButton.context.findFragmentActivity()
            // If no activity is found the flag stays false, so the next bind tries again; once
            // added, the observers last as long as the activity, not just this bind.
            if (activity != null && !followObserversAdded) {
                // Observers are added once per holder on the activity lifecycle; the button they
                // update is the same view for every bind of this holder.
                followObserversAdded = true
                viewModel.followedLiveData.observe(activity, {
                    onFollowedChanged(followButton, it)
                })
                viewModel.followFinished.observe(activity, {
                    onUnfollowed(followButton, it)
                })
            }
            // The listener is replaced on every bind but always toggles this holder's view model,
            // whatever message is shown.
            followButton.setOnClickListener { onFollowClick(this, it) }
        }
    }

    private fun onFollowedChanged(followButton: FollowButton, followed: Boolean) {
        followButton.setFollowed(followed)
    }

    /**
     * The emitted value is ignored: any emission from followFinished sets the button to not
     * followed.
     */
    private fun onUnfollowed(followButton: FollowButton, unfollowed: Boolean?) {
        followButton.setFollowed(false)
    }

    private fun onFollowClick(vh: FollowedChatVH, view: View) {
        ClickTracker.onClickStart(view)
        vh.viewModel.toggleFollow()
        ClickTracker.onClickEnd(view)
    }
}
