/*
 * Router interceptor that asks for read access to external storage on the request's
 * FragmentActivity. ReadStoragePermissionCallback then ties the router chain to the permission
 * outcome.
 */
package com.netease.cloudmusic.live.ademo.music.panel.c

import androidx.fragment.app.FragmentActivity
import com.netease.lookabroad.appcommon.permission.BaePermission
import com.netease.lookabroad.appcommon.permission.PermissionCallback
import com.sankuai.waimai.router.core.UriCallback
import com.sankuai.waimai.router.core.UriInterceptor
import com.sankuai.waimai.router.core.UriRequest

class ReadStoragePermissionHandler : UriInterceptor {

    override fun intercept(request: UriRequest, callback: UriCallback) {
        BaePermission.requestPermission(request.context as FragmentActivity,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                ReadStoragePermissionCallback(callback))
    }

    /**
     * Adapts the permission callback to the router. onSuccess continues the chain with onNext,
     * while the requestPermission hook ends the request with code 500.
     */
    class ReadStoragePermissionCallback(private val callback: UriCallback) : PermissionCallback {

        override fun requestPermission() {
            callback.onComplete(500)
        }

        override fun onSuccess() {
            callback.onNext()
        }

    }
}
