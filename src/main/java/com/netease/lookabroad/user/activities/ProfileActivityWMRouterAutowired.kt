/*
 * Fills ProfileActivity.userId from the launching intent when the router injects into it.
 */
package com.netease.lookabroad.user.activities

import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.service.inject.AutowiredInjector
import com.sankuai.waimai.router.service.inject.JsonService

// Copies the router's intent extras into the activity's fields
class `ProfileActivity$$WMRouter$$Autowired` : AutowiredInjector {
    private var service: JsonService? = null
    override fun inject(target: Any?) {
        service = Router.getService(JsonService::class.java) as JsonService
        val finalImpl = target as ProfileActivity
        // Gives null when the intent has no "userId" extra.
        finalImpl.userId = finalImpl.intent.getStringExtra("userId")
    }
}
