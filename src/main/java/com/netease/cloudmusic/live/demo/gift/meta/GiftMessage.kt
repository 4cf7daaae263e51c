/*
 * Models a chat message that announces a gift sent by a user, filled from IM JSON and shown as a
 * styled text line ending in the gift icon. parseFromJson looks the gift up through the gift panel
 * service, or builds a fallback Gift from the message fields, and then picks a batch level. merge
 * folds repeated sends of the same gift by the same sender into one count. needShow, needShowAnim,
 * hasAnim and preparedContent decide how the message is displayed from the gift type, the batch
 * info and whether the sender is the current user. makeClone copies fields into a new message and
 * shares the same gift and target list references.
 */
package com.netease.cloudmusic.live.demo.gift.meta

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable

import androidx.core.content.res.ResourcesCompat

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.image.loader.ImageCallback
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.graphics.DrawableCallback
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.ui.span.TextSpanBuilder
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.dialog.getString
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.gift.IGiftPanelService
import com.netease.play.gift.meta.BaseResource
import com.netease.play.gift.meta.BatchInfo
import com.netease.play.gift.meta.CommonResource
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PartyUserLite
import com.squareup.moshi.Json
import app.drawable.ImageDrawable

import org.json.JSONObject

class GiftMessage : BaseChatMessage(102) {
    var number: Int = 0
    /**
     * The id -1 makes isValidGift false until parseFromJson assigns a real gift.
     */
    var gift = Gift(id = -1)
    var giftWorth = 0L
    var popularityWorth = 0

    var readyToShow = false

    /**
     * A null list means merge does not compare targets at all.
     */
    @Json(name = "partyUserInfo")
    var targets: List<PartyUserLite>? = null

    /**
     * 批量档位，0 表示非批量
     */
    var batchLevel = 0

    /**
     * 仅在尚未设置时才会被赋值
     */
    var imageLoadedListener: ImageCallback? = null
        set(value) {
            // Once a listener is set, later assignments are ignored, including assigning null.
            if (field == null) {
                field = value
            }
        }

    var generated = false

    fun getBatchInfo(): BatchInfo? {
        return gift.getBatchInfo(batchLevel)
    }

    fun isBatch(): Boolean {
        return batchLevel != 0
    }

    //是否需要展示动画
    fun hasAnim(): Boolean {
        if (gift.isDynamic()) {
            return true
        }
        // Missing batch info for the current batchLevel counts as no animation.
        if (gift.isBatch()) {
            val batchInfo = getBatchInfo()
            if (batchInfo?.hasAnim() == true) {
                return true
            }
        }
        return false
    }

    override fun isValid(): Boolean {
        // Requires a gift id other than -1 and a non-null sender.
        return gift.isValidGift() && user != null
    }


    fun makeClone(): GiftMessage {
        val giftMessage = GiftMessage()
        giftMessage.time = time
        giftMessage.user = user
        giftMessage.uuid = uuid
        giftMessage.p2p = p2p

        giftMessage.number = number
        giftMessage.batchLevel = batchLevel
        giftMessage.generated = generated
        giftMessage.gift = gift
        giftMessage.giftWorth = giftWorth
        giftMessage.targets = targets
        giftMessage.readyToShow = readyToShow

        return giftMessage
    }

    /**
     * Returns false and changes nothing for the same instance, a different gift id or sender id,
     * or target lists that differ in size or in user id at any index. On success the counts add,
     * and the newer message's user, gift and time replace this one's. For example, count 3 merged
     * with a newer count 2 gives 5 with the other's time. This message keeps its own batchLevel
     * and targets.
     */
    fun merge(other: GiftMessage): Boolean {
        if (this === other) {
            return false
        }

        // Two null users compare equal here, because both userIds are null.
        if (this.gift.id != other.gift.id || this.user?.userId != other.user?.userId) {
            return false
        }

        val myTargets = this.targets
        val otherTargets = other.targets

        // If either target list is null, targets are skipped and the messages can still merge.
        if (myTargets != null && otherTargets != null) {
            if (myTargets.size != otherTargets.size) {
                return false
            }
            for (i in 0..myTargets.size - 1) {
                val myTarget = myTargets[i]
                val otherTarget = otherTargets[i]
                if (myTarget.userId != otherTarget.userId) {
                    return false
                }
            }
        }

        number = number + other.number
        if (time < other.time) {
            user = other.user
            gift = other.gift
            time = other.time
        }
        return true
    }

    /**
     * Dynamic gifts are never shown. A continuous gift from the current user that was not
     * generated is hidden when its batch info is missing or has num 1. user!! throws for
     * continuous gifts with no sender.
     */
    fun needShow(): Boolean {
        if (gift.isDynamic()) {
            return false
        }
        if (gift.isContinuous()) {
            if (user!!.isMe() && !generated) {
                val batchInfo = getBatchInfo()
                if (batchInfo == null || batchInfo.num == 1) {
                    return false
                }
            }
        }
        return true
    }

