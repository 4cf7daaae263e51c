/*
 * Local guide message of type 999998 that shows the multi-mic guide string and carries an
 * observable enabled flag starting at true.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.live.demo.R

class MultiMicGuideMessage : BaseChatMessage(999998) {
    /**
     * Because this is a var, assigning a new LiveData leaves observers attached to the old one.
     */
    var isEnabled = MutableLiveData(true)
    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        return context.getString(R.string.liveroom_multi_mic_guide)
    }
}
