/*
 * Sets a ProfileInnerFragment's userId from the "userId" entry of its arguments bundle, after
 * looking up the router's JSON service.
 */
package com.netease.lookabroad.user.fragment

import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.service.inject.AutowiredInjector
import com.sankuai.waimai.router.service.inject.JsonService

class `ProfileInnerFragment$$WMRouter$$Autowired` : AutowiredInjector {
    private var service: JsonService? = null

    /**
     * This throws if the target is not a ProfileInnerFragment or has no arguments.
     */
    override fun inject(target: Any?) {
        service = Router.getService(JsonService::class.java)
        (target as ProfileInnerFragment).also { target_ ->
            target_.userId = target_.arguments!!.getString("userId")
        }
    }
}
