/*
 * Turns a gift-send response into UI feedback. Code 200 goes to onGiftSent; other codes show a
 * toast unless shouldContinue stops them. Subclasses override these hooks.
 */
package com.netease.play.gift.send

import android.text.TextUtils
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.play.gift.GiftMessages
import com.netease.play.gift.IGiftService
import com.netease.play.gift.meta.Gift

open class GiftSendCallback : ResourceObserver<GiftSendParams, GiftResult>() {

    override fun onSuccess(resource: StatusResult<GiftSendParams, GiftResult>?) {
        // A present body always wins, even with an empty msg, which showMessage then replaces with
        // the generic resource text.
        val msg = resource?.data?.msg ?: resource?.message

        // The body's code wins over the resource's; when neither exists it is 0, which leads to
        // the generic message below.
        val code = resource?.data?.code ?: resource?.code ?: 0

        val gift = ServiceLocator.get(IGiftService::class.java).getGift(resource?.getData2()?.giftId ?: 0)

        if (code == 200) {
            onGiftSent(gift)
            return
        }

        // Subclass veto: returning false suppresses every error message for this code.
        if (!shouldContinue(code, resource?.getData2()!!, msg)) {
            return
        }
        if (gift == null || code == 0) {
            showMessage(msg)
            return
        }

        // 532 and 554 use fixed resource texts; 1340 shows nothing; every other code shows the
        // server message.
        when (code) {
            532 -> ToastUtils.showResource(GiftMessages.insufficientBalance)
            554 -> ToastUtils.showResource(GiftMessages.liveRoomNo)
            562 -> showMessage(msg)
            602 -> showMessage(msg)
            // 1340: no message is shown
            1340 -> {
            }
            else -> showMessage(msg)
        }
    }

    open fun shouldContinue(
        code: Int,
        sender: GiftSendParams,
        msg: String?
    ): Boolean {
        return true
    }

    open fun showMessage(msg: String?) {
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showResource(GiftMessages.bizType)
        } else {
            ToastUtils.showToast(msg)
        }
    }

    open fun onGiftSent(gift: Gift?) {
    }
}
