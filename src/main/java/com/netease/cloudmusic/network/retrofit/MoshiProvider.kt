package com.netease.cloudmusic.network.retrofit

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The app's Moshi instances: create() builds a new one, the other accessors share one instance.
 */
object MoshiProvider {
    private val shared: Moshi by lazy { create() }

    @JvmStatic
    fun create(): Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    @JvmStatic
    fun getMoshi(): Moshi = shared

    @JvmStatic
    fun moshi(): Moshi = shared

    @JvmStatic
    fun getDefault(): Moshi = shared
}
