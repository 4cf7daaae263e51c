package com.netease.lookabroad.user.interfaces

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.live.login.meta.MiddleLoginUser
import com.netease.lookabroad.user.meta.CountryEntry

/**
 * Supplies state and actions for the phone and SMS-code login screens. It extends INoProguard, so
 * implementations keep their names under shrinking.
 */
interface IPhoneInputInfoProvider: INoProguard {
    val providePhoneNum: MutableLiveData<String>

    val provideSMSCode: MutableLiveData<String>

    val provideCountry: LiveData<CountryEntry>

    val provideNextBtnText: MutableLiveData<String>

    val isTimerRunning: LiveData<Boolean>

    val status: LoginType

    val showLoadingDialog: MutableLiveData<Boolean>

    val areaCode: String

    val countryCodeInt: String

    /**
     * The phone number joined with the selected country code.
     */
    val realPhoneNumWithCountryCode: String

    val providerLoginUser: MutableLiveData<StatusResult<String, MiddleLoginUser>>

    val back: MutableLiveData<Boolean>

    val hideToolbar: Boolean

    val inputAreaMarginTop: Int

    /**
     * True while the next button must not accept taps.
     */
    val isNextBtnDisabled: MutableLiveData<Boolean>
    /**
     * @return true if verified
     * return false if NOT verified
     * **/
    fun checkAllowNext(): Boolean

    /**
     * send sms code to specific phone number
     * **/
    fun sendSMSCode()

    /**
     * called when the sms code has been confirmed
     */
    fun onSmsCodeConfirmed()

    /**
     * navigate to another destination
     * */
    fun navigate(destId: Int, args: Bundle?) : Boolean

    /**
     * navigate to the prior fragment
     * */
    fun navigateUp(): Boolean
}
