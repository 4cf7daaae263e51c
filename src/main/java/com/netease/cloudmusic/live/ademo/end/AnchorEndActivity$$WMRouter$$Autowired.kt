/*
 * Copies three extras from an AnchorEndActivity's launch intent into its public fields: the
 * serialized end request, the end reason string and the hasMobile flag. The cast in inject throws
 * if any other object is passed.
 */
package com.netease.cloudmusic.live.ademo.end

import com.netease.cloudmusic.live.demo.end.meta.EndRequest
import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.service.inject.AutowiredInjector
import com.sankuai.waimai.router.service.inject.JsonService

// Fills the activity's fields from its launch intent
class `AnchorEndActivity$$WMRouter$$Autowired` : AutowiredInjector {
    private var service: JsonService? = null

    override fun inject(o: Any) {
        service = Router.getService(JsonService::class.java)
        val instance = o as AnchorEndActivity
        instance.endRequest = instance.intent.getSerializableExtra("extra_end_request")
        as EndRequest?
        instance.endReason =
            instance.intent.getStringExtra("extra_end_reason")
        // When the extra is absent, the field keeps its current value, which is false by default.
        instance.hasMobile =
            instance.intent.getBooleanExtra("hasMobile", instance.hasMobile)
    }
}
