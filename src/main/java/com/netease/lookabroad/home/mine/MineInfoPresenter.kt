/*
 * Drives the user card on the mine screen: it inflates the card layout, binds it to the
 * activity-scoped MineViewModel, and fills a horizontal list with four count items. Each change to
 * viewModel.userInfo is turned by buildItems into a fresh list, which is submitted to
 * ProfileItemAdapter; clicks on those items come back through onItemClick. Follow and fan items
 * route to their URL with profile parameters appended, while the two coin items show a toast of
 * the parsed amount. Taps on the avatar, nickname or arrow open the user profile route, and taps
 * on the anchor number copy it to the clipboard. Handlers read viewModel.userInfo.value when they
 * run, so they see the latest loaded data.
 */
package com.netease.lookabroad.home.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.ui.showDistanceToast
import com.netease.lookabroad.appcommon.ui.showPriceToast
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.home.impl.HomeColorRes
import com.netease.lookabroad.home.impl.HomeIds
import com.netease.lookabroad.home.impl.HomeTips
import com.netease.lookabroad.home.impl.LayoutIds
import com.netease.lookabroad.home.impl.binding.UserCardBinding
import com.netease.lookabroad.user.fragment.appendProfileParams
import com.netease.lookabroad.user.meta.UserPageInfo
import com.netease.play.ui.DividerDecoration
import com.sankuai.waimai.router.core.UriRequest

