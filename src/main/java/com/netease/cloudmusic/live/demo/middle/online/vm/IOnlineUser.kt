/*
 * Online list item: a string user id plus a mutable list index.
 */
package com.netease.cloudmusic.live.demo.middle.online.vm

import com.netease.cloudmusic.common.framework.ICompare

interface IOnlineUser : ICompare {

    val uId: String

    var index: Int
}
