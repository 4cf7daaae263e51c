/*
 * Mutable holder of a room's synced stats, all starting at zero or an empty title; toString prints
 * all seven fields, quoting the title.
 */
package com.netease.cloudmusic.live.demo.sync.meta

import com.netease.cloudmusic.INoProguard

class RoomSyncInfo : INoProguard {
    var onlineNumber: Long = 0L
    var fansClubCount: Int = 0
    var popularity: Long = 0L
    var dayIncome: Double = 0.0  // 播主日收入
    var pollingTime: Long = 0
    var title: String = ""
    var dayRank: Int = 0

    override fun toString(): String {
        return "RoomSyncInfo(onlineNumber=$onlineNumber, fansClubCount=$fansClubCount, popularity=$popularity, dayIncome=$dayIncome, pollingTime=$pollingTime, title='$title', dayRank=$dayRank)"
    }


}
