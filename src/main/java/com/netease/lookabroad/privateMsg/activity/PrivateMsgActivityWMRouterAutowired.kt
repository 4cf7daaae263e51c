package com.netease.lookabroad.privateMsg.activity

import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.service.inject.AutowiredInjector
import com.sankuai.waimai.router.service.inject.JsonService

/**
 * Copies the "finish" boolean extra onto the activity; when the extra is absent the field keeps
 * its current value.
 */
class `PrivateMsgActivity$$WMRouter$$Autowired`: AutowiredInjector {
    private var service : JsonService? = null
    override fun inject(`object`: Any?) {
        service = Router.getService(JsonService::class.java) as JsonService?
        `object` as PrivateMsgActivity
        // The cast throws if the object is not a PrivateMsgActivity.
        `object`.shouldFinish = `object`.intent.getBooleanExtra("finish", `object`.shouldFinish)
    }

}
