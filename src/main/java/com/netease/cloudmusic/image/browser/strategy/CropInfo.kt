/*
 * Serializable crop settings with radio 1f and minimum sizes of 100 by default; the transient
 * Bundle and UCrop options are dropped when serialized.
 */
package com.netease.cloudmusic.image.browser.strategy

import android.os.Bundle
import com.netease.cloudmusic.INoProguard
import com.yalantis.ucrop.UCrop
import java.io.Serializable

class CropInfo : Serializable, INoProguard {
    var radio = 1f
    var minWidth = 100
    var minHeight = 100
    @Transient
    var optBundle: Bundle? = null
    @Transient
    var opt: UCrop.Options? = null
}
