package unnamed

import android.util.Log

/** The app's logger: each line goes to the Android log under its tag. */
object AppLogger {
    /** The same logger, as the maintenance code reaches it (AppLog.shared). */
    val shared: AppLogger get() = this

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun error(tag: String, message: String, error: Throwable? = null) {
        Log.e(tag, message, error)
    }
}

typealias AppLog = AppLogger
