package com.netease.cloudmusic.network

import android.app.Activity
import com.netease.cloudmusic.INoProguard

/**
 * 错误码拦截处理接口
 */
interface IErrorCodeHandler : INoProguard {

    /**
     * 登出
     */
    fun interceptToLoginOut()

    /**
     * 绑定手机
     */
    fun interceptToBindPhone(showDialog: Boolean?, context: Activity): Boolean

}
