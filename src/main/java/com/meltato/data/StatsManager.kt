/*
 * Counts trainings and competitions as they happen and tracks the highest athlete total, then
 * reports them to a license stats endpoint. Callers bump the counters locally. syncWithServer runs
 * on the IO dispatcher and refreshes the server list when ServerListManager says it is due. It
 * then posts a hand-built JSON body through HttpClient.postWithFallback across all known URLs. The
 * counters are zeroed only after a reported success, so failed syncs keep accumulating.
 */
package com.meltato.data

import android.content.Context
import android.content.SharedPreferences
import com.meltato.purchase.network.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Counters persist in the private "meltato_stats" preferences until a successful sync zeroes them
 * all.
 */
class StatsManager(context: Context) {
    
    companion object {
        private const val KEY_TRAININGS = "trainings_count"
        private const val KEY_COMPETITIONS = "competitions_count"
        private const val KEY_ATHLETES = "athletes_count"
    }
    
    private val prefs: SharedPreferences = context.getSharedPreferences("meltato_stats", Context.MODE_PRIVATE)
    private val serverListManager = ServerListManager(context)
    
    data class UsageStats(
        val trainingsCount: Int,
        val competitionsCount: Int,
        val athletesCount: Int
    )
    
    fun getStats(): UsageStats {
        return UsageStats(
            trainingsCount = prefs.getInt(KEY_TRAININGS, 0),
            competitionsCount = prefs.getInt(KEY_COMPETITIONS, 0),
            athletesCount = prefs.getInt(KEY_ATHLETES, 0)
        )
    }
    
    fun hasUnsyncedData(): Boolean {
        return prefs.getInt(KEY_TRAININGS, 0) > 0 ||
               prefs.getInt(KEY_COMPETITIONS, 0) > 0 ||
               prefs.getInt(KEY_ATHLETES, 0) > 0
    }
    
    fun incrementCompetitions() {
        val current = prefs.getInt(KEY_COMPETITIONS, 0)
        prefs.edit().putInt(KEY_COMPETITIONS, current + 1).apply()
    }
    
    fun incrementTrainings() {
        val current = prefs.getInt(KEY_TRAININGS, 0)
        prefs.edit().putInt(KEY_TRAININGS, current + 1).apply()
    }
    
    /**
     * Keeps the largest total seen rather than adding to it: with 12 stored, a total of 10 is
     * ignored and 15 replaces it.
     */
    fun updateAthletes(totalCount: Int) {
        val current = prefs.getInt(KEY_ATHLETES, 0)
        if (totalCount > current) {
            prefs.edit().putInt(KEY_ATHLETES, totalCount).apply()
        }
    }
    
    suspend fun syncWithServer(userId: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // Having nothing to report counts as success, so no network call is made when all
            // three counters are zero.
            if (!hasUnsyncedData()) return@withContext true

            if (serverListManager.shouldFetch()) {
                serverListManager.fetchServerList(serverListManager.getPrimaryUrl())
            }
        } catch (e: Exception) {
            return@withContext false
        }

        try {
            val stats = getStats()
            // The counts are inserted as raw numbers; only userId is a string, so only it goes
            // through escapeJson.
            val jsonBody = """
                {
                    "userId": "${escapeJson(userId)}",
                    "trainingsCount": ${stats.trainingsCount},
                    "competitionsCount": ${stats.competitionsCount},
                    "athletesCount": ${stats.athletesCount}
                }
            """.trimIndent()

            val fallbackResult = HttpClient.postWithFallback(
                endpoint = "/api/licenses/stats",
                jsonBody = jsonBody,
                urls = serverListManager.getAllUrls()
            )

            // resetAll clears the counters that were just sent; an unsuccessful result falls
            // through to the final false.
            if (fallbackResult.success) {
                resetAll()
                return@withContext true
            }
        } catch (e: Exception) {
            // Counters are kept for the next sync attempt
        }
        false
    }
    
    private fun resetAll() {
        prefs.edit().apply {
            putInt(KEY_TRAININGS, 0)
            putInt(KEY_COMPETITIONS, 0)
            putInt(KEY_ATHLETES, 0)
            apply()
        }
    }

    /**
     * Backslashes are escaped before quotes so the backslashes added for quotes are not doubled,
     * for example a"b becomes a\"b.
     */
    private fun escapeJson(s: String): String {
        return s.replace("\\", "\\\\").replace("\"", "\\\"")
    }
}
