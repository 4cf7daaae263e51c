/*
 * Declares an app-owned subclass of the androidx FileProvider that adds no behavior.
 */
package com.netease.cloudmusic.utils

import androidx.core.content.FileProvider

class CommonFileProvider:FileProvider()
