/*
 * Turns an SDK InvocationFuture into NimTransObj updates sent to a NimCallback: one as soon as the
 * future is bound, then one when it settles. The message and recent-contact variants match step
 * for step. They differ only in whether the item goes into messages or recentContacts. Failure
 * details travel in extensions, with "errorCode" holding an SDK code and "errorMessage" holding an
 * exception message.
 */
package com.netease.cloudmusic.nim.transfer

import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimTransObj

// Error codes sent to the callback: 1 when the request starts, 2 on success, 3 on failure or exception

object NimCallbacks {
fun <T> bindMessageCallback(future: InvocationFuture<T>, callback: NimCallback, message: IMMessage?) = with(future) {
    val obj = NimTransObj().apply {
        errorCode = 1
        if (message != null) {
            messages = arrayListOf(message)
        }
    }
    // The start update is sent before setCallback is called, so the receiver gets it ahead of any
    // result.
    callback.onTransObj(obj)

    setCallback(object : RequestCallback<T> {
        override fun onSuccess(param: T?) {
            // Each outcome builds a fresh NimTransObj rather than reusing the start object.
            val res = NimTransObj().apply {
                errorCode = 2
                if (message != null) {
                    messages = arrayListOf(message)
                }
            }
            callback.onTransObj(res)
        }

        override fun onFailed(code: Int) {
            val res = NimTransObj().apply {
                errorCode = 3
                if (message != null) {
                    messages = arrayListOf(message)
                }
                // The SDK's failure code goes into the "errorCode" extension, separate from the
                // errorCode field value of 3.
                putExtension("errorCode", code)
            }
            callback.onTransObj(res)
        }

        override fun onException(e: Throwable?) {
            e?.printStackTrace()

            val res = NimTransObj().apply {
                errorCode = 3
                if (message != null) {
                    messages = arrayListOf(message)
                }
                if (e != null) {
                    // A null exception message is stored as is. A null exception adds no
                    // extension.
                    putExtension("errorMessage", e.message)
                }
            }
            callback.onTransObj(res)
        }

    })
}

/**
 * Mirrors bindMessageCallback, carrying the contact in recentContacts instead of messages.
 */
fun <T> bindRecentContactCallback(future: InvocationFuture<T>, callback: NimCallback, contact: RecentContact?) = with(future) {
    val obj = NimTransObj().apply {
        errorCode = 1
        if (contact != null) {
            recentContacts = arrayListOf(contact)
        }
    }
    callback.onTransObj(obj)
    setCallback(object : RequestCallback<T> {
        override fun onSuccess(param: T?) {
            val res = NimTransObj().apply {
                errorCode = 2
                if (contact != null) {
                    recentContacts = arrayListOf(contact)
                }
            }
            callback.onTransObj(res)
        }

        override fun onFailed(code: Int) {
            val res = NimTransObj().apply {
                errorCode = 3
                if (contact != null) {
                    recentContacts = arrayListOf(contact)
                }
                putExtension("errorCode", code)
            }
            callback.onTransObj(res)
        }

        override fun onException(e: Throwable?) {
            e?.printStackTrace()

            val res = NimTransObj().apply {
                errorCode = 3
                if (contact != null) {
                    recentContacts = arrayListOf(contact)
                }
                if (e != null) {
                    putExtension("errorMessage", e.message)
                }
            }
            callback.onTransObj(res)
        }
    })
}

/**
 * Reports a failure in one step, with no start update: field errorCode 3 and the given code in the
 * "errorCode" extension.
 */
fun sendError(callback: NimCallback, error: Int) {
    val res = NimTransObj()
    res.errorCode = 3
    res.putExtension("errorCode", error)
    callback.onTransObj(res)
}

/**
 * Returns defaultValue when localExtension is null, when the key is absent, or when its stored
 * value is null.
 */
fun <T> getExtra(obj: NimTransObj, name: String, defaultValue: T): T {
    val value: T = (obj.localExtension?.get(name) as? T) ?: defaultValue
    return value
}
}
