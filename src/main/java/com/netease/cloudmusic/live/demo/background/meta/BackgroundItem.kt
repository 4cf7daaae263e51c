/*
 * Builds the fallback background item, choosing one of two image sets by whether the app runs
 * against the production domain. Each call constructs a new item, so a caller that changes it
 * affects no other caller.
 */
package com.netease.cloudmusic.live.demo.background.meta

import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.lookabroad.appcommon.config.domain.DomainConfig

/**
 * The domain check is made on every call rather than cached, so later calls follow the current
 * domain setting.
 */
fun defaultBackground() = if (DomainConfig.getInstance().isProductionDomain) {
    BackgroundItem(
        "http://p11.image-cdn.example/obj/demoAssetBucket/1000000001/aa01/20211121/bgstartlivedefault.png",
        "http://p11.image-cdn.example/obj/demoAssetBucket/1000000001/aa01/20211121/bgstartlivedefault.png"
    ).also {
        // BackgroundStore.onBackgroundBanned matches items by this key, both for the stored
        // background and for database rows.
        it.localUploadNosKey = "s3-apsoutheast1-online-sampleimg/obj/demoAssetBucket/1000000001/aa01/20211121/bgstartlivedefault.png"
        // Both branches set the same materialId; only the image URLs and the key differ.
        it.materialId = 9223372036854675807L
    }
} else {
    BackgroundItem(
        "http://p1.test-cdn.example/s3-apsoutheast1-test-sampleimg/obj/demoTestBucket/1000000002/bb02/20211205/default_background.jpg",
        "http://p1.test-cdn.example/s3-apsoutheast1-test-sampleimg/obj/demoTestBucket/1000000002/bb02/20211205/default_background.jpg"
    ).also {
        it.localUploadNosKey = "s3-apsoutheast1-test-sampleimg/obj/demoTestBucket/1000000002/bb02/20211205/default_background.jpg"
        it.materialId = 9223372036854675807L
    }
}
