// Stand-in for the logger util.log, which no registry serves: only the members this app calls.
package util.log

import android.util.Log

object Logger {
    /** Writes the message to the log. */
    @JvmStatic
    fun log(message: String) {
        Log.d("Logger", message)
    }
}
