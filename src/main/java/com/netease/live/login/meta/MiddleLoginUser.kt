/*
 * User returned by the login calls. Every server field is nullable, and the three derived flags
 * compare status against MiddleUserAccountStatus codes.
 */
package com.netease.live.login.meta

import com.netease.cloudmusic.live.login.meta.ThreePartyProfile
import com.netease.cloudmusic.common.framework.AbsModel

/**
 * 用户数据
 */
data class MiddleLoginUser(
    val hasMobile: Boolean? = null,
    val userId: String? = null,
    val status: Int? = null,
    val redirectUrl: String? = null,
    val register: Boolean? = null,
    val loginFollowUpAction : Int? = null
) : AbsModel() {

    companion object {
        /**
         * 用户已注销，注销中状态
         */
        const val ACTION_LOG_OFF_ING = 1
    }

    /**
     * Declared outside the constructor, so it takes no part in the data-class equals, hashCode or
     * copy.
     */
    var threePartyLoginType : MiddleLoginType = MiddleLoginType.No

    var threePartyProfile : ThreePartyProfile? = null

    /**
     * A null status makes initialized, needInit and isAnonymous all false; for example, status 0
     * sets only needInit.
     */
    val initialized: Boolean
        get() = status != null && status == MiddleUserAccountStatus.Normal.status

    val needInit : Boolean
         get() = status != null && status == MiddleUserAccountStatus.WaitInit.status

    val isAnonymous : Boolean
        get() = status != null && status == MiddleUserAccountStatus.Anonymous.status
}
