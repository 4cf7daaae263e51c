/*
 * Picks a title-bar plugin for the browser from a type string, wrapping the given ConstraintLayout
 * in a TitleLocator. "type_title_and_save" yields the variant with a save button. Any other value,
 * including an unknown one, yields the plain back-button plugin.
 */
package com.netease.lookabroad.appcommon.browser

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.INoProguard
import com.netease.lookabroad.appcommon.browser.plugin.TitleBackPlugin
import com.netease.lookabroad.appcommon.browser.plugin.TitleLocator
import com.netease.lookabroad.appcommon.browser.plugin.TitleSavePlugin

class TitlePluginFactory : BrowserConfig, INoProguard{
    fun createPlugin(type: String, activity: FragmentActivity, constraintLayout: ConstraintLayout): TitleBackPlugin {
        return when (type) {
            "type_title_index" -> TitleBackPlugin(activity, TitleLocator(constraintLayout))
            "type_title_and_save" -> TitleSavePlugin(activity, TitleLocator(constraintLayout))
            else -> TitleBackPlugin(activity, TitleLocator(constraintLayout))
        }
    }
}
