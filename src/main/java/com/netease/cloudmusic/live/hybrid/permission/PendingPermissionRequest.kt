/*
 * A PermissionRequest bound to a list of permissions. Its cancel reports them as denied, which
 * sends outcome 3 and the denied toast, and subclasses supply proceed.
 */
package com.netease.cloudmusic.live.hybrid.permission

import permissions.dispatcher.PermissionRequest

abstract class PendingPermissionRequest(
    val permissions: List<String>, callback: (Int) -> Unit, handler: PermissionCallbacks?
) : PermissionResultDelegate(callback, handler), PermissionRequest {

    override fun cancel() {
        handleDenied(permissions)
    }
}
