/*
 * Turns a gift message into either one animation or a cluster of animations. create chooses the
 * shape from the number of targets and the gift quantity. buildDynamicGift fills each entry with
 * the material file, gift name, target and count.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic.anim

import com.netease.cloudmusic.live.demo.gift.dynamic.DynamicClusterGift
import com.netease.cloudmusic.live.demo.gift.dynamic.DynamicGift
import com.netease.cloudmusic.live.demo.gift.meta.GiftMessage
import com.netease.play.gift.meta.PartyUserLite
import com.netease.play.gift.queue.dynamic.DynamicAnim

class GiftMessageAnimFactory : DynamicAnimProvider<GiftMessage> {
    private fun buildDynamicGift(message: GiftMessage, user: PartyUserLite?): DynamicGift {
        val gift = DynamicGift(message)
        val giftMeta = message.gift
        // For batch sends the batch material is used only when it is present and known. Otherwise
        // both branches fall back to the gift's basic resource material.
        val file = if (message.isBatch()) {
            val batchFile = message.getBatchInfo()?.commonMaterialFile
            if (batchFile == null || !batchFile.isKnown()) {
                giftMeta.basicResource?.commonMaterialFile
            } else {
                batchFile
            }
        } else {
            giftMeta.basicResource?.commonMaterialFile
        }

        // Missing material gives type 0, an empty url and md5, and a bottom of 0f.
        gift.type = file?.type ?: 0
        gift.url = file?.url ?: ""
        gift.md5 = file?.md5 ?: ""
        gift.bottom = file?.bottomF ?: 0f
        gift.giftName = giftMeta.name
        gift.target = user
        gift.num = message.number

        return gift
    }

    override fun create(message: GiftMessage): DynamicAnim<GiftMessage> {
        val count = message.number
        val users = message.targets

        val dynamicGift = when {
            // Several targets give one entry per target. For example, three targets with number 5
            // yield three entries, and each still carries num 5.
            users != null && users.size > 1 ->//多个目标，每个目标一个动画
                DynamicClusterGift(message, users.map { user ->
                    buildDynamicGift(message, user)
                })
            else ->
                (if (count > 1 && message.gift.isDynamic()) {//动态礼物数量大于1时，每个一个动画
                    // With one target or none, a dynamic gift sent 3 times gives three identical
                    // entries. Each is aimed at the first target, or at null if there is none.
                    DynamicClusterGift(message, (0 until count).map {
                        buildDynamicGift(message, if (users.isNullOrEmpty()) null else users[0])
                    })
                } else {
                    buildDynamicGift(message, if (users.isNullOrEmpty()) null else users[0])
                })
        }

        return dynamicGift
    }
}
