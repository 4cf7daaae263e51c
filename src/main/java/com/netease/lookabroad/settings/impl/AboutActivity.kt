/*
 * Shows the About screen: a list of rows made from localized labels and URLs resolved by
 * HostConfig, plus a footer with the app's version name and code. onCreate connects the shared
 * click listener, sets up the RecyclerView with a divider and submits the rows once; AboutItemVH
 * handles taps on each row. The back and contact views go through one listener that wraps
 * handleClick between ClickTracker start and end calls.
 */
package com.netease.lookabroad.settings.impl

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.cloudmusic.tracker.click.ClickTracker

import com.netease.cloudmusic.utils.NeteaseMusicUtils
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.settings.impl.binding.SettingsPanelBinding
import com.netease.play.ui.DividerDecoration

class AboutActivity : ViewBindingActivity<SettingsPanelBinding>() {

    private val adapter = AboutItemAdapter()

    /**
     * Set on every clickable view in the layout through setClickListener. Because it wraps
     * handleClick, the tracker's start and end calls stay paired on each click, even when
     * handleClick ignores the view.
     */
    private val clickListener = View.OnClickListener { v ->
        ClickTracker.onClickStart(v)
        handleClick(v)
        ClickTracker.onClickEnd(v)
    }

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            setShowTitleBar(false)
            setOverlay(true)
            setShowBackIcon(true)
            setStyle(0)
        }
    }

    override fun getLayoutId(): Int {
        return LayoutRes2.activity_settings_about
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is nullable. When it is null, the listener, the list setup and the footer are
        // skipped, but the adapter still receives its rows below.
        binding?.apply {
            setClickListener(this@AboutActivity.clickListener)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(
                DividerDecoration(
                    DividerItemDecoration.VERTICAL,
                    ScreenUtils.dpToPx(15f),
                    ScreenUtils.dpToPx(15f),
                    ScreenUtils.dpToPx(0.5f),
                    root.context.resources.getColor(Color2.feed_comment_line_color)
                )
            )
            // Footer is the localized label, then versionName, then versionCode in parentheses,
            // e.g. label + "1.2.0" + "(120)".
            footerText.text = getString(R2.string.settings_about_current_version) +
                    NeteaseMusicUtils.versionName(this@AboutActivity) +
                    "(" + NeteaseMusicUtils.versionCode(this@AboutActivity) + ")"
        }
        adapter.submitList(buildMenuItems(this))
    }

    /**
     * Builds seven rows in display order. entryType 0 is the version row, which has no URL and is
     * handled specially by AboutItemVH. Types 1 to 6 each carry a URL to open.
     */
    private fun buildMenuItems(context: Context): List<AboutItem> {
        val items = ArrayList<AboutItem>()
        items.add(
            AboutItem(
                context.getString(R2.string.settings_about_item_version),
                null,
                0
            )
        )
        items.add(
            AboutItem(
                context.getString(R2.string.settings_about_item_protocol_terms),
                HostConfig.resolveUrl("protocol_service"),
                1
            )
        )
        items.add(
            AboutItem(
                context.getString(R2.string.settings_about_item_protocol_live),
                HostConfig.resolveUrl("protocol_charge"),
                2
            )
        )
        items.add(
            AboutItem(
                context.getString(R2.string.settings_about_item_protocol_privacy),
                HostConfig.resolveUrl("protocol_loginPrivacy"),
                3
            )
        )
        items.add(
            AboutItem(
                context.getString(R2.string.settings_about_item_protocol_host),
                HostConfig.resolveUrl("protocol_anchor"),
                4
            )
        )
        items.add(
            AboutItem(
                context.getString(R2.string.settings_about_item_protocol_about_us),
                HostConfig.resolveUrl("protocol_about"),
                entryType = 5
            )
        )
        // The community guidelines URL depends on the current language. in-ID and zh-CN each have
        // their own key, and every other value falls back to the US key.
        val url = when (LanguageHelper.getCurrentLanguage()) {
            "in-ID" -> HostConfig.resolveUrl("protocol_usercommunityID")
            "zh-CN" -> HostConfig.resolveUrl("protocol_usercommunityCN")
            else -> HostConfig.resolveUrl("protocol_usercommunityUS")
        }
        items.add(
            AboutItem(
                context.getString(R2.string.settings_about_item_protocol_community),
                url,
                entryType = 6
            )
        )

        return items
    }

    /**
     * Only the back and contact ids act; any other view reaching the shared listener is ignored.
     */
    private fun handleClick(v: View) {
        when (v.id) {
            R2.id.back -> {
                finish()
            }
            R2.id.contact -> {
                copyContactAddress(v)
            }
            else -> return
        }

    }

    /**
     * Copies a fixed contact string to the clipboard under the label "contact". If the service is
     * not a ClipboardManager, the copy is skipped, and the toast is shown in either case.
     */
    private fun copyContactAddress(v: View) {
        val context = v.context
        val clipboardManager = context?.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as? ClipboardManager
        clipboardManager?.setPrimaryClip(
            ClipData.newPlainText(
                "contact",
                "help@support.example"
            )
        )
        ToastUtils.show(R2.string.settings_toast_copy_success)
    }

}
