/*
 * Runs a runtime-permission request and routes the system's answer back to its caller.
 * showSelection asks the handler for approval, then reports the permissions as held, shows a
 * rationale, or issues the system request under a fresh code kept in a shared map. The host must
 * pass results to onRequestPermissionsResult, which takes the entry out of that map and reports
 * the outcome.
 */
package com.netease.cloudmusic.live.hybrid.permission

import android.util.SparseArray
import com.netease.cloudmusic.common.selection.SelectionHandler
import permissions.dispatcher.PermissionUtils
import java.util.concurrent.atomic.AtomicInteger

class PermissionRequester2(
    private val dispatcher: PermissionRequester, private val handler: PermissionCallbacks
) : SelectionHandler {
    companion object {
        /**
         * Lives in the companion, so every instance shares it; keys are request codes.
         */
        private val pendingRequests = SparseArray<PendingPermissionRequest>()
        /**
         * Codes rise by one per request: 10000, 10001, and so on.
         */
        private val requestCodeCounter = AtomicInteger(10000)

        fun getPendingRequests(): SparseArray<PendingPermissionRequest> {
            return pendingRequests
        }

        fun nextRequestCode(): Int {
            return requestCodeCounter.getAndIncrement()
        }
    }

    override fun showSelection(permissions: List<String>, callback: (Int) -> Unit) {
        handler.handleGranted(permissions) {
            if (it) {
                val p = permissions.toTypedArray()
                val c = nextRequestCode()

                val request = object : PendingPermissionRequest(permissions, callback, handler) {
                    override fun proceed() {
                        dispatcher.requestPermissions(p, c)
                    }
                }

                // Already held: handleCancel reports outcome 2 and nothing is stored.
                if (PermissionUtils.hasSelfPermissions(dispatcher.context, *p)) {
                    request.handleCancel()
                } else {
                    pendingRequests.put(c, request)
                    // This is the rationale check. If the dialog's positive button is pressed,
                    // proceed issues the same request with code c.
                    if (dispatcher.hasPermissions(p)) {
                        request.handleRationale(request, permissions)
                    } else {
                        dispatcher.requestPermissions(p, c)
                    }
                }
            }
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        val listener = pendingRequests[requestCode]
        // Unknown codes are ignored. The entry is removed before reporting, so a repeated result
        // does nothing.
        if (listener != null) {
            pendingRequests.remove(requestCode)

            if (PermissionUtils.verifyPermissions(*grantResults)) {
                listener.handleCancel()
            } else {
                val p = listener.permissions.toTypedArray()
                // After a denial, a missing rationale is treated as never-ask-again, which leads
                // to the settings dialog; otherwise it is a plain denial.
                if (!dispatcher.hasPermissions(p)) {
                    listener.handleNeverAskAgain(listener.permissions, null)
                } else {
                    listener.handleDenied(listener.permissions)
                }
            }
        }
    }
}
