/*
 * Holds a string resource id for a title, defaulting to a shared home value.
 */
package com.netease.lookabroad.home.meta

import androidx.annotation.StringRes
import com.netease.lookabroad.home.interf.HomeDefaultValues

data class CommonTitleMeta(
    @StringRes val titleRes: Int = HomeDefaultValues.defaultTitleRes,
)
