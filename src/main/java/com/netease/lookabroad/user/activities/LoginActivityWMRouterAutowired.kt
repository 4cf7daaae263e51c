package com.netease.lookabroad.user.activities

import android.net.Uri
import d.i.a.a.a_2
import d.i.a.a.f.e_2
import d.i.a.a.f.f_2

// Copies the router's intent extras into the activity's fields
class `LoginActivity$$WMRouter$$Autowired` : e_2 {
    private var service: f_2? = null
    override fun inject(target: Any?) {
        service = a_2.g(f_2::class.java) as f_2
        val finalImpl = target as LoginActivity
        // Both extras may be absent and then stay null.
        finalImpl.externalUri = finalImpl.intent.getParcelableExtra<Uri>("EXTERNAL_URI_REQUEST")
        finalImpl.redirectUrl = finalImpl.intent.getStringExtra("redirectUrl")
    }
}
