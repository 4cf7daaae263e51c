/*
 * Copies MainActivity's launch extras "EXTERNAL_URI_REQUEST", "tab_index", "tab_id" and
 * "user_enter_type" into its public fields.
 */
package com.netease.lookabroad.main

import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.service.inject.AutowiredInjector
import com.sankuai.waimai.router.service.inject.AutowiredService

class `MainActivity$$WMRouter$$Autowired` : AutowiredInjector {
    private var provider: AutowiredService? = null
    override fun inject(`object`: Any) {
        provider = Router.getService(AutowiredService::class.java)
        // The argument must be a MainActivity, or the cast throws.
        val target = `object` as MainActivity
        target.externalUri = target.intent.getParcelableExtra("EXTERNAL_URI_REQUEST")
        // Missing int extras keep the field's current value, but a missing "tab_id" sets tabId to
        // null.
        target.tabIndex = target.intent.getIntExtra("tab_index", target.tabIndex)
        target.tabId = target.intent.getStringExtra("tab_id")
        target.userEnterType = target.intent.getIntExtra("user_enter_type", target.userEnterType)
    }
}
