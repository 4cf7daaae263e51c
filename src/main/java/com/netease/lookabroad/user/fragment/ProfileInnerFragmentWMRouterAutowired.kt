package com.netease.lookabroad.user.fragment

import d.i.a.a.a_2
import d.i.a.a.f.e_2
import d.i.a.a.f.f_2

class `ProfileInnerFragment$$WMRouter$$Autowired` : e_2 {
    private var service: f_2? = null

    /**
     * Reads "userId" from the fragment arguments; the non-null assertion throws if the fragment
     * was created without arguments.
     */
    override fun inject(target: Any?) {
        service = a_2.g(f_2::class.java)
        (target as ProfileInnerFragment).also { target_ ->
            target_.userId = target_.arguments!!.getString("userId")
        }
    }
}
