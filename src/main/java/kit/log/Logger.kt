package kit.log

import android.util.Log

/** The app's one-line debug log. */
fun logger(message: String) {
    Log.d("kit", message)
}
