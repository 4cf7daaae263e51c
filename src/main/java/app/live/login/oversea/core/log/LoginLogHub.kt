package app.live.login.oversea.core.log

import com.netease.live.login.interfaces.LoginErrorListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the login SDK's log lines to the registered listeners.
 */
object LoginLogHub {
    private val listeners = CopyOnWriteArrayList<LoginErrorListener>()

    fun register(listener: LoginErrorListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun log(message: String) {
        listeners.forEach { it.onError(message) }
    }
}
