/*
 * Abstract hook whose domain change logs the domain and clears GorillaManager preferences, with
 * readiness left to subclasses.
 */
package com.netease.cloudmusic.encrypt.gorilla

import timber.log.Timber

abstract class GorillaBridge {
    fun changeDomain(domain: String) {
        Timber.d("changeDomain: $domain")
        GorillaManager.clearPrefs()
    }

    abstract fun isReady(): Boolean
}
