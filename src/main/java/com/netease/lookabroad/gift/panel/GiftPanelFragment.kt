/*
 * Bottom-sheet dialog that hosts the gift panel: a two-page pager with a tab strip, backed by a
 * PanelViewModel and one GiftPanelUIInfo shared with the controller, the page adapter and the tab
 * listener. show() packs the live id, anchor flag, target profile and optional tab path into
 * arguments, which setupViews() reads back when the content view is created. Tab positions are
 * resolved through GiftPanelConst.TAB.resolveTab with the anchor flag, so the same position names
 * a different tab for anchors and viewers. A balance query is started in onCreate, before the
 * content view exists.
 */
package com.netease.lookabroad.gift.panel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.bottom.showBottomDialog
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.ui.tab.ColorTabLayout
import com.netease.cloudmusic.ui.tab.ColorTabLayoutMediator
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.setMarginLeft
import com.netease.lookabroad.appcommon.live.openLiveViewer
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.gift.GiftDrawables
import com.netease.lookabroad.gift.balance.BalanceManager
import com.netease.lookabroad.gift.binding.GiftPanelBinding
import com.netease.lookabroad.gift.panel.meta.GiftPanelConst
import com.netease.lookabroad.gift.panel.meta.GiftPanelUIInfo
import com.netease.lookabroad.gift.panel.viewmodel.PanelViewModel

class GiftPanelFragment : CommonDialogFragment() {

    companion object {

        /**
         * The keys written here must match those read in setupViews; a null tab leaves the pager
         * on its first page.
         */
        fun show(activity: FragmentActivity, liveId: Long, isAnchor: Boolean, user: Profile, tab: String? = null) {
            val arg = Bundle().apply {
                putLong("extra_live_id", liveId)
                putBoolean("extra_is_anchor", isAnchor)
                putSerializable("extra_send_target", user)
                putString("extra_tab_path", tab)
            }
            activity.showBottomDialog(GiftPanelFragment::class.java, arg, true)
        }

        private class TabLayoutPreDrawListener(private val tabLayout: ColorTabLayout) : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Places the tab strip's left edge half a screen width minus the first tab's width
                // from the left, so the first tab ends at the center; a 1080 px screen and a 200
                // px tab give a 340 px margin, or 540 px if there is no custom view.
                tabLayout.setMarginLeft(ScreenUtils.getRealScreenWidth() / 2 - (tabLayout.getTabAt(0)?.customView?.measuredWidth
                        ?: 0))
                // The listener removes itself after one run and returns false, which cancels this
                // draw so the next pass uses the new margin.
                tabLayout.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        }

        private class TabSelectionListener(private val isAnchor: Boolean, private val fragment: GiftPanelFragment, private val tabLayout: ColorTabLayout) : ColorTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: ColorTabLayout.Tab) {
                val tabValue = GiftPanelConst.TAB.resolveTab(isAnchor, tab.position).tab
                // The view model learns the tab before any branch below can dismiss the dialog.
                fragment.mPanelVM.tab.value = tabValue
                when (tabValue) {
                    GiftPanelConst.TAB.TAB_BACKPACK -> {
                        // On the backpack tab, the dialog closes only when openLiveViewer reports
                        // true.
                        if (tabLayout.context.openLiveViewer(fragment.roomDetailVm.resolvedLiveRoomNo)) {
                            fragment.dismiss()
                        }
                    }
                    GiftPanelConst.TAB.TAB_RECORD -> {
                        fragment.uiInfo.bottomVisible.set(false)
                    }
                    else -> {
                        //ignored
                    }
                }
            }

            override fun onTabUnselected(tab: ColorTabLayout.Tab) {
                // Leaving any tab saves the current selection in the view model.
                fragment.mPanelVM.saveSelection()
            }

            override fun onTabReselected(tab: ColorTabLayout.Tab) {

            }
        }

    }

    private lateinit var mBinding: GiftPanelBinding

    private val uiInfo = GiftPanelUIInfo()

    private val mPanelVM: PanelViewModel by lazy {
        ViewModelProvider(this).get(PanelViewModel::class.java)
    }

    private val roomDetailVm: RoomDetailViewModel by lazy {
        RoomDetailViewModel.fromActivity(requireActivity())
    }

    override fun createConfig(): DialogConfig {
        val config = super.createConfig()
        config.height = ScreenUtils.dpToPx(375f)
        config.isSlideable = false

        config.background = ResourcesCompat.getDrawable(resources, GiftDrawables.bg_gift_panel, null)

        return config
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        mBinding = GiftPanelBinding.inflate(inflater)
        setupViews()
        return mBinding.root
    }

    private fun setupViews() {
        val arg = arguments
        val target = arg?.get("extra_send_target")
        // A missing or wrongly typed target falls back to a new Profile, and a missing live id
        // falls back to 0.
        val profile = target as? Profile ?: Profile()
        mPanelVM.profile.value = profile

        val roomId = arg?.getLong("extra_live_id") ?: 0L
        // The controller is not kept in a field; it stays reachable through the click listener and
        // the observer it registers.
        GiftPanelController(this, mBinding, mPanelVM, roomId, uiInfo)

        val isAnchor = arg?.getBoolean("extra_is_anchor") == true

        mBinding.pager.apply {
            adapter = GiftPanelAdapter(this@GiftPanelFragment, uiInfo).apply {
                // Both lists put the backpack at index 1, which the tab-path check below relies
                // on.
                setItems(if (isAnchor)
                    listOf(GiftPanelConst.TAB.TAB_RECORD, GiftPanelConst.TAB.TAB_BACKPACK)
                else
                    listOf(GiftPanelConst.TAB.TAB_GIFT, GiftPanelConst.TAB.TAB_BACKPACK))
            }
            // With two pages, a limit of 1 keeps the page that is not shown alive as well.
            offscreenPageLimit = 1
        }
        mBinding.tabLayout.apply {
            setTabTextSize(18.dipToPixels())
            viewTreeObserver.addOnPreDrawListener(TabLayoutPreDrawListener(this))
            addOnTabSelectedListener(TabSelectionListener(isAnchor, this@GiftPanelFragment, this))
            // Runs on tab clicks, separately from the selection listener, and repeats the backpack
            // check for the clicked tab.
            setOnTabClickListener { if (GiftPanelConst.TAB.resolveTab(isAnchor, it.position).tab == GiftPanelConst.TAB.TAB_BACKPACK) {
                if (context.openLiveViewer(roomDetailVm.resolvedLiveRoomNo)) {
                    dismiss()
                }
            } }
        }

        // Tab titles come from the resolved tab's titleRes, so they follow the same
        // anchor-dependent order as the pages.
        ColorTabLayoutMediator(mBinding.tabLayout, mBinding.pager, {
                tab, position ->
            tab.setText(getString(GiftPanelConst.TAB.resolveTab(isAnchor, position).titleRes))
        }).attach()

        val tabInfo = arg?.getString("extra_tab_path")
        when {
            // 路径指向背包时直接切到背包页
            tabInfo?.contains("gift/backpack") == true -> {
                mBinding.pager.currentItem = 1
            }
            else -> {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //主动查询一次礼物余额
        BalanceManager.query(0)
    }

}
