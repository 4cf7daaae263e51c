/*
 * Fills ViewerEndActivity.endRequest from the Serializable intent extra "extra_end_request", so
 * inject must run before anything reads that field.
 */
package com.netease.cloudmusic.live.demo.end.ui

import com.netease.cloudmusic.live.demo.end.meta.EndRequest

import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.service.inject.AutowiredInjector
import com.sankuai.waimai.router.service.inject.JsonService

// The router locates this injector by its class name.
open class `ViewerEndActivity$$WMRouter$$Autowired` : AutowiredInjector {

    private var router: JsonService? = null

    override fun inject(o: Any) {
        router = Router.getService(JsonService::class.java)
        val activity = o as ViewerEndActivity
        // The field becomes null when the extra is absent, and the cast throws when the extra
        // holds another type.
        activity.endRequest = activity.intent.getSerializableExtra("extra_end_request") as EndRequest?
    }
}
