package com.netease.cloudmusic.core.ilink

/**
 * Supplies the value of a `${env...}` placeholder in a link; null leaves it to the current domain.
 */
interface EnvCustomizer {
    fun resolveEnv(key: String): String?
}
