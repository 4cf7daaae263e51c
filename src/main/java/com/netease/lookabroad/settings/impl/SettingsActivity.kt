/*
 * Shows the settings screen as a RecyclerView list plus back and logout buttons. buildItems
 * creates every row from current strings, session and language. The list is resubmitted to
 * SettingsAdapter on each resume, on the language refresh event and after the cache is cleared, so
 * rows are always rebuilt whole. Row taps come back through the adapter's ItemBinder to
 * onItemClick, and button taps go through clickListener to handleClick.
 */
package com.netease.lookabroad.settings.impl

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.dialog.DialogManager
import com.netease.lookabroad.appcommon.dialog.LabelButton
import com.netease.lookabroad.appcommon.dialog.SimpleDialogBuilder
import com.netease.lookabroad.appcommon.dialog.TextButton
import com.netease.lookabroad.appcommon.dialog.ToggleButton2
import com.netease.lookabroad.appcommon.ilogin.ILoginService
import com.netease.lookabroad.appcommon.language.LanguageEvents
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.settings.impl.binding.FooterBinding
import com.netease.play.ui.DividerDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@BILogPage(path = "page_settings")
class SettingsActivity : ViewBindingActivity<FooterBinding>() {
    /**
     * The lambda forwards each row tap with its view and item; the index is not used.
     */
    private val adapter = SettingsAdapter(ItemBinder { view, index, item ->
        onItemClick(view, item)
    })

    private val clickListener = View.OnClickListener { v ->
        handleClick(v)
    }

    /**
     * Each click is bracketed by trackClickStart and trackClickEnd; ids other than the two handled
     * ones are only tracked.
     */
    private fun handleClick(v: View) {
        ClickTracker.trackClickStart(v)
        when (v.id) {
            Id.back_button -> {
                finish()
            }

            Id.logout_button -> {
                // Logout runs only from the confirm button of a non-cancelable dialog; cancel just
                // closes it.
                SimpleDialogBuilder(this)
                    .withContent(LabelButton(getString(StringRes2.logout_confirm_message)))
                    .addToggleButton(ToggleButton2(textRes = StringRes2.logout_confirm, textColorRes = Color2.confirm_text, onClick = {
                        ServiceLocator.getService(ILoginService::class.java).logout(this@SettingsActivity)
                    }))
                    .addButton(TextButton(textRes = StringRes2.cancel, onClick = {}))
                    .setCancelable(false)
                    .build()
            }
        }
        ClickTracker.trackClickEnd(v)
    }

    private fun onItemClick(view: View, item: SettingsItem) {
        // The clear-cache row has an empty url, so it is matched by type before the url branch; a
        // null url does nothing.
        if (item.type == SettingsItem.TYPE_CLEAR_CACHE) {
            clearCache()
        } else {
            item.url?.let {
                // For the account security and block list rows, when LiveRouter.routeToUri reports
                // true for the home/settings path, the method returns and the row's own url is not
                // opened.
                if (item.shouldCheckLogin() && LiveRouter.routeToUri(
                        view.context,
                        RouteUris.buildPathUri("home/settings")
                    )
                ) {
                    return
                }
                KRouter.routeInternal(view.context, it)
            }
        }
    }

    private fun clearCache() {
        DialogManager.showLoadingDialog(this, "")
        // lifecycleScope cancels this work if the activity is destroyed before it finishes.
        lifecycleScope.launch(Dispatchers.IO) {
            AppCacheHelper.clearImageCache()
            // Keep the loading dialog up for three seconds before refreshing the list
            delay(3000)
            // Dismissal and submitList touch views, so they run on Main; the new list makes the
            // clear-cache row rebind and show the new folder size.
            withContext(Dispatchers.Main) {
                DialogManager.dismissActivityDialog(this@SettingsActivity)
                adapter.submitList(buildItems(this@SettingsActivity))
            }
        }
    }

    override fun getToolbarConfig(): ActivityTitleBar {
        // Hides the shared title bar and makes the status bar translucent with dark icons and
        // colour 0, since the layout has its own titleText and back button.
        return super.getToolbarConfig().apply {
            setShowTitleBar(false)
            setTranslucentStatusBar(true)
            setLightStatusBar(true)
            setTitleBarColor(0)
        }
    }

