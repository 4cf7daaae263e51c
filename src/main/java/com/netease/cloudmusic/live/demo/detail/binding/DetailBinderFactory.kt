/*
 * Creates a DetailBinder for a fragment, which starts observing as soon as it is built.
 */
package com.netease.cloudmusic.live.demo.detail.binding

import androidx.fragment.app.Fragment

class DetailBinderFactory {
    fun create(host: Fragment): DetailBinder {
        return DetailBinder(host)
    }
}
