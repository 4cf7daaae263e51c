/*
 * Wraps a gift event as a GiftMeta queue entry for the slot widget, built either from explicit
 * parts or from a GiftMessage. Entries match by gift, sender and target name through getKey and
 * isSameKind. Merging only takes over the newer sender, and createCopy rebuilds an entry with type
 * 102 and the same sender, batch level and target name.
 */
package com.netease.cloudmusic.live.demo.gift.slot.widget

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.gift.meta.GiftMessage
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.Packable
import com.netease.play.gift.meta.PartyUserLite
import com.netease.play.gift.queue.GiftMeta

class GiftMessageSlotItem : GiftMeta {
    var user: Profile
        private set
    private var targets: List<PartyUserLite>? = null
    private var targetName: String = ""
    private val batchLevel: Int

    constructor(type: Int, duration: Long, user: Profile, count: Int, packable: Packable?, batchLevel: Int, targetName: String) : super() {
        this.type = type
        this.duration = duration
        this.user = user
        // The sender's own gifts get priority 100 and everyone else's get 101.
        this.priority = if (user.isMe()) 100 else 101
        this.packable = packable
        this.count = count
        this.batchLevel = batchLevel
        this.targetName = targetName
    }

    constructor(msg: GiftMessage) : super() {
        type = 102
        packable = msg.gift
        count = msg.number
        batchLevel = msg.batchLevel
        targets = msg.targets
        // A missing sender becomes a placeholder profile with id 0 and the unknown-user string as
        // nickname, so user is never null.
        user = msg.user ?: Profile(0).apply {
            nickname = AppContext.getInstance().getString(ResIds.commonUnknownUser)
        }
        if (!msg.targets.isNullOrEmpty() && msg.targets!!.isNotEmpty()) {
            targetName = msg.targets!![0].nickname ?: ""
        }
    }

    override fun onMerged(other: GiftMeta) {
        if (other is GiftMessageSlotItem) {
            user = other.user
        }
    }

    override fun getDisplaySeconds() = batchLevel

    override fun getDisplayMillis() = 500L

    override fun isInstant() = false

    override fun getGiftId(): Long = packable?.id ?: 0L

    /**
     * True when the gift's batch entry for batchLevel has a num other than 1; a missing entry
     * counts as 1, which yields false.
     */
    override fun isForever() = (getItem<Gift>().getBatchInfo(batchLevel)?.num ?: 1) != 1

    /**
     * For example, gift id 7 from user 42 gives "7_42"; a null packable gives gift id 0.
     */
    override fun getKey() = "${getGiftId()}_${user.userId}"

    /**
     * If other is not this class, its target name reads as null and never equals the non-null
     * targetName, so the && stops before the !! cast.
     */
    override fun isSameKind(other: GiftMeta?): Boolean = super.isSameKind(other) && targetName == (other as? GiftMessageSlotItem)?.targetName && user.userId == (other as? GiftMessageSlotItem)!!.user.userId

    override fun createCopy(count: Int): GiftMeta = GiftMessageSlotItem(102, duration, user, count, packable, batchLevel, targetName)
}
