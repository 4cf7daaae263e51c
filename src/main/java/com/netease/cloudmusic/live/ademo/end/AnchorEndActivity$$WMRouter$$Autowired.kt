package com.netease.cloudmusic.live.ademo.end

import com.netease.cloudmusic.live.demo.end.meta.EndRequest
import d.i.a.a.a_2
import d.i.a.a.f.e_2
import d.i.a.a.f.f_2

// Fills the activity's fields from its launch intent
class `AnchorEndActivity$$WMRouter$$Autowired` : e_2 {
    private var service: f_2? = null

    override fun inject(o: Any) {
        service = a_2.g(f_2::class.java)
        val instance = o as AnchorEndActivity
        // A missing extra leaves endRequest null, which skips loading the summary.
        instance.endRequest = instance.intent.getSerializableExtra("extra_end_request")
        as EndRequest?
        instance.endReason =
            instance.intent.getStringExtra("extra_end_reason")
        // The current field value is the default, so a missing extra leaves hasMobile false.
        instance.hasMobile =
            instance.intent.getBooleanExtra("hasMobile", instance.hasMobile)
    }
}
