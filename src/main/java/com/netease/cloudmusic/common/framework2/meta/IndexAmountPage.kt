/*
 * Describes one page of an indexed list with its page number, page count and record count.
 */
package com.netease.cloudmusic.common.framework2.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * @force:size 页数
 * @force:cursor 下页游标
 */
data class IndexAmountPage(val size:Int,
                           val cursor:String?,
                           val current:Int, //当前页号
                           var total:Int,//总页数
                           val recordCount: Int //记录数
)
    :Serializable,INoProguard{
    /**
     * For example, current 3 of total 5 gives true, and 5 of 5 gives false.
     */
    fun hasMore(): Boolean = current < total
}
