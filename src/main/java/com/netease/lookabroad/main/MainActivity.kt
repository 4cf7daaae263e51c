/*
 * Hosts the main tabbed screen: a pager filled by MainPagerAdapter and a ColorTabLayout whose tabs
 * get MainTabView views, both indexed through the same TabList. The start tab comes from fields
 * filled from intent extras, either a tab id resolved through TabList or a raw "tab_index". It is
 * computed in onCreate before setupTabs and again in onNewIntent. Once the tabs exist, the
 * external URI and every queued redirect are routed with code 3. The mine and message tab badges
 * follow event-center keys, and the version check posts to the mine key itself.
 */
package com.netease.lookabroad.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.ifcm.FcmRegistrar
import com.netease.cloudmusic.core.router.RouteBuilder
import com.netease.cloudmusic.core.webcache.res.WebResAgent
import com.netease.cloudmusic.dispatch.FragmentDispatchManager
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.im.IIMService
import com.netease.cloudmusic.ui.tab.ColorTabLayout
import com.netease.live.im.manager.ISessionService
import com.netease.lookabroad.R
import com.netease.lookabroad.ResIds
import com.netease.lookabroad.appcommon.base.ActivityBase
import com.netease.lookabroad.appcommon.crash.CrashHunter
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.permission.BaePermission
import com.netease.lookabroad.appcommon.permission.PermissionCallback
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RedirectUrlQueue
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.statistic.StatisticManager
import com.netease.lookabroad.appcommon.ui.CommonViewPager
import com.netease.lookabroad.appcommon.version.NewVersionUpdateDialog
import com.netease.lookabroad.databinding.TabPagerBinding
import com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel
import com.netease.lookabroad.home.message.MessageTabRedDotData
import com.netease.lookabroad.home.mine.MineFragment
import com.netease.lookabroad.home.mine.MineTabRedDotData
import com.netease.lookabroad.main.tab.MainTabView
import com.netease.lookabroad.main.tab.TabList

@BILogPage(path = "page_live_home_virtual")
class MainActivity : ActivityBase() {

    private lateinit var binding: TabPagerBinding
    @JvmField var externalUri: Uri? = null
    @JvmField var tabIndex = 0
    @JvmField var userEnterType = 0
    /**
     * "tab_invalid" marks that no tab id was requested. The injector sets null when the "tab_id"
     * extra is absent, and both cases fall back to the "tab_index" extra.
     */
    @JvmField var tabId: String? = "tab_invalid"

    /**
     * Updated through setCurrentTab, which the pager listener calls on every page change.
     */
    private var currentTab = tabIndex
    private val feedViewModel by lazy {
        ViewModelProvider(this).get(HomeFeedViewModel::class.java)
    }
    /**
     * Main-looper handler that defers the tab switch after message routing until the current
     * selection callback has returned.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Built with populateTabs on first use and shared with the adapter, so a tab id's position
     * here is its page position in the pager.
     */
    private val tabInfoManager: TabList by lazy {
        TabList().apply { populateTabs() }
    }
    private var pagerAdapter: MainPagerAdapter? = null

    override fun isAnalyticsEnabled() = true

    override fun getAnalyticsParams() = mapOf(
        "s_ctype" to "spm",
        "s_cid" to "spm",
        "target_ext" to "spm",
    )

    /**
     * No toolbar, a transparent status bar with dark icons, and a white background.
     */
    override fun createImmersiveCallback() = super.createImmersiveCallback().apply {
        setShowToolbar(false)
        setTransparentStatusBar(true)
        setStatusBarDarkFont(true)
        setStatusBarColor(Color.TRANSPARENT)
        setBackground(ColorDrawable(Color.WHITE))
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Hands this activity to KRouter as its main context before onCreate runs.
        KRouter.attachMainContext(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before setupTabs, which finds the pager and tab layout by id.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home)
        firebaseAnalytics = Firebase.analytics
        firebaseAnalytics.setUserId(Session2.currentUserId())
        KRouter.inject(this)

        // A usable tab id wins over "tab_index". For example, tab_id "tab_mine" gives
        // indexOfTab("tab_mine"), and no tab id with no extra gives -1.
        tabIndex = when {
            tabId != null && tabId != "tab_invalid" -> tabInfoManager.indexOfTab(tabId)
            else -> intent?.getIntExtra("tab_index", -1) ?: -1
        }

        ServiceLocator.get<ISessionService>().bindService(2)
        ServiceLocator.get<IIMService>().bindService()
        // Runs after tabIndex is resolved because it moves the pager to that index.
        setupTabs()
        requestLocationPermission()

        externalUri?.let {
            RouteBuilder(this, it).withCode(3).withQueryParams().also {
                KRouter.route(it)
            }
        }

        CrashHunter.setUid(Session2.currentUserId())

        StatisticManager.init()

        // Runs after the external URI has been routed.
        dispatchRoutes(intent)

        ServiceLocator.get<FcmRegistrar>().register()

        WebResAgent.preload()

        // When the check reports true, a type-1 mine red-dot event is posted, and updateMineRedDot
        // turns it into a visible badge.
        NewVersionUpdateDialog.checkAndShow(this) {
            if (it) {
                ServiceLocator.get<IEventCenter>().get("MINE_TAB_RED_DOT_EVENT_KEY")
                    .post(MineTabRedDotData(1, 0L))
            }
        }
    }

