/*
 * Bridges IPC callbacks from the IM process into LiveData status results. Both listener builders
 * map the transfer object's error code 1, 2 and 3 to loading, success and error, posting through
 * the post extension. That extension writes directly on the main thread and queues the value from
 * any other thread. Any other code, including a null transfer object, posts nothing, and the
 * revoke and notification callbacks do nothing.
 */
package com.netease.live.im.chatroom

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.inim.ImMessageUtils
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.play.nim.aidl.NimCallback
import com.netease.play.nim.aidl.NimNotification
import com.netease.play.nim.aidl.NimRevokeMsgNotification
import com.netease.play.nim.aidl.NimTransObj
import java.util.Locale

/**
 * Lowercases using the device's default locale, so the same id can normalize differently on
 * devices set to different locales.
 */
fun normalizeAccId(accId: String): String {
    return accId.lowercase(Locale.getDefault())
}

internal fun transObjListener(liveData: MutableLiveData<StatusResult<IMMessage, Void>>): NimCallback {
    return object : NimCallback.Stub() {
        override fun onTransObj(transObj: NimTransObj?) {
            when (transObj?.errorCode) {
                1 -> {
                    // The first message must be present; the !! throws if the transfer object
                    // carries none, and the same holds for codes 2 and 3.
                    liveData.post(StatusResult.FACTORY.loading(ImMessageUtils.getFirstMessage(transObj)!!))
                }

                2 -> {
                    liveData.post(StatusResult.FACTORY.success(ImMessageUtils.getFirstMessage(transObj)!!, null))
                }

                3 -> {
                    // The numeric code given to the error result is read from the transfer values
                    // under "errorCode", defaulting to 0 when absent.
                    liveData.post(
                        StatusResult.FACTORY.error(
                            ImMessageUtils.getFirstMessage(transObj)!!, null, null, ImMessageUtils.getTransValue(
                                transObj, "errorCode", 0
                            )
                        )
                    )
                }
            }
        }

        override fun onRevokeMessage(notification: NimRevokeMsgNotification?) {

        }

        override fun onNotification(notification: NimNotification?) {

        }
    }
}

internal fun objTransListener(liveData: MutableLiveData<StatusResult<Any, Void>>): NimCallback {
    // The same object is passed as data for every result this listener posts, so observers can
    // only rely on the status and error code.
    val placeholder = Any()
    return object : NimCallback.Stub() {
        override fun onTransObj(transObj: NimTransObj?) {
            when (transObj?.errorCode) {
                1 -> {
                    liveData.post(StatusResult.FACTORY.loading(placeholder))
                }

                2 -> {
                    liveData.post(StatusResult.FACTORY.success(placeholder, null))
                }

                3 -> {
                    liveData.post(
                        StatusResult.FACTORY.error(
                            placeholder, null, null, ImMessageUtils.getTransValue(
                                transObj, "errorCode", 0
                            )
                        )
                    )
                }
            }
        }

        override fun onRevokeMessage(notification: NimRevokeMsgNotification?) {

        }

        override fun onNotification(notification: NimNotification?) {

        }
    }
}

fun <T> MutableLiveData<T>.post(value: T) {
    // On the main thread the value is set synchronously; postValue from other threads may coalesce
    // rapid updates so observers see only the last one.
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        this.value = value
    } else {
        postValue(value)
    }
}