class MineInfoPresenter(reg: ViewAttacher, private val host: MineFragment) :
    InflatingBindingPlugin<UserCardBinding, Any>(reg, host) {

    /**
     * Scoped to the activity, so every caller that asks this activity for MineViewModel gets the
     * same instance; requireActivity throws if the fragment is not attached on first read, which
     * happens in the init block.
     */
    private val viewModel by lazy {
        ViewModelProvider(host.requireActivity())[MineViewModel::class.java]
    }

    /**
     * Declared before the init block so it already exists if the observer delivers a value while
     * the constructor is still running.
     */
    private val adapter = ProfileItemAdapter { view, position, item -> onItemClick(view, position, item) }

    init {
        // lifecycleOwner must be non-null at construction or the !! throws; once that owner is
        // destroyed, LiveData stops delivering updates.
        viewModel.userInfo.observe(lifecycleOwner!!) {
            onUserInfoChanged(it)
        }
    }

    private fun onUserInfoChanged(value: UserPageInfo?) {
        // A null value leaves the current list as it is rather than clearing it.
        value?.run {
            adapter.submitList(buildItems(host.requireContext(), this))
        }
    }

    private val onClickListener: View.OnClickListener = View.OnClickListener { view ->
        ClickTracker.onClickStart(view)
        when (view.id) {
            HomeIds.userProfileArrow, HomeIds.userNickname, HomeIds.userAvatar -> {
                KRouter.route(
                    UriRequest(
                        host.requireActivity(),
                        RouteUris
                            .buildPathUri("live/userprofile")
                            .buildUpon()
                            .appendQueryParameter(
                                "userId",
                                viewModel.userInfo.value?.userBasicInfo?.userId
                            )
                            .build()
                    )
                )
            }
            HomeIds.anchorNoLabel, HomeIds.anchorNoCopy, HomeIds.anchorNoText -> {
                // Copies the anchor number to the clipboard
                (view.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.also {
                    val user = viewModel.userInfo.value?.userBasicInfo
                    // A missing user or anchor number copies an empty string.
                    val clip = ClipData.newPlainText(
                        "anchorNo",
                        user?.anchorNo?.toString() ?: ""
                    )
                    it.setPrimaryClip(clip)
                }

                // The toast is shown even when no clipboard service was found and nothing was
                // copied.
                ToastUtils.show(HomeTips.anchorNoCopied)
            }
        }
        ClickTracker.onClickEnd(view)
    }

    /**
     * Always returns the same four items in this order; the adapter matches items across updates
     * by itemType, so the types here must stay distinct. Missing relation counts become 0.0, e.g.
     * fans = 1200 gives 1200.0.
     */
    private fun buildItems(context: Context, profile: UserPageInfo): List<ProfileItem> {
        return mutableListOf<ProfileItem>().apply {
            add(
                ProfileItem(
                    context.getString(HomeTips.fansLabel),
                    profile.userRelation?.fans?.toDouble() ?: 0.0,
                    entryUrl = HostConfig.resolveUrl("follow_list"),
                    itemType = ITEM_TYPE_FOLLOW
                )
            )
            add(
                ProfileItem(
                    context.getString(HomeTips.followedLabel),
                    profile.userRelation?.followed?.toDouble() ?: 0.0,
                    entryUrl = HostConfig.resolveUrl("follow_list"),
                    itemType = ITEM_TYPE_FANS
                )
            )
            // The coin items get an empty but non-null entryUrl so that onItemClick still reaches
            // their branch; their amounts arrive as strings.
            add(
                ProfileItem(
                    context.getString(HomeTips.outcomeLabel),
                    parseAmount(profile.revenueInfo?.outcome),
                    entryUrl = "",
                    itemType = ITEM_TYPE_CREATED_COIN
                )
            )
            add(
                ProfileItem(
                    context.getString(HomeTips.incomeLabel),
                    parseAmount(profile.revenueInfo?.income),
                    entryUrl = "",
                    itemType = ITEM_TYPE_INCOME_COIN
                )
            )
        }
    }

    /**
     * Turns a revenue string into a number, with 0.0 for null or unparsable input: "12.5" gives
     * 12.5, while "abc" throws inside runCatching and gives 0.0.
     */
    private fun parseAmount(amount: String?): Double = kotlin.runCatching {
        amount?.toDouble() ?: 0.0
    }.getOrDefault(0.0)

    override fun inflateLayout(): Int = LayoutIds.mineUserCard

    override fun onBound(binding: UserCardBinding?) {
        super.onBound(binding)
        // Without a binding there are no views to set up, so nothing below runs.
        binding ?: return
        // Uses the fragment's view lifecycle so that bound LiveData updates stop with the view
        // rather than with the fragment.
        binding.lifecycleOwner = host.viewLifecycleOwner
        binding.setClickListener(onClickListener)
        binding.setUser(viewModel)
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(
                DividerDecoration(
                    0,
                    10.dipToPixels(),
                    10.dipToPixels(),
                    ScreenUtils.dpToPx(0.5f),
                    binding.root.context.resources.getColor(HomeColorRes.dividerColor)
                )
            )
            // Qualified with the presenter because inside with(recyclerView) a bare adapter would
            // refer to the RecyclerView's own property.
            adapter = this@MineInfoPresenter.adapter
        }
        // followText and genderIcon each get a log builder whose params callback adds a target_ext
        // entry: nickname here, copy for the second.
        BiLog.of(binding.followText)
            .withElementId("btn_infocard")
            .build(true)
            .withContentType("spm").withContentId("nickname")
            .withParams(NicknameLogInit)
        BiLog.of(binding.genderIcon)
            .withElementId("btn_infocard")
            .build(true)
            .withContentType("spm").withContentId("copy")
            .withParams(CopyLogInit)
    }

    private fun openItemUrl(context: Context, itemUrl: String, itemType: Int) {
        // Fan and follow counts default to 0 when no user info has loaded yet.
        val uri = Uri.parse(itemUrl).appendProfileParams(
            Session2.currentProfile(),
            viewModel.userInfo.value?.userRelation?.fans ?: 0L,
            viewModel.userInfo.value?.userRelation?.followed ?: 0L,
            itemType
        )
        // LiveRouter gets the first chance at the URI; KRouter.routeInternal handles it only when
        // LiveRouter returns false.
        when {
            LiveRouter.routeToUri(context, uri) -> {
            }
            else -> {
                KRouter.routeInternal(context, uri)
            }
        }
    }

    private fun onItemClick(view: View, position: Int, item: ProfileItem) {
        val context = view.context
        // Items with a null entryUrl do nothing on click; an empty string still passes this check,
        // and inside the block this is that URL.
        item.entryUrl?.run {
            when (item.itemType) {
                ITEM_TYPE_FOLLOW, ITEM_TYPE_FANS -> openItemUrl(context, this, item.itemType)
                // The amount is parsed again from the current view model value rather than taken
                // from item.itemCount.
                ITEM_TYPE_CREATED_COIN -> {
                    showPriceToast(
                        context,
                        parseAmount(viewModel.userInfo.value?.revenueInfo?.outcome)
                    )
                }
                ITEM_TYPE_INCOME_COIN -> {
                    showDistanceToast(
                        context,
                        parseAmount(viewModel.userInfo.value?.revenueInfo?.income)
                    )
                }
            }
        }
    }

}
