/*
 * Fills a ForbidEndActivity's endTitle and endReason fields from the "extra_end_title" and
 * "extra_end_reason" intent extras, leaving either one null when its extra is absent.
 */
package com.netease.cloudmusic.live.demo.end

import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.service.inject.AutowiredInjector
import com.sankuai.waimai.router.service.inject.JsonService

class `ForbidEndActivity$$WMRouter$$Autowired` : AutowiredInjector {
    private var routerService: JsonService? = null
    override fun inject(obj: Any) {
        routerService = Router.getService(JsonService::class.java)
        // Throws ClassCastException when inject is given any other kind of object.
        val activity = obj as ForbidEndActivity
        activity.endTitle = activity.intent.getStringExtra("extra_end_title")
        activity.endReason = activity.intent.getStringExtra("extra_end_reason")
    }
}
