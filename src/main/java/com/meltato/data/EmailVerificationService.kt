package com.meltato.data

import android.content.Context
import android.util.Log
import com.meltato.purchase.network.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The outcome of a call: success, and a message for the user or null. */
typealias RaceHolder = Pair<Boolean, String?>

/**
 * Every call runs on Dispatchers.IO, posts a JSON body using server URLs from a new
 * ServerListManager, and reports its outcome through RaceHolder instead of throwing.
 */
class EmailVerificationService(private val context: Context) {
    
    companion object {
        private const val TAG = "EmailVerification"
    }
    
    suspend fun checkEmailStatus(email: String): RaceHolder = withContext(Dispatchers.IO) {
        try {
            val jsonBody = JSONObject().apply {
                put("email", email)
            }.toString()
            
            // postWithFallback receives the full list of server URLs rather than a single
            // endpoint.
            val result = HttpClient.postWithFallback("/api/users/email-status", jsonBody, ServerListManager(context).getAllUrls())
            
            if (!result.success) {
                // With no error text, the HTTP code is used instead, e.g. "HTTP 500".
                val error = result.error ?: "HTTP ${result.code}"
                Log.w(TAG, "Check email status failed: $error")
                return@withContext RaceHolder(false, "Ошибка сервера: $error")
            }
            
            // If the body fails to parse, the result is false with no message, so it reads as
            // unverified rather than as an error.
            try {
                val body = result.body ?: return@withContext RaceHolder(false, "Пустой ответ сервера")
                val emailVerifiedStr = HttpClient.extractJsonField(body, "emailVerified")
                // Only the exact string "true" counts; a missing field or any other value gives
                // false.
                RaceHolder(emailVerifiedStr == "true", null)
            } catch (ignored: Exception) {
                RaceHolder(false, null)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Check email status exception", e)
            RaceHolder(false, "Ошибка: ${e.message}")
        }
    }
    
    /**
     * Запрашивает отправку кода верификации с сервера
     */
    suspend fun requestVerificationCode(email: String): RaceHolder = withContext(Dispatchers.IO) {
        try {
            val jsonBody = JSONObject().apply {
                put("email", email)
            }.toString()
            
            val result = HttpClient.postWithFallback("/api/users/request-email-verification", jsonBody, ServerListManager(context).getAllUrls())
            
            if (result.success) {
                return@withContext RaceHolder(true, null)
            } else {
                val error = result.error ?: "HTTP ${result.code}"
                Log.w(TAG, "Request verification failed: $error")
                // The server's own "message" field, when present, replaces the generic text.
                val errorMessage = parseErrorMessage(result.body)
                return@withContext RaceHolder(false, errorMessage ?: "Ошибка сервера: $error")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Request verification exception", e)
            return@withContext RaceHolder(false, "Ошибка: ${e.message}")
        }
    }
    
    /**
     * Запрашивает повторную отправку кода верификации
     */
    suspend fun resendVerificationCode(email: String): RaceHolder = withContext(Dispatchers.IO) {
        try {
            val jsonBody = JSONObject().apply {
                put("email", email)
            }.toString()
            
            val result = HttpClient.postWithFallback("/api/users/resend-verification", jsonBody, ServerListManager(context).getAllUrls())
            
            if (result.success) {
                return@withContext RaceHolder(true, null)
            } else {
                val error = result.error ?: "HTTP ${result.code}"
                Log.w(TAG, "Resend verification failed: $error")
                val errorMessage = parseErrorMessage(result.body)
                return@withContext RaceHolder(false, errorMessage ?: "Ошибка сервера: $error")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Resend verification exception", e)
            return@withContext RaceHolder(false, "Ошибка: ${e.message}")
        }
    }
    
    /**
     * Верифицирует email с помощью кода
     */
    suspend fun verifyEmail(email: String, code: String): RaceHolder = withContext(Dispatchers.IO) {
        try {
            val jsonBody = JSONObject().apply {
                put("email", email)
                put("code", code)
            }.toString()
            
            val result = HttpClient.postWithFallback("/api/users/verify-email", jsonBody, ServerListManager(context).getAllUrls())
            
            if (result.success) {
                return@withContext RaceHolder(true, null)
            } else {
                val error = result.error ?: "HTTP ${result.code}"
                Log.w(TAG, "Verify email failed: $error")
                val errorMessage = parseErrorMessage(result.body)
                return@withContext RaceHolder(false, errorMessage ?: "Ошибка сервера: $error")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Verify email exception", e)
            RaceHolder(false, "Ошибка: ${e.message}")
        }
    }
    
    /**
     * Парсит сообщение об ошибке из JSON ответа
     */
    private fun parseErrorMessage(body: String?): String? {
        // Returns null for a missing or unparsable body, so callers fall back to the generic
        // error.
        if (body == null) return null
        return try {
            HttpClient.extractJsonField(body, "message")
        } catch (e: Exception) {
            null
        }
    }
}
