/*
 * Wraps four email-verification endpoints: checking whether an address is verified, requesting a
 * code, resending it, and submitting it. Each method builds a small JSON body, hands it with the
 * endpoint path and the full URL list to HttpClient.postWithFallback, and maps the result to a
 * Pair. A failure carries the server's own "message" field when parseErrorMessage finds one, or
 * else generic text built from the error or HTTP code. The class holds no mutable state of its own
 * beyond the Context, so the methods need no particular call order.
 */
package com.meltato.data

import android.content.Context
import android.util.Log
import com.meltato.purchase.network.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Every call runs on Dispatchers.IO, posts a JSON body using server URLs from a new
 * ServerListManager, and reports its outcome instead of throwing: a Pair of success and a message
 * for the user or null.
 */
class EmailVerificationService(private val context: Context) {
    
    companion object {
        private const val TAG = "EmailVerification"
    }
    
    /**
     * Success here means the address is verified, not just that the call worked: a failed request
     * gives false with a message, while a successful one gives false with null whenever the
     * extracted emailVerified text is anything but "true".
     */
    suspend fun checkEmailStatus(email: String): Pair<Boolean, String?> = withContext(Dispatchers.IO) {
        try {
            val jsonBody = JSONObject().apply {
                put("email", email)
            }.toString()
            
            val result = HttpClient.postWithFallback("/api/users/email-status", jsonBody, ServerListManager(context).getAllUrls())
            
            if (!result.success) {
                // Prefers the transport error text; when none is given, it falls back to the
                // status code, so a 404 becomes "HTTP 404".
                val error = result.error ?: "HTTP ${result.code}"
                Log.w(TAG, "Check email status failed: $error")
                return@withContext Pair(false, "Ошибка сервера: $error")
            }
            
            try {
                val body = result.body ?: return@withContext Pair(false, "Пустой ответ сервера")
                val emailVerifiedStr = HttpClient.extractJsonField(body, "emailVerified")
                Pair(emailVerifiedStr == "true", null)
            } catch (ignored: Exception) {
                Pair(false, null)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Check email status exception", e)
            Pair(false, "Ошибка: ${e.message}")
        }
    }
    
    /**
     * Запрашивает отправку кода верификации с сервера
     */
    suspend fun requestVerificationCode(email: String): Pair<Boolean, String?> = withContext(Dispatchers.IO) {
        try {
            val jsonBody = JSONObject().apply {
                put("email", email)
            }.toString()
            
            val result = HttpClient.postWithFallback("/api/users/request-email-verification", jsonBody, ServerListManager(context).getAllUrls())
            
            if (result.success) {
                return@withContext Pair(true, null)
            } else {
                val error = result.error ?: "HTTP ${result.code}"
                Log.w(TAG, "Request verification failed: $error")
                // The server's own message, when the body carries one, takes priority over the
                // generic error text.
                val errorMessage = parseErrorMessage(result.body)
                return@withContext Pair(false, errorMessage ?: "Ошибка сервера: $error")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Request verification exception", e)
            return@withContext Pair(false, "Ошибка: ${e.message}")
        }
    }
    
    /**
     * Запрашивает повторную отправку кода верификации
     */
    suspend fun resendVerificationCode(email: String): Pair<Boolean, String?> = withContext(Dispatchers.IO) {
        try {
            val jsonBody = JSONObject().apply {
                put("email", email)
            }.toString()
            
            val result = HttpClient.postWithFallback("/api/users/resend-verification", jsonBody, ServerListManager(context).getAllUrls())
            
            if (result.success) {
                return@withContext Pair(true, null)
            } else {
                val error = result.error ?: "HTTP ${result.code}"
                Log.w(TAG, "Resend verification failed: $error")
                val errorMessage = parseErrorMessage(result.body)
                return@withContext Pair(false, errorMessage ?: "Ошибка сервера: $error")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Resend verification exception", e)
            return@withContext Pair(false, "Ошибка: ${e.message}")
        }
    }
    
    /**
     * Верифицирует email с помощью кода
     */
    suspend fun verifyEmail(email: String, code: String): Pair<Boolean, String?> = withContext(Dispatchers.IO) {
        try {
            val jsonBody = JSONObject().apply {
                put("email", email)
                put("code", code)
            }.toString()
            
            val result = HttpClient.postWithFallback("/api/users/verify-email", jsonBody, ServerListManager(context).getAllUrls())
            
            if (result.success) {
                return@withContext Pair(true, null)
            } else {
                val error = result.error ?: "HTTP ${result.code}"
                Log.w(TAG, "Verify email failed: $error")
                val errorMessage = parseErrorMessage(result.body)
                return@withContext Pair(false, errorMessage ?: "Ошибка сервера: $error")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Verify email exception", e)
            Pair(false, "Ошибка: ${e.message}")
        }
    }
    
    /**
     * Парсит сообщение об ошибке из JSON ответа
     */
    private fun parseErrorMessage(body: String?): String? {
        // Without a body there is nothing to parse, and extraction errors also give null, so
        // callers fall back to their generic text.
        if (body == null) return null
        return try {
            HttpClient.extractJsonField(body, "message")
        } catch (e: Exception) {
            null
        }
    }
}
