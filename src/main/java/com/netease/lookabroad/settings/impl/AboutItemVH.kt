/*
 * Binds one About row. The version row (entryType 0) shows an update badge and the newer version
 * taken from remote config. Every other row opens its entryUrl through KRouter. The click handlers
 * live in the companion object and take the binding or item as arguments, so each bind replaces
 * the row's listener with one for the current item.
 */
package com.netease.lookabroad.settings.impl

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.netease.cloudmusic.network.retrofit.MoshiProvider
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.version.NewVersionConfig
import com.netease.lookabroad.settings.impl.binding.SettingsRowBinding

class AboutItemVH(private val binding: SettingsRowBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        private fun onMenuItemClick(item: AboutItem, v: View) {
            ClickTracker.onClickStart(v)
            val url = item.entryUrl
            if (url != null) {
                KRouter.routeInternal(v.context, url)
            }
            ClickTracker.onClickEnd(v)
        }

        private fun onVersionClick(binding: SettingsRowBinding, v: View) {
            ClickTracker.onClickStart(v)
            // Uses the badge visibility set in bind as the record of whether an update exists:
            // visible opens the app store, otherwise a toast says the app is current.
            if (binding.redText.visibility == View.VISIBLE) {
                AppCacheHelper.openAppStore(v.context)
            } else {
                ToastHelper.showRes(R2.string.settings_toast_upgrade_latest_version)
            }
            ClickTracker.onClickEnd(v)
        }

    }

    fun bind(
        item: AboutItem,
        position: Int
    ) {
        binding.actionView.text = item.entryDesc
        if (item.entryType == 0) {
            // Reads the version config as JSON, defaulting to an empty object, then reparses its
            // text with Moshi. A null result counts as no update.
            val jsonObject =
                ConfigCenter.readCustomConfig<JSON>("config#version_config", JSONObject()) as JSONObject
            val newVersionConfig: NewVersionConfig? =
                MoshiProvider.getDefault().adapter(NewVersionConfig::class.java)
                    .fromJson(jsonObject.toString())
            if (newVersionConfig?.isUpdateAvailable() == true) {
                binding.redText.visibility = View.VISIBLE
                binding.rightText.visibility = View.VISIBLE
                binding.rightText.text =
                    newVersionConfig.appver + "(" + newVersionConfig.appcode + ")"
            } else {
                // Both views are hidden here and in the else branch because view holders are
                // reused. Without this, a recycled row would keep an earlier item's badge.
                binding.rightText.visibility = View.GONE
                binding.redText.visibility = View.GONE
            }
            binding.root.setOnClickListener { onVersionClick(binding, it) }
        } else {
            binding.rightText.visibility = View.GONE
            binding.redText.visibility = View.GONE
            binding.root.setOnClickListener { onMenuItemClick(item, it) }
        }
    }

}