    //是否需要展示动画
    fun needShowAnim(): Boolean {
        if (gift.isContinuous()) {
            if (user!!.isMe() && !generated) {
                val batchInfo = getBatchInfo()
                // && binds tighter than ||, so the animation is skipped when batch info is null,
                // or when num is 1 with no animation.
                if (batchInfo == null || batchInfo.num == 1 && !batchInfo.hasAnim()) {
                    return false
                }
            }
        }

        return true
    }

    override fun parseFromJson(raw: MessageWrapper, content: JSONObject) {
        super.parseFromJson(raw, content)
        val id = content.optLong("giftId")
        giftWorth = content.optLong("giftWorth")
        number = content.optInt("count")
        popularityWorth = content.optInt("popularityWorth", 0)

        // A null result, from a missing service or an unknown id, triggers the fallback gift
        // below.
        var giftCopy = KRouter.getService(IGiftPanelService::class.java)?.getGift(id)

        //容灾，找不到礼物信息
        if (giftCopy == null) {
            val thumbInfo = CommonResource().apply { url = content.optString("giftIconUrl") }
            // A missing object becomes an empty string, which selects the icon-url fallback.
            val thumbJson: String = content.optJSONObject("thumbnailImg")?.toString() ?: ""
            val previewJson: String = content.optJSONObject("previewImg")?.toString() ?: ""
            val moshi = ServiceLocator.getService(INetworkService::class.java).moshi
            giftCopy = Gift(
                id = id,
                giftType = content.optInt("giftType"),
                name = content.optString("giftName"),
                worth = giftWorth,
                basicResource = BaseResource(
                    thumbnailImg = try {
                        // A parse exception or a null parse result falls back to the resource
                        // built from giftIconUrl.
                        if (thumbJson.isEmpty()) thumbInfo else moshi.adapter(CommonResource::class.java).fromJson(thumbJson) ?: thumbInfo
                    } catch (e: Exception) {
                        e.printStackTrace()
                        thumbInfo
                    },
                    previewImg = try {
                        // The preview also falls back to the icon thumbnail, not to a separate
                        // preview resource.
                        if (previewJson.isNotEmpty()) moshi.adapter(CommonResource::class.java).fromJson(previewJson) ?: thumbInfo else thumbInfo
                    } catch (e: Exception) {
                        e.printStackTrace()
                        thumbInfo
                    }
                )
            )
        }
        // An explicit batchLevel wins. Otherwise the last batch resource whose num equals count
        // supplies the level, else 0. For example, count 10 with an entry num 10 and level 2 gives
        // 2.
        if (content.has("batchLevel")) {
            batchLevel = content.optInt("batchLevel")
        } else {
            var level = 0
            giftCopy.batchResource?.findLast { number == it.num }?.let { batch ->
                level = batch.level
            }
            batchLevel = level
        }
        gift = giftCopy
    }

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence {
        val number = number
        val gift = gift
        var name = gift.name
        // The count appears in the name only above 1, through a formatted string resource.
        if (number > 1) {
            name = context.getString(R.string.gift_giftNameMultiNum, name, number.toString() + "")
        }
        val b = TextSpanBuilder()
        b.append("${getString(R.string.gift_sendPrefix)} ").textColor(Color.WHITE)
                .append("$name ").textColor(ResourcesCompat.getColor(context.resources, R.color.Blue3, null))
        val imageDrawable = ImageDrawable()
        imageDrawable.setPlaceholder(ResourcesCompat.getDrawable(context.resources, R.drawable.fake_img_placeholder, null))
        // A 20dp square fits the icon into the text line, and the placeholder shows until loading
        // finishes.
        imageDrawable.setBounds(0, 0, dipToPixels(20), dipToPixels((20)))
        imageDrawable.load(context, gift.iconUrl(), object : DrawableCallback {
            override fun onSuccess(drawable: Drawable) {
                // A successful load is passed to imageLoadedListener so the owner can redraw. On
                // failure the placeholder stays.
                imageLoadedListener?.onSuccess2(null, drawable)
            }

            override fun onFailure() {

            }
        })
        b.appendImage(imageDrawable)
                .align(2)
        return b.build()
    }

    /**
     * Ready when already marked ready or the gift is dynamic. Otherwise ready only when batch info
     * exists and its num is not 1.
     */
    override fun preparedContent(context: Context): Boolean {
        if (readyToShow) {
            return true
        }

        if (gift.isDynamic()) {
            return true
        }

        val batchInfo = getBatchInfo()
        return batchInfo != null && batchInfo.num != 1
    }
}
