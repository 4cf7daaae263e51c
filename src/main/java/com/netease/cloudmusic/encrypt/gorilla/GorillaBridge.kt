package com.netease.cloudmusic.encrypt.gorilla

import k.a.a_2

abstract class GorillaBridge {
    /**
     * Any domain change drops the stored prefs, so the next config comes from the new host.
     */
    fun changeDomain(domain: String) {
        a_2.a("changeDomain: $domain")
        GorillaManager.instance.clearPrefs()
    }

    abstract fun isReady(): Boolean
}
