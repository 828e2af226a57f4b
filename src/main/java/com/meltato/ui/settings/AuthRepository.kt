package com.meltato.ui.settings

import android.content.Context

/**
 * Stand-in for the licence account service: the code names no server for it, so it can't be had
 * here. It refuses every call, so no licence is ever granted through it.
 */
class AuthRepository(private val context: Context) {
    data class Subscription(val code: String, val status_days_left: Int, val expires_at: String?)
    data class License(val name: String, val licenseLimit: Int, val code: String, val category: String, val isPremium: Boolean)
    data class User(val email: String?)
    data class LicenseKeyResponse(val subscription: Subscription, val license: License, val user: User)

    suspend fun getCategoryInfo(): Result<Map<String, String>> =
        Result.failure(IllegalStateException("Сервер лицензий недоступен"))

    suspend fun registerWithLicenseKey(licenseKey: String, deviceId: String): Result<LicenseKeyResponse> =
        Result.failure(IllegalStateException("Лицензионный ключ не принят"))
}
