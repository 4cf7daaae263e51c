/*
 * Bottom dialog fragment that lists share channels in a horizontal row, lets the user share the
 * room through a chosen channel or copy its link, and forwards share-result broadcasts to the
 * ShareDelegate. Callers set activity, profile, shareUrl, shareText and shareListener and add
 * channels before showWindow, because these are read when the view is created. onCreate computes
 * gap before onCreateContentView uses it for margins and item offsets. A channel tap runs through
 * RoomShareAdapter into the ItemBinder here, which checks the app is installed, asks the delegate
 * for content and then performs the share.
 */
package com.netease.cloudmusic.live.demo.share

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ViewIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.databinding.LiveHeaderBinding
import com.netease.cloudmusic.live.overseas.ui.ShareItemStore
import com.netease.cloudmusic.share.ShareActions
import com.netease.cloudmusic.share.channel.ShareChannel
import com.netease.cloudmusic.share.channel.ShareDelegate
import com.netease.cloudmusic.share.channel.ShareDismissListener
import com.netease.cloudmusic.share.framework.IShareService
import com.netease.cloudmusic.share.framework.ShareContent2
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.register
import com.netease.lookabroad.appcommon.dialog.getDrawable
import com.netease.lookabroad.appcommon.profile.Profile

class RoomShareWindow : CommonDialogFragment(), ShareDismissListener {

    /**
     * Set by setActivity and read only by showWindow to reach a FragmentManager; the share calls
     * use the fragment's own getActivity() instead.
     */
    private var activity: Activity? = null
    private var binding: LiveHeaderBinding? = null
    private var gap = 0
    private var shareUrl: String? = null
    private var shareText: String? = null
    private var profile: Profile? = null
    private var shareListener: ShareDelegate? = null
    private val shareItemStore = ShareItemStore()
    private val shareAdapter = RoomShareAdapter(ItemBinder { v, position, data ->
        val platfromInfo = ServiceLocator.getService(IShareService::class.java)
            .getPlatformInfo(data.name)
        // A channel with no platform info, or whose app is not installed, only shows a toast and
        // nothing is shared.
        if (platfromInfo == null || !platfromInfo.isInstalled(v.context)) {
            ToastUtils.showToastRes(ResIds.appNotInstalled)
            return@ItemBinder
        }
        // If the delegate has no content for this channel, the tap does nothing.
        shareListener?.getShareContent(data.name)?.let { content ->
            shareListener?.bindShareView(v, data.name, content) { sharedContent ->
                if (data.name == "instagram") {
                    // Instagram shares wait for the watermark avatar built from profile, so with a
                    // null profile the tap shares nothing; onComplete shares a fixed image URL and
                    // onError shares the local path it is given.
                    profile?.let {
                        ShareWatermark.createWatermarkAvatar(it, object : ShareCallback {
                            override fun onComplete() {
                                sharedContent.imageUrl =
                                    "https://cdn.example/share/instagram_room_share.png"
                                data.performShare(
                                    getActivity(),
                                    sharedContent
                                )
                            }

                            override fun onError(picPath: String) {
                                sharedContent.imagePath = picPath
                                data.performShare(
                                    getActivity(),
                                    sharedContent
                                )
                            }
                        })
                    }
                } else {
                    data.performShare(getActivity(), sharedContent)
                }
            }
        }
    })

    fun showWindow() {

        val activity = activity
        if (activity is FragmentActivity) {
            // canonicalName is null only for local or anonymous classes, so the time-stamped
            // fallback tag is not used for this class.
            val fmTag = RoomShareWindow::class.java.canonicalName
                ?: (RoomShareWindow::class.java.name + "_" + SystemClock.elapsedRealtime())
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, where commit would throw; for an activity that is not a FragmentActivity
            // the window is not added at all.
            activity.supportFragmentManager.beginTransaction().add(this, fmTag)
                .commitAllowingStateLoss()
        }
        shareAdapter.notifyDataSetChanged()
    }

    override fun createDialogConfig(): DialogConfig {
        return super.createDialogConfig().apply {
            background = getDrawable(DrawableIds.shareBackground)
            setSlideable(false)
            // Fixed 245dp panel that cannot be dragged.
            height = dipToPixels(245)
        }
    }

