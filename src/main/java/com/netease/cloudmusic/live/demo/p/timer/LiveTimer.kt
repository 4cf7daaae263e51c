/*
 * Shows elapsed live time in a Chronometer with a small coloured dot before it. The constructor
 * registers a stop callback on the owner, builds the dot, sets the base to now and starts the
 * clock, and the tick listener replaces the default text with HH:mm:ss.
 */
package com.netease.cloudmusic.live.demo.p.timer

import com.netease.cloudmusic.utils.attachObserver
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.SystemClock
import android.widget.Chronometer
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.utils.NeteaseMusicUtils
import com.netease.cloudmusic.utils.attach
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class LiveTimer(val liveTime: Chronometer, owner: LifecycleOwner) {
    init {
        owner.attachObserver { liveTime.stop() }

        val drawable = ShapeDrawable()
        drawable.shape = OvalShape()
        // setCompoundDrawables draws with the drawable's own bounds, so without these the dot
        // would have no size; here it is 4dp square.
        drawable.setBounds(
            0, 0, NeteaseMusicUtils.dpToPx(
                4f
            ), NeteaseMusicUtils.dpToPx(
                4f
            )
        )
        drawable.paint.color = ContextCompat.getColor(liveTime.context, ColorRes2.liveDot)
        liveTime.setCompoundDrawables(drawable, null, null, null)

        liveTime.base = SystemClock.elapsedRealtime()
        liveTime.start()
        liveTime.setOnChronometerTickListener { updateTime(it) }
    }


    private fun updateTime(chronometer: Chronometer) {
        val elapsedMillis = SystemClock.elapsedRealtime() - chronometer.base
        val date = Date(elapsedMillis)
        val formatter = SimpleDateFormat("HH:mm:ss", Locale.US)
        // UTC keeps the device's zone offset out of the hours: 3,725,000 ms elapsed formats as
        // 01:02:05.
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        liveTime.text = formatter.format(date)
    }
}
