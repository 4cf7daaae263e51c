package com.netease.lookabroad.appcommon.webview.imageresult

import android.app.Activity
import android.content.Intent
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.image.browser.strategy.ImageItem
import com.netease.cloudmusic.live.hybrid.activityresult.ActivityResultListener
import org.json.JSONObject

/**
 * Hands the image picker's result (request code 10014) to the page's file handlers as the
 * "onFileImageResult" event: the request's seq and, when an image was picked, its path.
 */
class ImageResultListener : ActivityResultListener {

    override fun handleActivityResult(bridgeManager: JsBridgeDispatcher, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != 10014) {
            return false
        }
        val result = JSONObject()
        data?.getStringExtra("rpc_seq")?.let { result.put("seq", it) }
        if (resultCode == Activity.RESULT_OK) {
            val picked = (data?.getSerializableExtra("res_data") as? ArrayList<*>)?.firstOrNull() as? ImageItem
            picked?.let { result.put("imagePath", it.url) }
        }
        bridgeManager.dispatchEvent("onFileImageResult", result.toString())
        return true
    }
}
