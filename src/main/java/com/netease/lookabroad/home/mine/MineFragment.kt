/*
 * Hosts the "me" tab: it inflates a data-bound profile layout backed by an activity-scoped
 * MineViewModel and attaches a header presenter and two plugins into its content ConstraintLayout.
 * Page data is reloaded through viewModel.repository.loadMinePageInfo on every resume and whenever
 * a profile-refresh or profile-string event fires. Views are created in onCreateView, and
 * listeners and initial plugin updates are wired in onViewCreated. Scrolling fades a divider and
 * toggles a compact avatar and name.
 */
package com.netease.lookabroad.home.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.structure.plugin.ConstraintFakeLocator
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.utils.ViewHelper
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.setMarginTop
import com.netease.lookabroad.appcommon.base.FragmentBase
import com.netease.lookabroad.appcommon.ext.hideView
import com.netease.lookabroad.appcommon.ext.showView
import com.netease.lookabroad.appcommon.profile.ProfileStringEvents
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.home.impl.R
import com.netease.lookabroad.home.impl.binding.ProfileDetailBinding
import com.netease.lookabroad.home.mine.profile.MinePluginHost
import com.netease.lookabroad.user.vm.ProfileRefreshEvent
import com.sankuai.waimai.router.core.UriRequest

@BILogPage(path = "page_me_tab")
class MineFragment : FragmentBase() {

    /**
     * Set in onCreateView and read with safe calls elsewhere, because refreshAndScrollToTop can
     * run when no view exists.
     */
    private var binding: ProfileDetailBinding? = null
    private var topPlugin: LiveCenterPlugin? = null
    private var bottomPlugin: MineEntryListPlugin? = null
    private var headerPresenter: MinePluginHost? = null

    /**
     * Places the attached view at full width and 130dp high, just below liveCenterAnchor with an
     * 18dp top margin.
     */
    class HeaderLayoutPlugin(layout: ConstraintLayout) : ConstraintFakeLocator(layout) {
        override fun attachView(view: View) {
            val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPixels(130))
            params.topToBottom = R.id.liveCenterAnchor
            params.topMargin = dipToPixels(18)
            addViewByOrder(viewGroup, view, params)
        }
    }

    /**
     * Places the attached view at full width and wrapped height, below entryListAnchor with a 12dp
     * top margin.
     */
    class ListLayoutPlugin(layout: ConstraintLayout) : ConstraintFakeLocator(layout) {
        override fun attachView(view: View) {
            val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topToBottom = R.id.entryListAnchor
            params.topMargin = dipToPixels(12)
            addViewByOrder(viewGroup, view, params)
        }
    }

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance; being
     * lazy, it needs the fragment attached on first use.
     */
    private val viewModel: MineViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MineViewModel::class.java)
    }

    /**
     * Both subscriptions use viewLifecycleOwner, so they must be registered once the view exists
     * and they stop with the view; either event reloads the page.
     */
    private fun bindEvents() {
        ServiceLocator.getService(IEventCenter::class.java).of(ProfileRefreshEvent::class.java).refresh()
            .observeNoSticky(viewLifecycleOwner, {
                viewModel.repository.loadMinePageInfo()
            })

        ServiceLocator.getService(IEventCenter::class.java).of(ProfileStringEvents::class.java).update()
            .observeNoSticky(viewLifecycleOwner, {
                viewModel.repository.loadMinePageInfo()
            })
    }

    /**
     * Public entry point, also called from onResume; the scroll is skipped when no binding exists.
     */
    fun refreshAndScrollToTop() {
        viewModel.repository.loadMinePageInfo()
        binding?.scrollView?.smoothScrollTo(0, 0)
    }

    override fun createStatisticParams(): Map<String, Any> {
        return mapOf("s_ctype" to "spm", "s_cid" to "spm", "target_ext" to "spm")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProfileDetailBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.setUser(viewModel)
        }
        // These three share contentLayout, and they are created right after inflation so
        // onViewCreated can give them their first update.
        headerPresenter = MinePluginHost(this, binding!!.contentLayout)
        topPlugin = LiveCenterPlugin(this, HeaderLayoutPlugin(binding!!.contentLayout), this)
        bottomPlugin = MineEntryListPlugin(ListLayoutPlugin(binding!!.contentLayout), this)
        return binding!!.root
    }

    override fun clearCache() {
    }

    /**
     * Each resume reloads the page data and jumps back to the top.
     */
    override fun onResume() {
        super.onResume()
        refreshAndScrollToTop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindEvents()
        // Each is first driven with null.
        headerPresenter?.update(null)
        topPlugin?.attachBinding(null)
        bottomPlugin?.attachBinding(null)
        viewModel.languageQuerySource.queryLanguage()

        binding?.let { binding ->
            BiLog.setPageId(binding.root, "page_me_tab")
            // Pushes the top divider down by the status-bar height so the content starts below the
            // status bar.
            binding.topDivider.setMarginTop(ViewHelper.getStatusBarHeight(binding.topDivider.context))
            binding.setClickListener(menuClickListener)
            // Recomputes the header state on every scroll change of the scroll view.
            binding.scrollView.viewTreeObserver.addOnScrollChangedListener {
                updateHeaderAlpha(binding)
            }
            BiLog.of(binding.actionButton).withElementId("btn_to_open_live").build(true).withContentType("spm").withContentId("to_open_live")
                .withParams {
                    it["target_ext"] = "to_open_live"
                }
            BiLog.of(binding.statusDivider).withElementId("btn_search").build(true).withContentType("spm").withContentId("search")
                .withParams {
                    it["target_ext"] = "search"
                }
        }
    }

    /**
     * Shared by the views the binding hands it to; ids not listed here still record click start
     * and end without routing.
     */
    private val menuClickListener = View.OnClickListener {
        ClickTracker.trackClick(it)
        when (it.id) {
            R.id.createLookButton -> {
                KRouter.route(UriRequest(requireActivity(), RouteUris.buildPathsUri(listOf("look/create"))))
            }
            R.id.searchButton -> {
                KRouter.route(UriRequest(requireActivity(), RouteUris.buildPathsUri(listOf("home/search"))))
            }
            R.id.profileAvatar,
            R.id.profileNickname -> {
                // Opens the user profile, passing the userId from the view model's current
                // userInfo as a query parameter.
                KRouter.route(UriRequest(requireActivity(), RouteUris.buildPathUri("live/userprofile").buildUpon().appendQueryParameter("userId", viewModel.userInfo.value?.userBasicInfo?.userId).build()))
            }
        }
        ClickTracker.trackClickEnd(it)
    }

    /**
     * Fades the divider linearly over the first 200px of scroll, e.g. scrollY 100 gives alpha 0.5
     * and scrollY 200 gives 0.
     */
    private fun updateHeaderAlpha(binding: ProfileDetailBinding) {
        binding.bottomDivider.setAlpha(1 - binding.scrollView.scrollY.toFloat() / 200)

        // The compact avatar and name appear only past 150px, e.g. they are shown at 151 and
        // hidden at 150.
        if (binding.scrollView.scrollY > 150) {
            binding.avatar.showView()
            binding.nameText.showView()
        } else {
            binding.avatar.hideView()
            binding.nameText.hideView()
        }
    }
}
