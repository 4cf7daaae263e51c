package com.netease.cloudmusic.common.framework2.meta

import com.netease.cloudmusic.INoProguard
import java.io.Serializable

/**
 * @force:size 页数
 * @force:cursor 下页游标
 */
data class Page(val size:Int, val cursor:String, var more:Boolean):Serializable,INoProguard
