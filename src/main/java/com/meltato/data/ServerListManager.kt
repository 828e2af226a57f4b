/*
 * Keeps a primary server URL and a comma-separated mirror list in private SharedPreferences,
 * falling back to a built-in default when no primary is stored. fetchServerList downloads the list
 * on the IO dispatcher and, on success, passes it to updateServerList. updateServerList also
 * stamps the time that shouldFetch compares against a one-day interval.
 */
package com.meltato.data

import android.content.Context
import android.content.SharedPreferences
import com.meltato.purchase.network.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServerListManager(context: Context) {

    companion object {
        private const val KEY_PRIMARY = "primary_url"
        private const val KEY_MIRRORS = "mirror_urls"
        private const val KEY_LAST_FETCH = "last_fetch_ms"
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms.
         */
        private const val FETCH_INTERVAL_MS = 24L * 60 * 60 * 1000 // 24 hours

        val HARDCODED_DEFAULT: String
            get() = "https://primary.example"
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences("server_list", Context.MODE_PRIVATE)

    fun getPrimaryUrl(): String =
        prefs.getString(KEY_PRIMARY, null) ?: HARDCODED_DEFAULT

    // Primary server first, then the stored non-blank mirrors
    fun getAllUrls(): List<String>
        {
            val primary = getPrimaryUrl()
            // A stored value of "a, ,b" becomes [a, b], and a missing key gives no mirrors.
            val mirrors = prefs.getString(KEY_MIRRORS, null)
                ?.split(",")
                ?.map { it.trim() }
                ?.filter { it.isNotBlank() }
                ?: emptyList()
            return listOf(primary) + mirrors
        }

    fun shouldFetch(): Boolean {
        // Defaulting to 0 makes a list that was never fetched count as stale.
        val lastFetch = prefs.getLong(KEY_LAST_FETCH, 0)
        return System.currentTimeMillis() - lastFetch > FETCH_INTERVAL_MS
    }

    suspend fun fetchServerList(baseUrl: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val response = HttpClient.get("$baseUrl/api/servers")
            if (response.body == null || !response.success) return@withContext false

            val primary = HttpClient.extractJsonField(response.body, "primary")
            val servers = HttpClient.extractJsonArray(response.body, "servers")
            // Without a primary the whole response is rejected, and the stored values stay
            // unchanged.
            if (primary == null) return@withContext false
            // Dropping copies of the primary keeps getAllUrls from listing it twice.
            val mirrors = servers
                ?.filter { it != primary }
                ?: emptyList()

            updateServerList(primary, mirrors)
            true
        } catch (e: Exception) {
            // Any thrown failure returns false without writing preferences, so the fetch timestamp
            // is not advanced.
            false
        }
    }

    fun updateServerList(primary: String, mirrors: List<String>) {
        prefs.edit()
            .putString(KEY_PRIMARY, primary)
            .putString(KEY_MIRRORS, mirrors.joinToString(","))
            .putLong(KEY_LAST_FETCH, System.currentTimeMillis())
            .apply()
    }
}
