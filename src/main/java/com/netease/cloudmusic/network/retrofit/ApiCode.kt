/*
 * Collects integer constants for response return codes. @Keep keeps the object and its names
 * through shrinking.
 */
package com.netease.cloudmusic.network.retrofit

import androidx.annotation.Keep

/**
 * 接口返回码常量
 */
@Keep
object ApiCode {
    /**
     * 参数错误
     */
    const val CODE_400_WRRONG_PARAM = 400

    /**
     * 未登录错误
     */
    const val CODE_401_UNAUTHORIZED = 401

    /**
     * 登出错误
     */
    const val CODE_301_LOGOUT = 301

    /**
     * 需要绑定手机号
     */
    const val CODE_318_NEED_PHONE_BIND = 318

    /**
     * No 2xx constant is defined here; success is decided by ApiResult's 200..299 range check.
     */
    const val CODE_404_NOT_FOUND = 404

    /**
     * 作弊请求
     */
    const val CODE_333_ANTI_CHEAT = 333

    /**
     * 作弊code，即4404
     */
    const val CODE_4404_ANTI_CHEAT = 4404

    /**
     * These negative codes fall outside 200..299, so an ApiResult carrying any of them reports
     * isSuccess as false.
     */
    const val DATA_URI_LIMIT = -444

    const val DATA_NFC_QPS_LIMIT = -447

    const val DATA_SERVICE_LIMIT = -445

    const val DATA_NFC_HF_LIMIT_USER = 405

    const val DATA_NFC_HF_LIMIT_IP = 406

    const val DATA_NFC_HF_CAPCHA_LIMIT_IP = 416

    const val DATA_NFC_HF_CAPCHA_LIMIT_USER = 415

    /**
     * waf
     */
    const val DATA_WAF = -461

    /**
     * 远程waf
     */
    const val DATA_REMOTE_WAF = -462

    const val DATA_CHEATING = -460

    const val DATA_DEMOTE_LIMIT = -448

    const val HTTP_CACHE_LIMIT = -446

    const val DATA_PRODUCT_ERROR = -494

    const val DATA_TIMEOUT = -601
}
