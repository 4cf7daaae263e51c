package com.netease.cloudmusic.live.demo.end

import d.i.a.a.a_2
import d.i.a.a.f.e_2
import d.i.a.a.f.f_2

class `ForbidEndActivity$$WMRouter$$Autowired` : e_2 {
    private var routerService: f_2? = null
    override fun inject(obj: Any) {
        routerService = a_2.g(f_2::class.java)
        // Assumes the object passed in is a ForbidEndActivity; any other type throws
        // ClassCastException.
        val activity = obj as ForbidEndActivity
        // A missing extra yields null here, replacing the empty-string default.
        activity.endTitle = activity.intent.getStringExtra("extra_end_title")
        activity.endReason = activity.intent.getStringExtra("extra_end_reason")
    }
}
