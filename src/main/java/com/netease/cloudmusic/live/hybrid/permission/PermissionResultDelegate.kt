/*
 * Wraps a PermissionCallbacks so that each outcome first reports a numeric code to callback, then
 * reaches the wrapped handler if there is one.
 */
package com.netease.cloudmusic.live.hybrid.permission

import permissions.dispatcher.PermissionRequest

// Reports each outcome to callback (1 rationale, 2 granted, 3 denied, 4 never ask again), then forwards to delegate.
open class PermissionResultDelegate(
    private val callback: (Int) -> Unit, private val delegate: PermissionCallbacks?
) : PermissionCallbacks {
    override fun handleNeverAskAgain(permissions: List<String>, onResult: (() -> Unit)?) {
        callback(4)
        // The lambda replaces the handler's onResult. PermissionDialogHandler runs it after either
        // button, so callback then also gets 3 and the denied toast shows.
        delegate?.handleNeverAskAgain(permissions) {
            handleDenied(permissions)
        }
    }

    override fun handleRationale(request: PermissionRequest, permissions: List<String>) {
        callback(1)
        delegate?.handleRationale(request, permissions)
    }

    override fun handleDenied(permissions: List<String>) {
        callback(3)
        delegate?.handleDenied(permissions)
    }

    override fun handleCancel() {
        callback(2)
        delegate?.handleCancel()
    }

    override fun handleGranted(permissions: List<String>, onResult: (Boolean) -> Unit) {
        // Without a handler, approval is immediate, and no code is reported for this step.
        if (delegate != null) {
            delegate.handleGranted(permissions, onResult)
        } else {
            onResult(true)
        }
    }
}
