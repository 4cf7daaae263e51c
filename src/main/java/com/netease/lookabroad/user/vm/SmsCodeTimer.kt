/*
 * Counts down sixty seconds once per second while an SMS code cannot be requested again. It
 * publishes the countdown state and writes the SMS button's label into the login view model.
 */
package com.netease.lookabroad.user.vm

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.common.AppContext
import com.netease.lookabroad.user.AccountStrings

class SmsCodeTimer(private val infoProvider: LoginViewModel) {
    val countingDown = MutableLiveData<Boolean>()

    private val timer = object : CountDownTimer(60 * 1000L, 1000L) {
        override fun onFinish() {
            countingDown.value = false
            // When the countdown ends, the button text goes back to the plain get-code label.
            infoProvider.smsButtonText.postValue(AppContext.getInstance().getString(AccountStrings.account_get_sms_code))
        }

        override fun onTick(millisUntilFinished: Long) {
            countingDown.value = true
            // Whole seconds are truncated, so 59500 ms left gives 59s.
            infoProvider.smsButtonText.postValue(String.format(AppContext.getInstance().getString(AccountStrings.account_account_sms_regain) + "(%ds)",(millisUntilFinished / 1000).toInt()))
        }
    }

    fun start() {
        // Cancelling first lets a second start restart the sixty seconds from the top.
        if (countingDown.value == true) cancel()
        timer.start()
    }

    fun cancel() = timer.cancel()

}
