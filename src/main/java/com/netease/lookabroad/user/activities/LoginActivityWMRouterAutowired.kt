/*
 * Fills LoginActivity's externalUri and redirectUrl from the launching intent when KRouter.inject
 * is called on it.
 */
package com.netease.lookabroad.user.activities

import android.net.Uri
import com.sankuai.waimai.router.Router
import com.sankuai.waimai.router.service.inject.AutowiredInjector
import com.sankuai.waimai.router.service.inject.JsonService

// Copies the router's intent extras into the activity's fields
class `LoginActivity$$WMRouter$$Autowired` : AutowiredInjector {
    private var service: JsonService? = null
    override fun inject(target: Any?) {
        service = Router.getService(JsonService::class.java) as JsonService
        val finalImpl = target as LoginActivity
        // Read as a Parcelable under "EXTERNAL_URI_REQUEST", the key the home route also uses. It
        // is null when absent.
        finalImpl.externalUri = finalImpl.intent.getParcelableExtra<Uri>("EXTERNAL_URI_REQUEST")
        // Gives null when the intent has no "redirectUrl" extra.
        finalImpl.redirectUrl = finalImpl.intent.getStringExtra("redirectUrl")
    }
}
