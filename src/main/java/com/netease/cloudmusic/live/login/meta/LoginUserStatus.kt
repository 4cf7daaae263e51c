package com.netease.cloudmusic.live.login.meta

/**
 * Maps account states to integer codes compared against LoginUser.status.
 */
enum class LoginUserStatus(val item: Int) {
    WaitInit(0),
    Normal(1),
    Delete(2),
}
