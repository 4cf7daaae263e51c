/*
 * When inject is called, copies the boolean "finish" intent extra into
 * PrivateMsgActivity.shouldFinish, keeping the field's current value if the extra is absent; the
 * cast throws if target is anything else.
 */
package com.netease.lookabroad.privateMsg.activity

import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.service.inject.AutowiredInjector
import com.sankuai.waimai.router.service.inject.JsonService

class `PrivateMsgActivity$$WMRouter$$Autowired`: AutowiredInjector {
    private var service : JsonService? = null
    override fun inject(target: Any?) {
        service = Router.getService(JsonService::class.java) as JsonService?
        target as PrivateMsgActivity
        target.shouldFinish = target.intent.getBooleanExtra("finish", target.shouldFinish)
    }

}
