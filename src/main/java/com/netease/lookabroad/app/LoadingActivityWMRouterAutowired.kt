package com.netease.lookabroad.app

import android.net.Uri
import d.i.a.a.a_2
import d.i.a.a.f.e_2
import d.i.a.a.f.f_2

class `LoadingActivity$$WMRouter$$Autowired` : e_2 {
    private var serviceIMPL: f_2? = null

    /**
     * Reads the external link extra into LoadingActivity; it stays null when the extra is absent.
     */
    override fun inject(service: Any) {
        serviceIMPL = a_2.g(f_2::class.java)
        val substitute: LoadingActivity = service as LoadingActivity
        substitute.externalUri = substitute.intent.getParcelableExtra<Uri>("EXTERNAL_URI_REQUEST")
    }
}
