/*
 * Sends JSON POST requests to check a user's license and to open a payment session, then reads
 * single string fields out of the replies with a regex. Both public methods switch to
 * Dispatchers.IO, build the request body by string templating with escaped values, and turn any
 * thrown error into a failed result instead of rethrowing it. checkLicense goes through the local
 * httpPost, while purchase uses HttpClient.post and HttpClient.extractJsonField. The only shared
 * state is the constructor's URL and timeouts.
 */
package com.meltato.purchase.network

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * HTTP implementation of [PurchaseGateway].
 *
 * Calls the purchase service HTTP API to create RoboCheck payment sessions
 * and to check a user's license.
 */
class HttpPurchaseGateway(
    private val baseUrl: String = "http://10.0.2.2:3000",
    private val connectTimeoutMs: Int = 10_000,
    private val readTimeoutMs: Int = 10_000,
) : PurchaseGateway {

    /**
     * Backslashes are replaced first so that the backslashes added by the later replacements are
     * not doubled again; for example, a"b becomes a\"b.
     */
    private fun escapeJson(s: String) = s
        .replace("\\", "\\\\")
        .replace("\"", "\\\"")
        .replace("\n", "\\n")
        .replace("\r", "\\r")

    // ── Internal low-level HTTP ────────────────────────────────────────────

    private fun extractJsonField(json: String, field: String): String? {
        // Matches only string values with no quote inside them, and the first match anywhere in
        // the text wins; {"status": "PRO"} yields PRO, while {"status": 3} yields null.
        val pattern = "\"$field\"\\s*:\\s*\"([^\"]*)\""
        return Regex(pattern).find(json)?.groupValues?.get(1)
    }

    /**
     * success is true only for 2xx codes; data is set only on success and error only on failure.
     */
    data class HttpResponse(val success: Boolean, val data: String?, val error: String?, val code: Int)

    private fun httpPost(url: String, body: String): HttpResponse {
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            connectTimeout = connectTimeoutMs
            readTimeout = readTimeoutMs
            doOutput = true
            setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            setRequestProperty("Accept", "application/json")
        }
        connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        /**
         * Reading responseCode after the body is written sends the request and blocks for up to
         * the configured timeouts.
         */
        val code = connection.responseCode
        val responseBody = if (code in 200..299) {
            connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } else {
            // errorStream can be null, so the body falls back to empty; a 404 with no body gives
            // the error "HTTP 404: ".
            connection.errorStream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
        }
        connection.disconnect()
        return if (code in 200..299) HttpResponse(true, responseBody, null, code)
        else HttpResponse(false, null, "HTTP $code: $responseBody", code)
    }

    // ── License check ─────────────────────────────────────────────────────

    suspend fun checkLicense(userId: String): LicenseCheckResult = withContext(Dispatchers.IO) {
        try {
            val body = """
                {
                  "userId": "${escapeJson(userId)}",
                  "platform": "android"
                }
            """.trimIndent()
            val response = httpPost("$baseUrl/api/licenses/check", body)
            if (response.success && response.data != null) {
                val json = response.data
                // A missing or non-string status counts as FREE, and only the exact text PRO sets
                // isPro, so "pro" does not.
                val licenseType = extractJsonField(json, "status") ?: "FREE"
                LicenseCheckResult(
                    success = true,
                    licenseType = licenseType,
                    isPro = licenseType == "PRO",
                )
            } else {
                // A non-2xx reply or an empty body reports FREE with no error text.
                LicenseCheckResult(false, "FREE", false)
            }
        } catch (e: Throwable) {
            // Catches every Throwable, including URL and I/O failures, and passes its message
            // through as error.
            LicenseCheckResult(false, "FREE", false, e.localizedMessage)
        }
    }

    // ── RoboCheck payment session ─────────────────────────────────────────

    override suspend fun purchase(request: PurchaseRequest): PurchaseResult = withContext(Dispatchers.IO) {
        try {
            val url = "$baseUrl/api/robocheck/create-session"
            val body = """
                {
                  "userId": "${escapeJson(request.userId)}",
                  "planCode": "${escapeJson(request.productId)}",
                  "paymentMethod": "robocheck"
                }
            """.trimIndent()

            val response = HttpClient.post(url, body)
            if (!response.success) {
                // return@withContext leaves the IO block early with this value as the method's
                // result.
                return@withContext PurchaseResult(
                    status = PurchaseStatus.FAILED,
                    message = response.error ?: "Failed to create payment session",
                )
            }

            // Extract the paymentUrl from the response
            val paymentUrl = response.body?.let { HttpClient.extractJsonField(it, "paymentUrl") }
            if (paymentUrl == null) {
                return@withContext PurchaseResult(
                    status = PurchaseStatus.FAILED,
                    message = "No payment URL in server response",
                )
            }

            // paymentId is optional; when it is absent, transactionId becomes "unknown".
            val extractedPaymentId = response.body?.let { HttpClient.extractJsonField(it, "paymentId") }

            // Return the RoboCheck payment URL as the message
            PurchaseResult(
                status = PurchaseStatus.SUCCESS, // Session created, not payment complete
                message = paymentUrl,
                transactionId = extractedPaymentId ?: "unknown",
            )
        } catch (e: Throwable) {
            // The message is prefixed with "Purchase error:" and falls back to "unknown" when the
            // exception has no message.
            PurchaseResult(
                status = PurchaseStatus.FAILED,
                message = "Purchase error: ${e.localizedMessage ?: "unknown"}",
            )
        }
    }
}
