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

    private var liveRoomNo: Long = 0L

    // Read from dynamic; the setter only seeds dynamic when it is missing
    var popularity: Long = 0L
        get() = dynamic?.popularity ?: 0L
        set(value) {
            if (value != field) {
                field = value
                if (dynamic == null) {
                    dynamic = RoomDynamic()
                    dynamic?.popularity = value
                }
            }
        }


    var relation: RoomRelation? = null

    /**
     * A null relation or code matches neither 520 nor 522, so it yields false.
     */
    val isBlack: Boolean
        get() = relation?.code.let {
            it == 520 || it == 522
        }

    //主播未开播
    val isEnd: Boolean
        get() {
            // Every status other than 1 or -4 counts as ended; -4, the warning state, does not.
            return liveStatus != 1 && liveStatus != -4
        }

    val isWarning: Boolean
        get() = liveStatus == -4

    /**
     * Does nothing when relation or roomAuthority is null; a null argument leaves that field
     * unchanged.
     */
    fun syncRelation(
        subedAnchor: Boolean? = null,
        userRoomStatus: Int? = null
    ) {
        relation?.roomAuthority?.let {
            subedAnchor?.let {
                relation!!.roomAuthority!!.subedAnchor = subedAnchor
            }

            userRoomStatus?.let {
                relation!!.roomAuthority!!.userRoomStatus = userRoomStatus
            }
        }
    }

    fun getLiveRoomNo(): Long {
        return anchor.anchorNo
    }

    fun setLiveRoomNo(liveRoomNo: Long) {
        this.liveRoomNo = liveRoomNo
    }

    fun getId(): Long {
        return roomInfo.id
    }

    fun getRoomId(): String {
        return roomInfo.chatRoomId
    }

    fun getAnchorId(): Long {
        return anchor.userId.toLong()
    }

    fun getLiveType(): Int {
        return roomInfo.liveType
    }
}
