/*
 * Rewraps any ShareContent2 as the OverseasShareContent type that ViewIntentLauncher casts its
 * content to.
 */
package com.netease.cloudmusic.live.overseas.checker

import com.netease.cloudmusic.share.framework.ShareContent2

class OverseasShareContent(content: ShareContent2) : ShareContent2(content)
