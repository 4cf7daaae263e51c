/*
 * Declares suspend Retrofit endpoints that return results wrapped in ApiResult: the selected
 * playlist, a song's origin info and accompaniment detail. Each is a form-encoded POST whose
 * fields come from a map supplied by the caller.
 */
package com.netease.cloudmusic.live.ademo.music.vm

import com.netease.cloudmusic.live.ademo.music.meta.CMAccompanimentRepository
import com.netease.cloudmusic.live.ademo.music.meta.CMMusicRepository
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MusicApi {

    /**
     * 歌单（已选）
     */
    @FormUrlEncoded
    @POST("livestream/accompaniment/anchor/new/playlist/get/all")
    suspend fun getSelectedPlaylist(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResult<List<MusicInfo>>

    /**
     * @param params {songId:xx}
     */
    @FormUrlEncoded
    @POST("livestream/accompaniment/anchor/song/origin/info")
    suspend fun getSongOriginInfo(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResult<CMMusicRepository>


    /**
     * detail info for accompaniment songs.
     *
     * @param params {songId:xx}
     */
    @FormUrlEncoded
    @POST("blastoise/song/accompany/detail")
    suspend fun getAccompanimentDetail(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): ApiResult<CMAccompanimentRepository>


}
