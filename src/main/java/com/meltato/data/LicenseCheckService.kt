/*
 * Checks the app's license with a server and stores the result in the saved settings. Both public
 * entry points load the settings once and pass them to performServerCheck. That method posts the
 * user ID and coach profile to the license-check endpoint, pulls the nested "license" and "user"
 * objects out of the reply by counting braces, and saves the status, plan and expiry. A timestamp
 * in the companion object is shared by every instance, so any successful check silences non-forced
 * checks for the next ten seconds. Results come back as Pair(success, error message).
 */
package com.meltato.data

import android.content.Context
import android.util.Log
import com.meltato.purchase.network.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Сервис проверки лицензии.
 *
 * Вызывает POST /api/licenses/check с userId и профилем тренера и сохраняет полученный статус лицензии.
 *
 * Используемые поля ответа сервера:
 * {
 *   "user": { "userId": "..." },
 *   "license": { "status": "...", "planCode": "...", "proExpiresAt": "..." }
 * }
 */
class LicenseCheckService(
    private val context: Context,
    private val settingsRepository: SettingsRepository
) {

    /**
     * This state lives in the companion, so all instances in the process share it. The timestamp
     * starts at 0, so the first check is never throttled.
     */
    companion object {
        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
         */
        private const val ONE_DAY_MS = 24L * 60 * 60 * 1000
        /** Throttle для серверных проверок (10 сек) */
        private const val CHECK_THROTTLE_MS = 10_000L
        /** Время последней успешной проверки */
        @Volatile private var lastSuccessfulCheckTimeMs = 0L
    }

    // ==================== Извлечение JSON ====================

    /**
     * Найти вложенный объект по ключу в JSON строке.
     * Пример: extractJsonObjectByKey(json, "license") → содержимое объекта license без внешних скобок
     */
    private fun extractJsonObjectByKey(json: String, key: String): String? {
        // Matches the quoted key, optional spaces, a colon and an opening brace. The first match
        // in the text wins, even if it sits inside some other object.
        val pattern = "\"$key\"\\s*:\\s*\\{".toRegex()
        val matchResult = pattern.find(json) ?: return null
        // Scanning starts just after the opening brace, so the depth begins at 1.
        val startIdx = matchResult.range.last + 1
        var braceCount = 1
        var endIdx = startIdx
        // Each '{' adds one to the depth and each '}' takes one away. The scan stops at depth 0 or
        // at the end of the string.
        while (endIdx < json.length && braceCount > 0) {
            when (json[endIdx]) {
                '{' -> braceCount++
                '}' -> braceCount--
            }
            endIdx++
        }
        // endIdx is one past the closing brace, so the brace is dropped. For
        // {"license":{"status":"PRO"}} this gives "status":"PRO". Unbalanced input gives null.
        return if (braceCount == 0) json.substring(startIdx, endIdx - 1) else null
    }

    // ==================== Парсинг дат ====================

    /** Парсит ISO дату (с 'Z' или без, с миллисекундами или без) */
    private fun parseDate(s: String): Date? {
        // Формат без Z с секундами: "2026-07-08T00:00:00"
        runCatching { return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(s) }
        // Формат с миллисекундами: "2026-07-08T00:00:00.123Z"
        runCatching { return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).parse(s) }
        // Формат с секундами и Z: "2026-07-08T00:00:00Z"
        runCatching { return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).parse(s) }
        // Reached only when all three formats throw. parse(String) accepts a leading match, so the
        // first pattern already takes strings that have milliseconds or a trailing Z.
        return null
    }

    // ==================== Единый метод проверки на сервере ====================

    /**
     * Проверяет лицензию на сервере: отправляет userId + профиль и сохраняет полученный статус.
     *
     * Тело запроса:
     * { "userId": "...", "coachName": "...", "phone": "...", "email": "...", "city": "...", "club": "...", "platform": "android", "emailVerified": ... }
     *
     * Ответ сервера содержит user + license.
     */
    private suspend fun performServerCheck(settings: Settings, force: Boolean = false): Pair<Boolean, String?> {
        // All network and storage work runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                if (!force) {
                    // Example: last success at 1,000,000 ms and a call at 1,007,000 ms gives an
                    // elapsed time of 7,000 ms, under 10,000 ms, so the call reports success
                    // without a request. force skips this check.
                    val elapsed = System.currentTimeMillis() - lastSuccessfulCheckTimeMs
                    if (elapsed < CHECK_THROTTLE_MS) {
                        return@withContext Pair(true, null)
                    }
                }

                // A blank configured URL means the server list is used instead.
                val serverUrlHint = settings.serverUrl.takeIf { !it.isBlank() }

                // Only double quotes get a backslash, so each value stays inside its JSON string.
                val safeName = settings.coachName.replace("\"", "\\\"")
                val safePhone = settings.coachPhone.replace("\"", "\\\"")
                val safeEmail = settings.coachEmail.replace("\"", "\\\"")
                val safeCity = settings.coachCity.replace("\"", "\\\"")
                val safeClub = settings.coachClub.replace("\"", "\\\"")

                // Передаём userId только если он уже назначен
                val jsonBody = buildString {
                    append("{")
                    // A null or blank userId leaves the field out. A user ID returned by the
                    // server is adopted later in this method.
                    if (!settings.userId.isNullOrBlank()) {
                        append("\"userId\":\"${settings.userId}\",")
                    }
                    append("\"coachName\":\"$safeName\",")
                    append("\"phone\":\"$safePhone\",")
                    append("\"email\":\"$safeEmail\",")
                    append("\"city\":\"$safeCity\",")
                    append("\"club\":\"$safeClub\",")
                    append("\"platform\":\"android\",")
                    // Written without quotes and as the last field, so it has no trailing comma.
                    append("\"emailVerified\":${settings.emailVerified}")
                    append("}")
                }

                // A configured URL is used alone. Otherwise every URL from ServerListManager is
                // passed on.
                val urls = if (serverUrlHint != null) {
                    listOf(serverUrlHint)
                } else {
                    ServerListManager(context).getAllUrls()
                }

                val response = HttpClient.postWithFallback("/api/licenses/check", jsonBody, urls)

                val responseBody = response.body
                // On failure the settings and the throttle timestamp are left unchanged, so the
                // next call is not throttled. With no error text the message is the code, such as
                // "HTTP 500".
                if (!response.success) {
                    val err = response.error ?: "HTTP ${response.code}"
                    Log.w("LicenseCheckService", "Server check failed: $err")
                    return@withContext Pair(false, "Ошибка сервера: $err")
                }
                if (responseBody == null) {
                    Log.w("LicenseCheckService", "Server returned empty body")
                    return@withContext Pair(false, "Пустой ответ сервера")
                }

                // Парсинг ответа
                val licenseJson = extractJsonObjectByKey(responseBody, "license")
                val userJson = extractJsonObjectByKey(responseBody, "user")

                // Fields are read only inside the extracted objects. A missing "license" object
                // leads to a null status and the error below.
                val status = licenseJson?.let { HttpClient.extractJsonField(it, "status") }
                val planCode = licenseJson?.let { HttpClient.extractJsonField(it, "planCode") }.orEmpty()
                val expiresAt = licenseJson?.let { HttpClient.extractJsonField(it, "proExpiresAt") }.orEmpty()
                val serverUserId = userJson?.let { HttpClient.extractJsonField(it, "userId") }

                if (status == null) {
                    Log.w("LicenseCheckService", "Server response missing license.status, body=$responseBody")
                    return@withContext Pair(false, "Некорректный ответ сервера: нет поля license.status")
                }

                // Locale.ROOT keeps the upper-casing the same on every device locale.
                val upperStatus = status.uppercase(Locale.ROOT)

                // Only the license fields change. For FREE, the plan and expiry are blanked
                // whatever the server sent.
                val updated = settings.copy(
                    licenseType = upperStatus,
                    // Очищаем planCode и expiry при FREE
                    planCode = if (upperStatus == "FREE") "" else planCode,
                    proExpiresAt = if (upperStatus == "FREE") "" else expiresAt,
                )

                // Сохраняем userId от сервера, если он отличается от текущего
                val updatedWithUser = if (!serverUserId.isNullOrBlank() && serverUserId != settings.userId) {
                    // The server's ID replaces the local one only when it is non-blank and
                    // different.
                    updated.copy(userId = serverUserId)
                } else updated

                settingsRepository.updateSettings(updatedWithUser)
                // Set only after the settings are saved, so a failed save leaves checks
                // unthrottled.
                lastSuccessfulCheckTimeMs = System.currentTimeMillis()

                // Сбрасываем время последнего показа попапа при статусе EXPIRED или FREE
                if (upperStatus == "EXPIRED" || upperStatus == "FREE") {
                    // Only EXPIRED and FREE reset the popup's last-shown time.
                    LicenseExpiryPopup.INSTANCE.resetLastShown(context)
                }

                Pair(true, null)
            } catch (e: Exception) {
                // Any exception becomes Pair(false, message). The timestamp stays unchanged.
                Log.e("LicenseCheckService", "Server check exception", e)
                Pair(false, "Исключение: ${e.message}")
            }
        }
    }

    // ==================== Уведомления ====================

    private fun sendExpiryNotification() {
        // Only writes a log warning.
        Log.w("LicenseCheckService", "License expires soon!")
    }

    // ==================== Публичные методы ====================

    suspend fun checkLicenseOnStartup(): Pair<Boolean, String?> {
        // Uses the throttle, so repeated startup calls within ten seconds of a success skip the
        // request. If no settings are stored, it returns "Нет настроек".
        return withContext(Dispatchers.IO) {
            try {
                val settings = settingsRepository.getSettingsOnce() ?: return@withContext Pair(false, "Нет настроек")
                performServerCheck(settings)
            } catch (e: Exception) {
                Log.e("LicenseCheckService", "checkLicenseOnStartup error", e)
                Pair(false, "Ошибка: ${e.message}")
            }
        }
    }

    /**
     * Same as the startup check but forced, so it always contacts the server.
     */
    suspend fun forceServerSync(): Pair<Boolean, String?> {
        return withContext(Dispatchers.IO) {
            try {
                val settings = settingsRepository.getSettingsOnce() ?: return@withContext Pair(false, "Нет настроек")
                performServerCheck(settings, force = true)
            } catch (e: Exception) {
                Log.e("LicenseCheckService", "forceServerSync error", e)
                Pair(false, "Ошибка: ${e.message}")
            }
        }
    }
}