    override fun onDestroy() {
        // Touching the lazy property here creates the view model if nothing used it earlier.
        feedViewModel.releasePlayer()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces getIntent() so code that reads the activity's intent, such as the autowired
        // injector, sees the new extras.
        setIntent(intent)
        KRouter.inject(this)
        // Same resolution as onCreate. A -1 result, meaning no tab was requested, leaves the
        // current page unchanged.
        tabIndex = if (tabId != null && tabId != "tab_invalid") {
            tabInfoManager.indexOfTab(tabId)
        } else {
            intent?.getIntExtra("tab_index", -1) ?: -1
        }
        if (tabIndex >= 0) {
            if (findViewById<CommonViewPager>(ResIds.viewPager)?.currentItem != tabIndex) {
                // Jumps without animation, and only when the page actually differs.
                findViewById<CommonViewPager>(ResIds.viewPager)?.setCurrentItem(tabIndex, false)
            }
        }
        dispatchRoutes(intent)
    }

    override fun onPause() {
        super.onPause()
        // Paired with startDispatch in onResume.
        FragmentDispatchManager.stopDispatch(this, null)
    }

    override fun onResume() {
        super.onResume()
        FragmentDispatchManager.startDispatch(this, null)
    }

    private fun dispatchRoutes(intent: Intent?) {
        // A null intent returns before touching the queue, so pending redirects stay for a later
        // call.
        if (intent == null) {
            return
        }
        // Route every pending redirect until the queue is empty
        while (true) {
            // A null from dequeue ends the loop. Each redirect is routed with its query parameters
            // and code 3, like the external URI.
            val redirect = RedirectUrlQueue.dequeue() ?: break
            RouteBuilder(this, redirect.url ?: "")
                .withQueryParams()
                .withCode(3)
                .also {
                    KRouter.route(it)
                }
        }
    }

    private fun requestLocationPermission() {
        // Both callbacks are empty, so neither outcome of the "LOCATIONS" request changes anything
        // here.
        BaePermission.requestPermission(this, "LOCATIONS", object : PermissionCallback {
            override fun onSuccess() {}
            override fun requestPermission() {}
        })
    }