    override fun getLayoutId(): Int {
        return LayoutRes2.activity_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding?.recyclerView?.run {
            // With no item animator, the full rebind on every submitList runs without change
            // animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@SettingsActivity.adapter
            addItemDecoration(
                DividerDecoration(
                    DividerItemDecoration.VERTICAL,
                    dipToPixels(15),
                    dipToPixels(15),
                    ScreenUtils.dpToPx(0.5f),
                    context.resources.getColor(Color2.divider)
                )
            )
        }

        // One listener serves every clickable view in the binding; handleClick tells them apart by
        // id.
        binding?.setClickListener(clickListener)
        // a language switch asks the pages to show the new texts: the Language row's name
        ServiceLocator.getService(IEventCenter::class.java).of(LanguageEvents::class.java).refresh()
            .observeNoSticky(this) { adapter.submitList(buildItems(this)) }
        binding?.titleText?.let { view ->
            BiLog.of(view)
                .withElementId("btn_log_out")
                .track()
                .withReportKey("spm")
                .withIdentifier("log_out")
                .withParams {
                    it["target_ext"] = "log_out"
                }
        }
    }

    /**
     * Each type appears once, which SettingsAdapter needs because it matches old and new rows by
     * type. Rows are added in display order.
     */
    private fun buildItems(context: Context) = mutableListOf<SettingsItem>().apply {
        RouteUris.URI_BUILDER.run {
            add(
                SettingsItem(
                    context.getString(StringRes2.account_security),
                    buildPathUri("settings/account_security").toString(),
                    DrawableRes2.icon_account_security,
                    "",
                    type = SettingsItem.TYPE_ACCOUNT_SECURITY
                )
            )
            add(
                SettingsItem(
                    context.getString(StringRes2.new_message_notification),
                    buildPathUri("settings/new_message_notification").toString(),
                    DrawableRes2.icon_new_message_notification,
                    "",
                    type = SettingsItem.TYPE_NEW_MSG_NOTIFICATION
                )
            )
            // Content is the current language's display name, so the list is rebuilt on the
            // language refresh event.
            add(
                SettingsItem(
                    context.getString(StringRes2.language_switch),
                    buildPathUri("settings/language_switch").toString(),
                    DrawableRes2.icon_language,
                    LanguageHelper.getLanguageDisplayName(),
                    type = SettingsItem.TYPE_LANGUAGE
                )
            )
            // anchorId comes from the current profile; with no profile, ?.userId is null and
            // toString() puts the text "null" in the query.
            add(
                SettingsItem(
                    context.getString(StringRes2.block_list),
                    Uri.parse(HostConfig.resolveUrl("anchorCenter_blackList"))
                        .buildUpon()
                        .appendQueryParameter(
                            "anchorId",
                            Session2.currentProfile()?.userId.toString()
                        )
                        .build()
                        .toString(),
                    DrawableRes2.icon_block_list,
                    "",
                    type = SettingsItem.TYPE_BLOCK_LIST
                )
            )
            add(
                SettingsItem(
                    context.getString(StringRes2.clear_cache), "", DrawableRes2.icon_clear_cache, "",
                    type = SettingsItem.TYPE_CLEAR_CACHE
                )
            )
            add(
                SettingsItem(
                    context.getString(StringRes2.about),
                    buildPathUri("settings/about").toString(), DrawableRes2.icon_about, "",
                    type = SettingsItem.TYPE_ABOUT
                )
            )
            // Only debuggable builds get this last row; icon 0 leaves the holder's icon background
            // unset.
            if (AppUtils.isDebuggable()) {
                add(
                    SettingsItem(
                        "开发者选项",
                        buildPathUri("local/dev").toString(),
                        0,
                        "",
                        type = SettingsItem.TYPE_DEV
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding on resume reloads values read at build time, such as the language name and
        // profile id, after other pages return.
        adapter.submitList(buildItems(this))
    }
}
