/*
 * Progress bar whose indeterminate drawable is the common_loading_progress animated vector, loaded
 * through AnimatedVectorDrawableCompat.
 */
package com.netease.cloudmusic.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/**
 *
 * Desc : Common loading animation refers to [com.netease.cloudmusic.common.R.drawable.common_loading_progress].
 *
 * It's an AnimatedVector.
 *
 * Run with [androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat].
 *
 */
class CommonLoadingProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        // create can return null, in which case the bar is left with no indeterminate drawable.
        indeterminateDrawable =
            AnimatedVectorDrawableCompat.create(getContext(), com.netease.cloudmusic.common.R.drawable.common_loading_progress)
    }
}
