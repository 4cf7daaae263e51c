/*
 * Handles a router request that decides whether to show the account-risk bottom dialog. With no
 * type field, it queries the user's status and lets AccountRiskObserver decide from the returned
 * profile. With the live or gift type, it shows the dialog only when the request says there is no
 * phone and a configured number of seconds has passed since that type's stored timestamp. It then
 * stores the current time for that type. Every request that passes the activity check completes
 * with 200.
 */
package com.netease.lookabroad.user

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.showBottomDialog
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.preference.AppPreferences
import com.netease.lookabroad.user.fragment.AccountRiskFragment
import com.netease.lookabroad.user.vm.UserPageViewModel
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriHandler
import com.sankuai.waimai.router.core.UriRequest
import java.util.Collections
import java.util.WeakHashMap

class AccountRiskRouteHandler : UriHandler(){


    companion object {
        private const val KEY_TYPE_RISK = "type_risk"
        private const val KEY_HAS_CELL_PHONE = "param_has_cell_phone"

        private const val VALUE_TYPE_RISK_LIVE = 0
        private const val VALUE_TYPE_RISK_GIFT = 1

        // Activities whose status LiveData already has an AccountRiskObserver attached.
        private val observedActivities: MutableSet<FragmentActivity> =
            Collections.newSetFromMap(WeakHashMap<FragmentActivity, Boolean>())
    }

    override fun handleInternal(uriRequest: UriRequest, callback: UriCallback) {
        val riskContext = uriRequest.context
        // Dialogs and the ViewModel need a FragmentActivity; other contexts complete as a bad request.
        if(riskContext !is FragmentActivity) return callback.onComplete(400)
        val riskType = uriRequest.getIntField(KEY_TYPE_RISK, -1)
        val hasCellPhone = uriRequest.getBooleanField(KEY_HAS_CELL_PHONE, false)
        if(riskType == -1){
            //无type进入页面 主动获取状态 显示状态接口
            val viewModel = ViewModelProvider(riskContext).get(UserPageViewModel::class.java)
            // add returns false for an activity already in the set, so repeated requests re-query
            // the status without stacking observers. The weak keys let destroyed activities drop
            // out of the set.
            if (observedActivities.add(riskContext)) {
                viewModel.statusSource.liveData().observe(riskContext,
                    AccountRiskObserver(riskContext)
                )
            }
            viewModel.statusSource.queryPersonInfo()
        } else if(riskType == VALUE_TYPE_RISK_LIVE){
            if(hasCellPhone == false){
                val time = System.currentTimeMillis()
                val endLiveTime = AppPreferences.getEndLiveTimestamp()
                val duration: Long = ConfigCenter.readCustomConfig(
                    "config#account_risk_end_live_popup_duration", -1L)
                // duration is in seconds, and the default of -1 turns the popup off. For example,
                // a duration of 3600 needs more than 3,600,000 ms since the last end-live popup.
                if(duration != -1L && time - endLiveTime > duration * 1000){
                    riskContext.showBottomDialog(AccountRiskFragment::class.java)
                    AppPreferences.setEndLiveTimestamp(time)
                }
            }
        } else if(riskType == VALUE_TYPE_RISK_GIFT) {
            if(hasCellPhone == false) {
                val time = System.currentTimeMillis()
                val sendGiftTime = AppPreferences.getSendGiftTimestamp()
                val duration: Long = ConfigCenter.readCustomConfig(
                    "config#account_risk_send_gift_end_popup_duration", -1L)
                // This uses the same throttle as the live case but with its own config key and
                // timestamp, so the two popups are rate-limited independently.
                if(duration != -1L && time - sendGiftTime > duration * 1000){
                    riskContext.showBottomDialog(AccountRiskFragment::class.java)
                    AppPreferences.setSendGiftTimestamp(time)
                }
            }
        }
        callback.onComplete(200)
    }

    /**
     * Accepts every request routed to this handler.
     */
    override fun shouldHandle(request: UriRequest): Boolean {
        return true
    }
}
