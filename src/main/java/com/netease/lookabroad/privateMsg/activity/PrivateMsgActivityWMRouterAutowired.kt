package com.netease.lookabroad.privateMsg.activity

import d.i.a.a.a_2
import d.i.a.a.f.e_2
import d.i.a.a.f.f_2

/**
 * Copies the "finish" boolean extra onto the activity; when the extra is absent the field keeps
 * its current value.
 */
class `PrivateMsgActivity$$WMRouter$$Autowired`: e_2 {
    private var service : f_2? = null
    override fun inject(`object`: Any?) {
        service = a_2.g(f_2::class.java) as f_2?
        `object` as PrivateMsgActivity
        // The cast throws if the object is not a PrivateMsgActivity.
        `object`.shouldFinish = `object`.intent.getBooleanExtra("finish", `object`.shouldFinish)
    }

}
