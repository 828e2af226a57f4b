package unnamed

import android.os.SystemClock
import android.util.Log

/** Measures how long tagged operations take and logs them. */
object PerformanceMonitor {
    private const val TAG = "Performance"
    private val startedAt = mutableMapOf<String, Long>()

    fun start(tag: String) {
        synchronized(startedAt) { startedAt[tag] = SystemClock.elapsedRealtime() }
    }

    /** Logs the event and returns the milliseconds since start(tag), or null without a start. */
    fun event(tag: String, details: String): Long? {
        val started = synchronized(startedAt) { startedAt[tag] } ?: return null
        val duration = SystemClock.elapsedRealtime() - started
        Log.d(TAG, "$tag $details ${duration}ms")
        return duration
    }

    fun slow(tag: String, thresholdMs: Long, durationMs: Long) {
        Log.w(TAG, "$tag took ${durationMs}ms (over ${thresholdMs}ms)")
    }
}