    private fun setupTabs() {
        pagerAdapter = MainPagerAdapter(
            supportFragmentManager,
            userEnterType,
            tabInfoManager
        )

        findViewById<CommonViewPager>(ResIds.viewPager).adapter = pagerAdapter

        // With swiping off, pages change only through tab selection or code.
        findViewById<CommonViewPager>(ResIds.viewPager).setPagingEnabled(false)
        // Keeps up to four pages on each side of the current one alive, so their fragments stay in
        // the adapter's cache.
        findViewById<CommonViewPager>(ResIds.viewPager).offscreenPageLimit = 4
        // Creates one tab per adapter page. The loop below then gives each tab its own view.
        findViewById<ColorTabLayout>(ResIds.tabLayout).setupWithViewPager(findViewById(ResIds.viewPager))
        findViewById<ColorTabLayout>(ResIds.tabLayout).setIndicatorVerticalOffset(0)
        findViewById<CommonViewPager>(ResIds.viewPager).currentItem = tabIndex

        findViewById<ColorTabLayout>(ResIds.tabLayout).run {
            for (i in 0 until tabCount) {
                val tab = this.getTabAt(i)
                val tabId = tabInfoManager.getTabIdAt(i)
                MainTabView(this@MainActivity).apply {
                    setTab(tabId)
                    // The view id lets later lookups reach the profile and message tabs for their
                    // badges. Unlisted tab ids share mainTabFeed.
                    id = when (tabId) {
                        "tab_follow" -> R.id.mainTabFollow
                        "tab_message" -> R.id.mainTabMessage
                        "tab_mine" -> R.id.mainTabProfile
                        else -> R.id.mainTabFeed
                    }
                    tab?.customView = this
                    // Element id for the tab's statistics. Any tab id other than follow, message
                    // or mine reports "btn_live_tab".
                    val directory = when (tabId) {
                        "tab_follow" -> "btn_like_tab"
                        "tab_message" -> "btn_message_tab"
                        "tab_mine" -> "btn_me_tab"
                        else -> "btn_live_tab"
                    }
                    BiLog.of(this)
                        .withElementId(directory)
                        .track()
                        .withContentType("spm")
                        .withContentId(directory)
                        .putWithBlock { it["target_ext"] = directory }
                }
            }
        }

        findViewById<CommonViewPager>(ResIds.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The feed view model's stub is visible only while the "tab_live" page is
                // selected.
                setCurrentTab(position)
                when (tabInfoManager.getTabIdAt(position)) {
                    "tab_live" -> feedViewModel.visibleStub.set(true)
                    else -> feedViewModel.visibleStub.set(false)
                }
            }
        })

        findViewById<ColorTabLayout>(ResIds.tabLayout).addOnTabSelectedListener(object : ColorTabLayout.OnTabSelectedListener {
            // Position of the tab last reported as unselected, which is the tab to return to after
            // the message route.
            private var lTabPosition = 0
            override fun onTabSelected(tab: ColorTabLayout.Tab?) {
                // A null tab is treated as position 0.
                when (tabInfoManager.getTabIdAt(tab?.position ?: 0)) {
                    "tab_message" -> {
                        // When the message route is handled, switch back to the previously selected tab
                        if (LiveRouter.routeToUri(this@MainActivity, RouteUris.buildPathUri("home/message"))) {
                            // The posted lambda reads lTabPosition when it runs, after this
                            // selection pass. For example, moving from tab 0 to the message tab
                            // routes to home/message and then selects tab 0 again.
                            handler.post {
                                scrollToTab(lTabPosition)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }

            override fun onTabUnselected(tab: ColorTabLayout.Tab?) {
                lTabPosition = tab?.position ?: 0
            }

            override fun onTabReselected(tab: ColorTabLayout.Tab?) {
            }
        })

        // Reselecting a tab asks its cached fragment to refresh.
        findViewById<ColorTabLayout>(ResIds.tabLayout).setOnTabReselectedListener { tab ->
            onTabReselected(tab)
        }

        LanguageHelper.syncLanguageFiles()

        findViewById<ColorTabLayout>(ResIds.tabLayout).run {
            if (this.childCount >= 0) {
                //mine tab
                val mainTab = findViewById<MainTabView>(R.id.mainTabProfile)
                // The mine badge follows this key, including the event the version check posts in
                // onCreate.
                ServiceLocator.get<IEventCenter>().get("MINE_TAB_RED_DOT_EVENT_KEY").observeSticky(this@MainActivity) {
                    updateMineRedDot(mainTab, it)
                }

                val mainTabMessage = findViewById<MainTabView>(R.id.mainTabMessage)
                ServiceLocator.get<IEventCenter>().get("MESSAGE_TAB_RED_DOT_EVENT_KEY").observeSticky(this@MainActivity) {
                    updateMessageRedDot(mainTabMessage, it)
                }
            }
        }
    }

    private fun onTabReselected(tab: ColorTabLayout.Tab) {
        // 刷新页面
        val fragment = pagerAdapter?.getCachedFragment(tab.position)
        // Only MineFragment reacts. A position with no cached fragment yields null and does
        // nothing.
        if (fragment is MineFragment) {
            fragment.refreshAndScrollToTop()
        }
    }

    fun setCurrentTab(tab: Int) {
        currentTab = tab
    }

    private fun updateMineRedDot(tab: MainTabView, hasUpdate: Any?) {
        val newVersionUpdate = NewVersionUpdateDialog.hasNewVersion()
        if (hasUpdate is MineTabRedDotData) {
            // Type 1 forces the badge on with count 0, so the version check's MineTabRedDotData(1,
            // 0L) always shows it. Other types show it only if hasNewVersion is true. Payloads of
            // any other class are ignored.
            if (hasUpdate.redDotType == 1) {
                tab.updateBadge(0, true)
            } else {
                tab.updateBadge(0, newVersionUpdate)
            }
        }
    }

    private fun updateMessageRedDot(tab: MainTabView, hasUpdate: Any?) {
        if (hasUpdate is MessageTabRedDotData) {
            // Type 1 shows the event's count. Any other type clears the badge to 0 and hides it.
            // Payloads of other classes are ignored.
            if (hasUpdate.redDotType == 1) {
                tab.updateBadge(hasUpdate.redDotCount.toInt(), true)
            } else {
                tab.updateBadge(0, false)
            }
        }
    }


    private fun scrollToTab(tabPosition: Int) {
        val viewPager = findViewById<CommonViewPager>(ResIds.viewPager)
        val tabLayout = findViewById<ColorTabLayout>(ResIds.tabLayout)

        // Selecting the tab object goes through the tab layout and its listeners. With no tab at
        // that position, the pager is moved directly without animation.
        val needs = tabLayout.getTabAt(tabPosition)
        if (needs != null) {
            needs.select()
        } else {
            viewPager.setCurrentItem(tabPosition, false)
        }
    }

}
