/*
 * Declares a provider that may or may not supply a Retrofit instance.
 */
package com.netease.cloudmusic.inim

import com.netease.cloudmusic.INoProguard
import retrofit2.Retrofit

interface IRetrofitProvider : INoProguard {
    fun retrofit(): Retrofit?
}
