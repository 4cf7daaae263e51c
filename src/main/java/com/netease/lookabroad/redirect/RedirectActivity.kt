/*
 * Forwards the launching intent's data URI to KRouter when one is present, then finishes straight
 * away, so the activity never stays on screen.
 */
package com.netease.lookabroad.redirect

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.netease.lookabroad.appcommon.router.KRouter

class RedirectActivity : AppCompatActivity(0) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.apply {
            Log.e("RedirectActivity", "data: $data")
            if (data != null) {
                // the host is read but not used for routing
                data?.host
                KRouter.route(this@RedirectActivity, data!!, 1)
            }
        }
        finish()
    }

}
