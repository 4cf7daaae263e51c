/*
 * Clips a FrameLayout's drawing to rounded corners. The radius comes from the cornerRadius
 * attribute at inflation and can be reset later, and each change swaps the RoundedClipHelper that
 * onDraw applies.
 */
package com.netease.cloudmusic.live.hybrid.webview.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.netease.cloudmusic.live.hybrid.HybridStyleable
import com.netease.cloudmusic.ui.clip.RoundedClipHelper
import com.netease.cloudmusic.utils.DeviceUtils2

class RoundedFrameLayout : FrameLayout {
    private var clipper: RoundedClipHelper? = null

    /**
     * Only a real change touches the clipper: the old helper is disabled first, and a new one is
     * made only for a positive radius. For example, 0 to 16 creates one, while 16 to 0 only
     * disables the old one.
     */
    var cornerRadius: Int = 0
        set(value) {
            if (field != value) {
                clipper?.disableClip(this)
                if (value > 0) {
                    clipper = RoundedClipHelper.create(value, this)
                }
            }
            field = value
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(DeviceUtils2.ensureConfigContext(context), attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, HybridStyleable.RoundedFrameLayout, 0, 0).apply {
            cornerRadius = getDimensionPixelSize(HybridStyleable.RoundedFrameLayout_cornerRadius, 0)
        }.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping runs before super.onDraw, so the layout's own drawing falls inside the rounded
        // shape.
        clipper?.clip(canvas)
        super.onDraw(canvas)
    }
}
