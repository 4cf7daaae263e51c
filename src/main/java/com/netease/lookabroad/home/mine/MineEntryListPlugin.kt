/*
 * Fills a vertical list with four fixed menu entries (wallet, settings, feedback, help center) and
 * rebinds them whenever the shared MineViewModel reports new user info. onBound sets up the
 * RecyclerView with an EntryItemAdapter and a divider, then submits the result of buildEntries. It
 * then observes userInfo with the host fragment's view lifecycle, so updates stop when that view
 * is destroyed.
 */
package com.netease.lookabroad.home.mine

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.home.impl.HomeColorRes
import com.netease.lookabroad.home.impl.HomeTips
import com.netease.lookabroad.home.impl.LayoutIds
import com.netease.lookabroad.home.impl.binding.RecyclerBinding
import com.netease.lookabroad.user.meta.UserPageInfo
import com.netease.play.ui.DividerDecoration

class MineEntryListPlugin constructor(
    locator: ViewAttacher,
    private val host: Fragment
) : InflatingBindingPlugin<RecyclerBinding, Any>(
    locator,
    host
) {

    /**
     * Scoped to the host's activity, so this is the same MineViewModel that LiveCenterPlugin reads
     * when both are in one activity. Lazy, so the activity is looked up only on first use.
     */
    private val viewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(MineViewModel::class.java)
    }

    /**
     * The order of the adds is the display order. Wallet, feedback and help are web links, while
     * settings is an in-app route built from a path.
     */
    private fun buildEntries(context: Context): List<EntryItem> {
        val list = ArrayList<EntryItem>()

        HostConfig.apply {
            list.add(EntryItem(context.getString(HomeTips.mineWallet), resolveUrl("user_wallet"), EntryItem.TYPE_WALLET))
            list.add(EntryItem(context.getString(HomeTips.mineSettings), RouteUris.buildPathUri("home/settings").toString(), EntryItem.TYPE_HELPER))
            list.add(EntryItem(context.getString(HomeTips.mineFeedback), resolveUrl("user_feedback"), EntryItem.TYPE_FEED_BACK))

            // Help center link per language from the remote config, with built-in fallbacks
            val globalHelpMap = ConfigCenter.readCustomConfig("link#helpCenterUrls", JSONObject())
            // The current language picks the config key: in-ID reads idn, zh-CN reads chs, and any
            // other language reads en. For example, fr-FR with no en key falls back to the
            // built-in English page. A branch whose key is missing always uses its built-in link.
            val url = when (LanguageHelper.getCurrentLanguage()) {
                "in-ID" -> if (globalHelpMap.containsKey("idn")) globalHelpMap.getString("idn") else "https://h5.helpdesk.example/m/at/61c02ba82ac14a0e9668768d"
                "zh-CN" -> if (globalHelpMap.containsKey("chs")) globalHelpMap.getString("chs") else "https://h5.helpdesk.example/m/at/61c02b780002edc3a0d8e709"
                else -> if (globalHelpMap.containsKey("en")) globalHelpMap.getString("en") else "https://h5.helpdesk.example/m/at/61c02b410002edc3a0d8e706"
            }
            list.add(EntryItem(context.getString(HomeTips.mineHelpCenter), url, EntryItem.TYPE_GLOBAL_HELPER))
        }
        return list
    }

    override fun inflateLayout(): Int {
        return LayoutIds.mineEntryList
    }

    private fun onUserInfoChanged(entryAdapter: EntryItemAdapter, userInfo: UserPageInfo?) {
        // The userInfo value is not read. Every row is marked changed so each holder's bind runs
        // again, and with no items nothing happens.
        entryAdapter.notifyItemRangeChanged(0, entryAdapter.itemCount)
    }

    override fun onBound(binding: RecyclerBinding?) {
        super.onBound(binding)
        binding ?: return
        val entryAdapter = EntryItemAdapter()
        binding.list.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerDecoration(
                    LinearLayoutManager.VERTICAL,
                    dipToPixels(15),
                    dipToPixels(15),
                    ScreenUtils.dpToPx(0.5f),
                    binding.root.context.resources.getColor(HomeColorRes.entryDivider)
                )
            )
            adapter = entryAdapter
        }
        entryAdapter.submitList(buildEntries(binding.root.context))
        // Each emission, including one already held when the view starts, triggers a full rebind
        // through onUserInfoChanged.
        viewModel.userInfo.observe(host.viewLifecycleOwner) {
            onUserInfoChanged(
                entryAdapter,
                it
            )
        }
    }

}
