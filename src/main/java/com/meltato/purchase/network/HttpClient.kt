package com.meltato.purchase.network

import java.net.HttpURLConnection
import java.net.URL

/** Blocking JSON calls over HttpURLConnection; callers run them off the main thread. */
object HttpClient {
    private const val TIMEOUT_MS = 10_000

    data class Response(val success: Boolean, val body: String?, val error: String?, val code: Int)

    fun get(url: String): Response = request("GET", url, null)

    fun post(url: String, jsonBody: String): Response = request("POST", url, jsonBody)

    /** Posts to each server in turn until one answers with success; else the last failure. */
    fun postWithFallback(endpoint: String, jsonBody: String, urls: List<String>): Response {
        var last = Response(false, null, "No servers", 0)
        for (base in urls) {
            last = post(base.trimEnd('/') + endpoint, jsonBody)
            if (last.success) return last
        }
        return last
    }

    /**
     * The first field of that name anywhere in the JSON text (also in a fragment of it) as text:
     * a string's value, or a literal such as true or 12; null when missing or null.
     */
    fun extractJsonField(json: String, field: String): String? {
        val match = Regex("\"${Regex.escape(field)}\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\]\\s]+))").find(json)
            ?: return null
        match.groups[1]?.let { return it.value.replace("\\\"", "\"").replace("\\\\", "\\") }
        return match.groupValues[2].takeIf { it != "null" }
    }

    /** The first array of that name in the JSON text, as the texts of its string items. */
    fun extractJsonArray(json: String, field: String): List<String>? {
        val items = Regex("\"${Regex.escape(field)}\"\\s*:\\s*\\[([^\\]]*)]").find(json)?.groupValues?.get(1) ?: return null
        return Regex("\"((?:[^\"\\\\]|\\\\.)*)\"").findAll(items).map { it.groupValues[1] }.toList()
    }

    private fun request(method: String, url: String, jsonBody: String?): Response {
        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = method
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                setRequestProperty("Accept", "application/json")
            }
            if (jsonBody != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(jsonBody.toByteArray(Charsets.UTF_8)) }
            }
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val body = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
            if (code in 200..299) Response(true, body, null, code)
            else Response(false, body, body?.let { extractJsonField(it, "error") } ?: "HTTP $code", code)
        } catch (e: Exception) {
            Response(false, null, e.message ?: e.javaClass.simpleName, 0)
        } finally {
            connection?.disconnect()
        }
    }
}
