/*
 * Fills LoadingActivity.externalUri from the parcelable "EXTERNAL_URI_REQUEST" extra of its
 * intent; the field ends up null when the extra is missing.
 */
package com.netease.lookabroad.app

import android.net.Uri
import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.service.inject.AutowiredInjector
import com.sankuai.waimai.router.service.inject.JsonService

class `LoadingActivity$$WMRouter$$Autowired` : AutowiredInjector {
    private var serviceIMPL: JsonService? = null

    override fun inject(service: Any) {
        serviceIMPL = Router.getService(JsonService::class.java)
        // The argument must be a LoadingActivity, or the cast throws.
        val substitute: LoadingActivity = service as LoadingActivity
        substitute.externalUri = substitute.intent.getParcelableExtra<Uri>("EXTERNAL_URI_REQUEST")
    }
}
