/*
 * Relative layout that clips its canvas to a rounded shape, read from its XML attributes, before
 * drawing its own content.
 */
package com.netease.cloudmusic.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.netease.cloudmusic.ui.clip.RoundedClipHelper

class RoundedRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * When this is null, drawing is left unclipped.
     */
    private val viewHelper: RoundedClipHelper? = RoundedClipHelper.fromAttributes(this, context, attrs)

    override fun onDraw(canvas: Canvas) {
        // Clipping comes before super.onDraw so that the layout's own drawing stays inside the
        // rounded shape.
        viewHelper?.clip(canvas)
        super.onDraw(canvas)
    }
}
