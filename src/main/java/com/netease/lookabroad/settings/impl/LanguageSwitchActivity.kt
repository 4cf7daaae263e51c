/*
 * Shows a list of three language items. Tapping one that is not current opens a confirm dialog.
 * Anonymous users get the language applied locally at once. Signed-in users send it through the
 * view model's languageModifySource, whose observer applies the returned language and resubmits
 * the list.
 */
package com.netease.lookabroad.settings.impl

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.base.ViewBindingActivity
import com.netease.lookabroad.appcommon.dialog.DefaultTextButton
import com.netease.lookabroad.appcommon.dialog.DialogButtonStyle
import com.netease.lookabroad.appcommon.dialog.LabelButton
import com.netease.lookabroad.appcommon.dialog.SimpleButtonDialogBuilder
import com.netease.lookabroad.appcommon.dialog.TextStyle
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.titlebar.ActivityTitleBar
import com.netease.lookabroad.settings.impl.binding.SimpleListBinding
import com.netease.play.ui.DividerDecoration

class LanguageSwitchActivity : ViewBindingActivity<SimpleListBinding>() {

    /**
     * The observer is attached the first time viewModel is read, which in this class happens in
     * the confirm handler just before modify is called. It is tied to this activity's lifecycle.
     */
    private val viewModel: SettingsViewModel by lazy {
        ViewModelProvider(this).get(SettingsViewModel::class.java).apply {
            this.languageModifySource.mediator.observe(this@LanguageSwitchActivity) {
                // On success or error, a non-null language string from getData2 is stored on the
                // current profile (if there is one), passed to LanguageHelper and refreshed. The
                // list is resubmitted either way, even when the string is null.
                if (it.isSuccess) {
                    val lg = it.getData2() as String?
                    if (lg != null) {
                        Session2.currentProfile()?.language = lg
                        LanguageHelper.updateLanguage(lg)
                        LanguageHelper.notifyLanguageRefresh()
                    }
                    submitLanguageItems()
                } else if (it.isError) {
                    val lg = it.getData2() as String?
                    if (lg != null) {
                        Session2.currentProfile()?.language = lg
                        LanguageHelper.updateLanguage(lg)
                        LanguageHelper.notifyLanguageRefresh()
                    }
                    submitLanguageItems()
                }
            }
        }
    }

    /**
     * Tapping the current language does nothing. Any other item builds a confirm dialog whose
     * content is the confirm-suffix string, a space, and the item's display name.
     */
    private val adapter: LanguageAdapter = LanguageAdapter { view, pos, item ->
        if (item.isCurrentLanguage().not()) {
            SimpleButtonDialogBuilder(this@LanguageSwitchActivity)
                .setCancelable(true)
                .addButton(DefaultTextButton(
                        textRes = R.string.lookabroad_settings_lang_ok,
                        textColorRes = R.color.lookabroad_settings_primary,
                        style = DialogButtonStyle(
                                style = TextStyle.Bold),
                        onClick = {
                            if (Session2.isAnonymousUser()){
                                // Anonymous users switch locally at once. Signed-in users go
                                // through modify, and the result arrives via the
                                // observer above.
                                val lg = item.getLocalApiName()
                                // This path stores and applies the language without any call to
                                // languageModifySource, so the list is not resubmitted here.
                                Session2.currentProfile()?.language = lg
                                LanguageHelper.updateLanguage(lg)
                                LanguageHelper.notifyLanguageRefresh()
                            } else {
                                viewModel.languageModifySource.modify(item.getLocalApiName())
                            }
                    }
                ))
                .withContent(LabelButton(text = "${getString(R.string.lookabroad_settings_lang_confirm_suffix)} ${item.getDisplayName()}", textColor = Color.parseColor("#A5000E1D")))
                .build()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_language_switch
    }

    override fun createImmersiveCallback(): ActivityTitleBar {
        return super.createImmersiveCallback().apply {
            this.setVisible(false)
            this.setTransparent(true)
            this.setLightStatusBar(true)
            this.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * This is a getter, so each read builds a new list of three items from indices 0, 1 and 2.
     */
    private val buildLanguageItems : List<LanguageItem> get() {
        return arrayListOf(
            LanguageItem(0),
            LanguageItem(1),
            LanguageItem(2)
        )
    }

    private fun submitLanguageItems() {
        adapter.submitList(buildLanguageItems)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding?.recyclerView
            ?.let { rv ->
                rv.layoutManager = LinearLayoutManager(rv.context, LinearLayout.VERTICAL, false)
                rv.adapter = adapter
                rv.addItemDecoration(
                    DividerDecoration(
                        1,
                        15.dipToPixels() ,
                        15.dipToPixels(),
                        ScreenUtils.dpToPx(0.5f),
                        rv.context.resources.getColor(R.color.lookabroad_settings_divider)
                    )
                )
        }

        // backClickListener is already set by this point, because property initialisers run during
        // construction, before onCreate.
        binding?.setClickListener(backClickListener)

        // The first list is submitted here. Later lists come from submitLanguageItems after a
        // modify result arrives.
        adapter.submitList(buildLanguageItems)
    }

    private val backClickListener = View.OnClickListener {
        ClickTracker.beginClick(it)
        // Only nav_back_btn finishes the activity. Clicks on any other id only pass through the
        // click tracking.
        when (it.id) {
            R.id.nav_back_btn -> {
                finish()
            }
        }
        ClickTracker.endClick(it)
    }
}
