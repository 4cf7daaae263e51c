/*
 * Adds one query parameter, params, to the Uri and returns the rebuilt Uri. The parameter holds a
 * JSON object describing a profile, its follower and following counts, and a type.
 */
package com.netease.lookabroad.user.fragment

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.netease.lookabroad.appcommon.profile.Profile

/**
 * A userId that is not numeric becomes null. A null profile makes userId, nickname and isMe all
 * null.
 */
fun Uri.appendProfileParams(profile: Profile?, followerCnt: Long?, followingCnt: Long?, type: Int) =
        buildUpon().appendQueryParameter(
                "params",
                JSON.toJSONString(
                        mapOf(
                                "userId" to profile?.userId?.toLongOrNull(),
                                "nickname" to profile?.nickname,
                                "isMe" to profile?.isMe(),
                                "followerCount" to followerCnt,
                                "followingCount" to followingCnt,
                                "type" to type
                        )
                )
        ).build()
