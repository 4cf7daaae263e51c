package com.netease.cloudmusic.live.login.urs

import com.netease.cloudmusic.INoProguard

/**
 * Holds URS error codes; CodeError is checked on SMS-verify failures.
 */
class URSError {
    enum class VerifySMSCode(val item: Int) : INoProguard {
        CodeError(413)
    }
}
