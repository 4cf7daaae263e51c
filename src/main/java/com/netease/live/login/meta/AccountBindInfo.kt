/*
 * One entry of the account-bind list, compared during list diffing through the two AbsModel
 * overrides.
 */
package com.netease.live.login.meta

import com.netease.cloudmusic.common.framework.AbsModel

/**
 * 账号绑定列表信息
 */
data class AccountBindInfo(
    val id: Long = 0,
    val  accountName: String = "",
    val type: Int = MiddleLoginType.UNKNOWN.type,
    val createTime: Long = 0,
    val showName: String = ""
) : AbsModel() {

    /**
     * Compares all five constructor fields, and returns false for any other type.
     */
    override fun areContentsTheSame(compareTo: Any?): Boolean {
        if (compareTo !is AccountBindInfo) {
            return false
        }
        return id == compareTo.id
                && accountName == compareTo.accountName
                && type == compareTo.type
                && createTime == compareTo.createTime
                && showName == compareTo.showName
    }

    /**
     * Identity rests on id alone, so two entries with the same id but different names count as one
     * item whose contents changed.
     */
    override fun areItemsTheSame(compareTo: Any?): Boolean {
        if (compareTo !is AccountBindInfo) {
            return false
        }
        return id == compareTo.id
    }

}
