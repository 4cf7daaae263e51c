/*
 * Decides whether to prompt for an app update and shows a centered dialog describing it.
 * checkAndShow parses the remote "config#version_config" entry from ConfigCenter into a
 * NewVersionConfig and reports through its callback whether an update exists. It shows the dialog
 * at most once per calendar day for a version that was not skipped, or every time for a forced
 * update. The config travels to the dialog serialized in its arguments under
 * "new_app_version_config". onCreateContentView reads it back and binds it, and the dialog's
 * controls then write the skip choice to preferences, dismiss the dialog or open the app store.
 */
package com.netease.lookabroad.appcommon.version

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.network.retrofit.MoshiProvider
import com.netease.cloudmusic.ui.drawable.RoundedCornerDrawable
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.AppCommonResources
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.databinding.ItemMainBinding
import com.netease.lookabroad.appcommon.image.AppStoreOpener
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NewVersionUpdateDialog : CommonDialogFragment() {

    /**
     * Set in onCreateContentView; while it is null, bindConfig does nothing because of the
     * safe-call run.
     */
    private var mBinding: ItemMainBinding? = null

    private fun bindConfig(config: NewVersionConfig) {
        mBinding?.run {
            image.setImageDrawable(
                RoundedCornerDrawable(
                    ResourcesCompat.getDrawable(resources, AppCommonResources.newVersionBanner, null),
                    dipToPixels(20)
                )
            )
            // A forced update hides the close icon, so this icon cannot be used to dismiss it.
            icon.isVisible = !config.forceUpdate
            icon.setOnClickListener {
                onCloseClick(this@NewVersionUpdateDialog, it)
            }

            // appver defaults to an empty string, and in that case the version label is hidden
            // rather than shown blank.
            if (config.appver.isNullOrEmpty()) {
                actionText.isVisible = false
            } else {
                actionText.isVisible = true
                actionText.text = config.appver
            }

            // Pick the update text matching the current app language.
            val currLang = LanguageHelper.getCurrentLanguage()
            // "zh-CN" picks _zh, "in-ID" picks _in, and any other language, for example "en-US",
            // falls back to _en.
            val content: UpdateContent = when {
                currLang == "zh-CN" -> {
                    config.updateInfo._zh
                }
                currLang == "in-ID" -> {
                    config.updateInfo._in
                }
                else -> {
                    config.updateInfo._en
                }
            }

            // An empty field leaves the text already set in the layout in place.
            if (!content.title.isNullOrEmpty()) {
                subtitleText.text = content.title
            }
            if (!content.content.isNullOrEmpty()) {
                titleText.text = content.content
            }
            if (!content.confirm.isNullOrEmpty()) {
                button.text = content.confirm
            }

            // Hiding the skip row for forced updates matches checkAndShow, which ignores any
            // stored skip when forceUpdate is set.
            layout.isVisible = !config.forceUpdate
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                onSkipVersionChanged(
                    config,
                    buttonView,
                    isChecked
                )
            }

            button.setOnClickListener {
                onUpdateClick(it)
            }
        }
    }

    /**
     * The dialog is centered, 267dp wide and wrap-content high, on a transparent background, not
     * slideable, and can be dismissed by a back press or a touch outside.
     */
    override fun createDialogConfig(): DialogConfig {
        val conf = super.createDialogConfig()
        conf.setGravity(Gravity.CENTER)
        conf.setWidth(dipToPixels(267))
        conf.setBackground(ColorDrawable(Color.TRANSPARENT));
        conf.setCanceledOnTouchOutside(true)
        conf.setSlideable(false)
        conf.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        conf.setFullWidth(false)
        conf.setCancelable(true)
        conf.setBackCancelable(true)
        return conf
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ItemMainBinding.inflate(inflater, container, false)
        // The dialog must be launched with a NewVersionConfig under this key, as checkAndShow
        // does; the non-null cast fails if the argument is missing.
        val config = arguments?.getSerializable("new_app_version_config") as NewVersionConfig
        bindConfig(config)
        return mBinding!!.root
    }

    companion object {
        /**
         * The callback receives true whenever an update is available, before the popup decision,
         * so it is true even when the dialog is not shown.
         */
        fun checkAndShow(activity: FragmentActivity, callback: (Boolean) -> Unit) {
            // If the entry is absent, the empty JSONObject parses to all defaults, and the empty
            // appver makes isUpdateAvailable false.
            val config = (ConfigCenter.readCustomConfig(
                "config#version_config",
                JSONObject()
            ) as JSONObject).run {
                MoshiProvider.getMoshi().adapter(NewVersionConfig::class.java)
                    .fromJson(toString())
            }

            if (config?.isUpdateAvailable() == true) {
                callback.invoke(true)
                // A day-level string, so comparing it with the stored value limits the optional
                // popup to once per calendar day.
                val now = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                val todayUpdate =
                    BaeSettingsPreference.getValue("version_update_timeStamp", "")
                // Example: a stored skip of 120 with appcode 120 counts as skipped, but when
                // appcode rises to 121, 120 >= 121 is false and the prompt returns. The default of
                // 0 skips no positive appcode.
                val skipped = BaeSettingsPreference.getValue(
                    "version_update_skip_version", 0
                ) >= config.appcode
                // forceUpdate bypasses needPopUp, the daily limit and the skip.
                if ((config.needPopUp && todayUpdate != now && !skipped) || config.forceUpdate) {
                    // The date is stored before the dialog is shown, including for forced shows.
                    BaeSettingsPreference.putValue(
                        "version_update_timeStamp",
                        now
                    )
                    DialogLauncher.showDialog(
                        activity,
                        NewVersionUpdateDialog::class.java,
                        Bundle().also { bundle ->
                            bundle.putSerializable("new_app_version_config", config)
                        }
                    )
                }
            } else {
                callback.invoke(false)
            }
        }

        /**
         * Uses the same parsing as checkAndShow but only returns the result, with no preference
         * writes and no dialog.
         */
        fun hasNewVersion(): Boolean {
            return (ConfigCenter.readCustomConfig(
                "config#version_config",
                JSONObject()
            ) as JSONObject).run {
                MoshiProvider.getMoshi().adapter(NewVersionConfig::class.java)
                    .fromJson(toString())
            }?.isUpdateAvailable() == true
        }

        /**
         * The dialog is passed in because companion functions have no instance of their own; each
         * handler wraps its action between the ClickTracker before and after calls.
         */
        private fun onCloseClick(dialog: NewVersionUpdateDialog, view: View) {
            ClickTracker.beforeClick(view)
            dialog.dismissAllowingStateLoss()
            ClickTracker.afterClick(view)
        }

        private fun onSkipVersionChanged(
            config: NewVersionConfig,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            ClickTracker.beforeClick(buttonView)
            // Checking the box stores this appcode as skipped; unchecking it stores 0, which
            // clears the skip for every positive appcode.
            BaeSettingsPreference.putValue(
                "version_update_skip_version",
                if (isChecked) {
                    config.appcode
                } else {
                    0
                }
            )
            ClickTracker.afterClick(buttonView)
        }

        private fun onUpdateClick(view: View) {
            ClickTracker.beforeClick(view)
            AppStoreOpener.openAppStore(view.context)
            ClickTracker.afterClick(view)
        }
    }
}
