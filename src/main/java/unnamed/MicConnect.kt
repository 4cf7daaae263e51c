/*
 * Offers a companion-level connect() that calls MicModule.init() without needing a MicConnect
 * instance.
 */
package unnamed

import com.netease.cloudmusic.micconnect.MicModule

class MicConnect {
    companion object MicConnectCompanion {
        fun connect() {
            MicModule.init()
        }
    }
}
