/*
 * Sends a platform's share outcome to the hosting activity's ShareViewModel, which
 * OverseaShareActivity observes and broadcasts. If the context is not a FragmentActivity, the
 * result is dropped.
 */
package com.netease.cloudmusic.live.overseas

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.share.framework.BasePlatform

internal fun BasePlatform.postNotificationResult(context: Context, result: Int, code:Int= 0, message: String? =null){
    (context as? FragmentActivity)?.let { ac->
        ViewModelProvider(ac)[ShareViewModel::class.java].postResult(ShareResult(platformId,result,code,message))
    }

}
