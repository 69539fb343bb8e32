// Stand-in for the error reporter errors.report, which no registry serves: only the members this app calls.
package errors.report

import android.util.Log

object ErrorReporter {
    /** Writes the error message to the log. */
    @JvmStatic
    fun report(message: String?) {
        Log.e("ErrorReporter", message ?: "null")
    }
}
