/*
 * Models one gift as a data class with its identity, type, flag bits, display text and optional
 * image, batch and tag resources. Flag bits are read through GiftFlag and combined with the batch
 * list to decide whether the gift is batch, continuous or dynamic. Setting batchResource
 * recomputes hasContinuousBatch, which isContinuous reads. delete and updateIfNeeded pass the
 * animation file to ImageLoader2.
 */
package com.netease.play.gift.meta

import android.app.Activity
import android.graphics.drawable.Drawable
import android.util.Log
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback
import com.netease.play.gift.GiftFlag
import java.io.Serializable

data class Gift(
    override val id: Long,
    val giftType: Int = 0,
    var giftFlag: Int = 0,
    var name: String = "",
    var description: String = "",
    var tag: String? = "",
    var worth: Long = 0,
    var basicResource: BaseResource? = null,
    var giftTags: List<GiftTags>? = null,
    var giftTagsV2: List<GiftTags>? = null,
    var attrsMap: AttrsMap? = null,
    var skipVo: SkipVo? = null,
    var bannerInfo: BannerInfo? = null
) : INoProguard, Serializable, Packable {

    /**
     * Only this setter recomputes hasContinuousBatch: a list with nums 10 and 1 gives true, while
     * null or an empty list gives false.
     */
    var batchResource: List<BatchInfo>? = null
        set(value) {
            field = value
            // 是否包含连续赠送资源
            // num == 1 表示连续赠送,
            hasContinuousBatch = value?.any { it.num == 1 } ?: false

        }

    // 是否包含连续赠送资源
    // num == 1 表示连续赠送,
    var hasContinuousBatch: Boolean = false

    // 动态礼物：重新提交其动画资源的加载请求
    fun delete() {
        if (isDynamic()) {
            // isDynamic has just confirmed that basicResource and commonMaterialFile are non-null,
            // so these assertions do not throw here.
            val resFile = basicResource!!.commonMaterialFile!!
            ImageLoader2.getInstance().load(
                ImageRequest2.create(resFile.type)
                    .setTag(resFile.url)
                    .setUrl(resFile.md5)
                    .setProgressive(true)
            )
        }
    }

    fun getBatchInfo(level: Int): BatchInfo? {
        // Returns the first entry with a matching level, so an earlier duplicate wins, and returns
        // null when there is no list or no match.
        return batchResource?.firstOrNull { it.level == level }
    }

    fun iconMd5(): String {
        // This and the other url and md5 accessors return an empty string when any link in the
        // chain is missing.
        return basicResource?.thumbnailImg?.md5 ?: ""
    }

    fun iconUrl(): String {
        return basicResource?.thumbnailImg?.url ?: ""
    }

    // 可批量赠送的礼物
    fun isBatch(): Boolean {
        // A null or empty batch list gives false even when the flag is set.
        return GiftFlag.isBatch(giftFlag) && (batchResource?.size ?: 0) > 0
    }

    // 盲盒
    fun isBlindBox(): Boolean {
        return giftType == 203
    }

    // 连续赠送的礼物
    fun isContinuous(): Boolean {
        // With no batch list, the flag alone decides; with a list, even an empty one, an entry
        // with num 1 is also needed.
        return GiftFlag.isContinuous(giftFlag) && (batchResource == null || hasContinuousBatch)
    }

    fun isDynamic(): Boolean {
        return GiftFlag.isDynamic(giftFlag)
                && basicResource?.commonMaterialFile?.hasAnim() ?: false
    }

    // 已知礼物
    fun isKnown(): Boolean {
        return giftType == 1
    }

    fun previewMd5(): String {
        return basicResource?.previewImg?.md5 ?: ""
    }

    fun previewUrl(): String {
        return basicResource?.previewImg?.url ?: ""
    }

    // 动画资源的md5有变化（或要求检查动态礼物）时，重新加载动画资源
    fun updateIfNeeded(other: Gift, check: Boolean) {
        val app = AppContext.getInstance()
        val materialMd5 = basicResource?.commonMaterialFile?.md5
        val otherMaterialMd5 = other.basicResource?.commonMaterialFile?.md5
        // Two null md5 values compare equal and cause no reload; check forces a reload of dynamic
        // gifts even when the md5 is unchanged.
        if (materialMd5 != otherMaterialMd5 ||
            (check && isDynamic())) {
            // Nothing is loaded when this gift lacks basicResource or commonMaterialFile,
            // even if only the other gift's md5 differs.
            val commonMaterialFile = basicResource?.commonMaterialFile ?: return
            // Loads this gift's file, not the other gift's, and the callback only logs the
            // outcome.
            ImageLoader2.getInstance().load(
                ImageRequest2.create(commonMaterialFile.type)
                    .setTag(commonMaterialFile.url)
                    .setUrl(commonMaterialFile.md5)
                    .setFadeIn(true)
                    .setCallback(object: WeakContextCallback(app) {
                        override fun onFailure(request: ImageRequest2, throwable: Throwable) {
                            Log.d("Gift", ">>> anim, md5=${commonMaterialFile.md5} failed")
                        }

                        override fun onSuccess2(request: ImageRequest2, drawable: Drawable) {
                            Log.d("Gift", ">>> anim, md5=${commonMaterialFile.md5} end")
                        }
                    })
            )
        }
    }
}
