/*
 * Maps numeric error codes to localized strings read through the application context, with
 * separate tables for title, message and action text. Any code missing from a table returns an
 * empty string without reading resources.
 */
package app.res

import com.netease.cloudmusic.common.AppContext
import com.netease.live.login.ResIds

object ErrorTextProvider {

    @JvmStatic
    fun getTitleText(code: Int): String {
        val resId = when (code) {
            411 -> ResIds.errorText411
            412 -> ResIds.errorText412
            413 -> ResIds.errorText413
            423 -> ResIds.errorText423
            else -> return ""
        }
        return AppContext.getInstance().getString(resId)
    }

    @JvmStatic
    fun getMessageText(code: Int): String {
        val resId = when (code) {
            // Codes share texts: 411 and 413 both use the 411 string, and 414 through 419 share
            // one string.
            411, 413 -> ResIds.errorText411
            412 -> ResIds.errorText412
            414, 415, 416, 417, 418, 419 -> ResIds.errorText414To419
            432 -> ResIds.errorText432
            else -> return ""
        }
        return AppContext.getInstance().getString(resId)
    }

    @JvmStatic
    fun getActionText(code: Int): String {
        val resId = when (code) {
            413 -> ResIds.errorText413
            422 -> ResIds.errorText422
            412 -> ResIds.errorText412
            415 -> ResIds.errorText415
            else -> return ""
        }
        return AppContext.getInstance().getString(resId)
    }
}
