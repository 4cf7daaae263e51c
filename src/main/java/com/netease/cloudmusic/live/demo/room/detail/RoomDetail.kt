/*
 * Models a loaded room from its RoomInfo, anchor Profile, optional dynamic counters and relation,
 * and derives status flags from liveStatus and the relation code. Ids and the live type are read
 * through roomInfo and anchor, and popularity is kept inside dynamic.
 */
package com.netease.cloudmusic.live.demo.room.detail

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.lookabroad.appcommon.profile.Profile

class RoomDetail(
    val roomInfo: RoomInfo,
    var anchor: Profile
) : AbsModel(), INoProguard {
    var dynamic: RoomDynamic? = null
    var liveStatus: Int = 0

    /**
     * The room number stamped when the detail was loaded; the anchor's number until then.
     */
    var liveRoomNo: Long = 0L
        get() = if (field != 0L) field else anchor.anchorNo

    // Read from dynamic; the setter writes into dynamic, creating it when missing
    var popularity: Long = 0L
        get() = dynamic?.popularity ?: 0L
        set(value) {
            // This compares against the getter, which reads dynamic, so setting 5 while dynamic is
            // null creates a RoomDynamic and stores 5 there.
            if (value != popularity) {
                field = value
                if (dynamic == null) {
                    dynamic = RoomDynamic()
                }
                dynamic?.popularity = value
            }
        }


    var relation: RoomRelation? = null

    val isBlack: Boolean
        get() = relation?.code.let {
            it == 520 || it == 522
        }

    //主播未开播
    val isEnd: Boolean
        get() {
            // Only 1 and -4 count as not ended, so -4 is both isWarning and not isEnd.
            return liveStatus != 1 && liveStatus != -4
        }

    val isWarning: Boolean
        get() = liveStatus == -4

    fun syncRelation(
        subedAnchor: Boolean? = null,
        userRoomStatus: Int? = null
    ) {
        // A null argument leaves its field unchanged, and the call does nothing when relation or
        // roomAuthority is missing.
        relation?.roomAuthority?.let {
            subedAnchor?.let {
                relation!!.roomAuthority!!.subedAnchor = subedAnchor
            }

            userRoomStatus?.let {
                relation!!.roomAuthority!!.userRoomStatus = userRoomStatus
            }
        }
    }

    val id: Long
        get() = roomInfo.id

    val roomId: String
        get() = roomInfo.chatRoomId

    val anchorId: Long
        get() = anchor.userId.toLong()

    val liveType: Int
        get() = roomInfo.liveType
}
