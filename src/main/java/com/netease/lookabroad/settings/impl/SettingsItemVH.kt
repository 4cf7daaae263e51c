/*
 * Fills one settings row from a SettingsItem and wires its click and tracking. Holders are reused
 * across rows, so each bind sets the texts again and replaces the click listener, while some views
 * change only for certain types.
 */
package com.netease.lookabroad.settings.impl

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.getFragmentActivity
import com.netease.lookabroad.appcommon.ext.hideView
import com.netease.lookabroad.appcommon.ext.showView
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.version.NewVersionUpdateDialog
import com.netease.lookabroad.settings.impl.binding.SwitchRowBinding

class SettingsItemVH(
    private val binding: SwitchRowBinding,
    private val clickListener: ItemBinder<SettingsItem>
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(item: SettingsItem, index: Int) {
        val ctx = binding.root.context
        ctx.getFragmentActivity()
        binding.actionView.text = item.title
        // A zero icon leaves divider1's current background in place.
        if (item.iconRes != 0) {
            binding.divider1.setBackgroundResource(item.iconRes)
        }
        binding.titleView.text = item.content
        // For the clear-cache row, the content text is replaced by the cache size, measured on
        // disk during bind.
        if (item.type == SettingsItem.TYPE_CLEAR_CACHE) {
            AppCacheHelper.showCacheSize(binding.titleView)
        }
        // check version update
        if (SettingsItem.TYPE_ABOUT == item.type && NewVersionUpdateDialog.hasNewVersion()) {
            binding.subtitleView.showView()
        } else {
            binding.subtitleView.hideView()
        }

        when (item.type) {
            SettingsItem.TYPE_ACCOUNT_SECURITY -> {
                // Hidden for anonymous users and for profiles with a phone number; shown
                // otherwise, including when there is no profile.
                binding.iconView.visibility =
                    if (Session2.isAnonymousUser() || Session2.currentProfile()?.hasCellPhone == true) View.GONE else View.VISIBLE
            }
        }

        binding.root.setOnClickListener { v ->
            ClickTracker.trackClickStart(v)
            // adapterPosition is read at click time, so it gives the row's current position, not
            // the one from bind.
            clickListener.bindItem(v, adapterPosition, item)
            ClickTracker.trackClickEnd(v)
        }
        // Rows with an empty trackName get no tracking element or identifier.
        if (item.trackName.isNotEmpty()) {
            BiLog.of(binding.getRoot())
                .withElementId("btn_settings_options")
                .track()
                .withReportKey("spm")
                .withIdentifier(item.trackName)
                .withPosition(index)
                .withParams {
                    it["target_ext"] = item.trackName
                }

            // The identifier uses the numeric type, for example btn_settings_options_4 for the
            // clear-cache row.
            BiLog.setIdentifier(
                binding.root,
                "btn_settings_options_${item.type}"
            )
        }

    }
}
