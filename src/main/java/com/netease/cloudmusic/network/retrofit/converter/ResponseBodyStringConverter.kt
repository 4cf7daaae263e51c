/*
 * Turns an OkHttp response body into one string by reading all of it.
 */
package com.netease.cloudmusic.network.retrofit.converter

import okhttp3.ResponseBody

class ResponseBodyStringConverter : ResponseBodyConverter{
    override fun convert(body: ResponseBody): String {
        return body.string()
    }
}
