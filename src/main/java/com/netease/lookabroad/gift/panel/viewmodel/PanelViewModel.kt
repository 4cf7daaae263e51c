/*
 * Shared panel state: the selected gift, batch info, user profile and the current tab, which
 * starts at the gift tab. getDistinctTab emits only when the tab value changes, so setting the
 * same tab id again does not notify its observers.
 */
package com.netease.lookabroad.gift.panel.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.gift.panel.meta.GiftPanelConst
import com.netease.play.gift.meta.BatchInfo
import com.netease.play.gift.meta.PackItem

class PanelViewModel : BaseViewModel() {
    /**
     * 当前选中的礼物
     */
    val selectedItem = MediatorLiveData<PackItem>()

    val batchInfo = MutableLiveData<BatchInfo>()

    /**
     * 用户信息
     */
    val profile = MutableLiveData<Profile>()

    val tab = MutableLiveData<Int>(GiftPanelConst.TAB.TAB_GIFT)
    private val distinctTab =
        Transformations.distinctUntilChanged(tab)

    /**
     * 按 Tab 保存的选中礼物
     */
    private val savedItems = HashMap<Int, PackItem?>()

    fun getDistinctTab(): LiveData<Int> = distinctTab

    /**
     * The selection is stored for a tab only while the gift tab is current, yet selectedItem is
     * cleared on every tab.
     */
    fun saveSelection() {
        // 仅在礼物 Tab 时保存当前选中项，随后清空选中
        if (tab.value == GiftPanelConst.TAB.TAB_GIFT) {
            tab.value?.let { savedItems[it] = selectedItem.value }
        }
        selectedItem.value = null
    }

}
