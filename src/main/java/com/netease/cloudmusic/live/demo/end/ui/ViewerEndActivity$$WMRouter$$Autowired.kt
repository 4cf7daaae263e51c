package com.netease.cloudmusic.live.demo.end.ui

import com.netease.cloudmusic.live.demo.end.meta.EndRequest

import d.i.a.a.a_2
import d.i.a.a.f.e_2
import d.i.a.a.f.f_2

// The router locates this injector by its class name.
open class `ViewerEndActivity$$WMRouter$$Autowired` : e_2 {

    private var router: f_2? = null

    /**
     * Casts o to ViewerEndActivity, so injecting into any other object throws ClassCastException.
     */
    override fun inject(o: Any) {
        router = a_2.g(f_2::class.java)
        val activity = o as ViewerEndActivity
        // A missing extra leaves endRequest null; an extra of another type throws
        // ClassCastException.
        activity.endRequest = activity.intent.getSerializableExtra("extra_end_request") as EndRequest?
    }
}