    fun onSharePanelShown() {
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val binding = LiveHeaderBinding.inflate(inflater, container, false)
        // The delegate must already be set here, or it never receives the dismiss listener and
        // root view.
        shareListener?.attachDismissListener(this, binding.root)
        binding.shareItems.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.apply {
                // Half of gap on each side of the list plus half on each side of every item gives
                // equal space at both edges and between items; with the five 44dp slots assumed in
                // onCreate, the row spans the screen.
                leftMargin = gap / 2
                rightMargin = gap / 2
            }
            layoutParams = params
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = shareAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // RecyclerView's default implementation of the newer getItemOffsets overload calls
                // this older one, so these offsets still apply.
                override fun getItemOffsets(
                    outRect: Rect,
                    itemPosition: Int,
                    parent: RecyclerView
                ) {
                    outRect.left = gap / 2
                    outRect.right = gap / 2
                }
            })
        }

        this.binding = binding
        return binding.root
    }

    fun addShareItem(shareItem: ShareChannel?) {
        // A channel goes both to shareItemStore and to the adapter; a null channel is passed to
        // both, and the adapter ignores it.
        shareItemStore.register(shareItem)
        shareAdapter.addShareItem(shareItem)
    }

    fun getProfile(): Profile? = profile

    fun getShareListener(): ShareDelegate? = shareListener

    fun getShareText(): String? = shareText

    fun getShareUrl(): String? = shareUrl

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun setProfile(profile: Profile?) {
        this.profile = profile
    }

    fun setShareListener(shareListener: ShareDelegate?) {
        this.shareListener = shareListener
    }

    fun setShareText(shareText: String?) {
        this.shareText = shareText
    }

    fun setShareUrl(shareUrl: String?) {
        this.shareUrl = shareUrl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While this window lives, share results arrive as broadcasts and are forwarded to the
        // delegate for recording; the error code and message are read but not used.
        (object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                intent?.run {
                    // A missing result extra reads as 0.
                    val shareResult = getIntExtra(
                        "EXTRA_INT_SHARE_RESULT",
                        0
                    )
                    val platform = getStringExtra("EXTRA_STRING_TARGET_PLATFORM")
                    val errorCode = getIntExtra("extra_error_code", 0)
                    val errMsg = getStringExtra("extra_error_message")
                    val shareContent =
                        getSerializableExtra("EXTRA_SERIALIZABLE_SHARE_CONTENT") as? ShareContent2
                    shareListener?.recordShare(platform, shareResult, shareContent)
                }
            }
        }).register(requireActivity(), IntentFilter(ShareActions.SHARE_RESULT_ACTION), this)
        // Leaves room for five 44dp slots and splits the rest into six equal gaps: on a 1080px
        // screen at 3x density, (1080 - 5*132) / 6 = 70px.
        gap = (ScreenUtils.getScreenWidth(context) - dipToPixels(44) * 5) / 6
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // Lets the layout's data binding observe LiveData against the view's lifecycle.
            lifecycleOwner = viewLifecycleOwner
            avatar.setImageURI(profile?.avatarUrl)
            // The fields are read once here, so setter calls made later do not change the shown
            // avatar or texts.
            subtitleText.text = shareUrl
            labelText.text = shareText
            clickListener = View.OnClickListener { v ->
                ClickTracker.onClickStart(v)

                // Only the copy-link view acts; other clicks are just tracked.
                if (v.id == ViewIds.copyLink) {
                    ToastUtils.showToastRes(ResIds.linkCopied)
                    val clipboard =
                        v.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    // The copied text is the URL and the share text joined by a space, e.g. "u t";
                    // a null value appears as the text null.
                    val clip = ClipData.newPlainText("roomShareUrl", "$shareUrl $shareText")
                    clipboard?.setPrimaryClip(clip)
                }

                ClickTracker.onClickEnd(v)
            }
        }
    }

    override fun onDismiss() {
        // Called by the ShareDelegate through the listener attached in onCreateContentView, and
        // closes this dialog.
        dismiss()
    }


}
