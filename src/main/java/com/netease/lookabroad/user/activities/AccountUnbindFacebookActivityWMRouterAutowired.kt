/*
 * Fills AccountUnbindFacebookActivity.bindInfo from its launching intent when KRouter.inject is
 * called on it.
 */
package com.netease.lookabroad.user.activities

import com.netease.live.login.meta.AccountBindInfo
import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.service.inject.AutowiredInjector
import com.sankuai.waimai.router.service.inject.JsonService

// Copies the router's intent extras into the activity's fields
class `AccountUnbindFacebookActivity$$WMRouter$$Autowired` : AutowiredInjector {
    private var service: JsonService? = null
    override fun inject(target: Any?) {
        service = Router.getService(JsonService::class.java) as JsonService
        val finalImpl = target as AccountUnbindFacebookActivity
        // The cast throws if the target is another type. A missing extra gives null.
        finalImpl.bindInfo = finalImpl.intent.getSerializableExtra("accountBindInfo") as AccountBindInfo?
    }
}
