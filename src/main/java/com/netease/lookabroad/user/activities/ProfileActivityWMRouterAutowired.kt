package com.netease.lookabroad.user.activities

import d.i.a.a.a_2
import d.i.a.a.f.e_2
import d.i.a.a.f.f_2

// Copies the router's intent extras into the activity's fields
class `ProfileActivity$$WMRouter$$Autowired` : e_2 {
    private var service: f_2? = null
    override fun inject(target: Any?) {
        service = a_2.g(f_2::class.java) as f_2
        val finalImpl = target as ProfileActivity
        // Null when the intent carries no "userId" extra.
        finalImpl.userId = finalImpl.intent.getStringExtra("userId")
    }
}
