package com.netease.cloudmusic.nim

import com.netease.play.nim.aidl.NimTransObj

internal class NimLogUtil {

    companion object {

        /**
         * Whether the IM operation the object reports succeeded: its success byte is 1.
         */
        fun isSuccess(obj: NimTransObj): Boolean = obj.isFlag

        fun isLogout(obj: NimTransObj): Boolean {
            // True only when the flag is exactly Boolean true; a missing extension map or key
            // counts as not logged out.
            return obj.localExtension?.get("param_logout_model") == true
        }

        // Joins the values pairwise as "key=value," entries
        @JvmStatic
        fun format(vararg values: Any): String {
            val sb = StringBuilder()
            var i = 0
            // Expects an even count: format("a", 1, "b", 2) gives "a=1,b=2,", and an odd count
            // throws on the unpaired last value.
            while (i < values.size) {
                sb.append(values[i]).append("=").append(values[i + 1]).append(",")
                i += 2
            }
            return sb.toString()
        }
    }


}
