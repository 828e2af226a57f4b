package com.meltato.ui.settings

import android.content.Context

/**
 * The account calls of the settings: the coach's licence category and the registration of a
 * licence key on this device. No server address or path for either is known, so both answer with a
 * failure and the licence stays as the licence check last stored it.
 */
class AuthRepository(private val context: Context) {

    fun getCategoryInfo(): Result<Map<String, String>> = Result.failure(unavailable())

    fun registerWithLicenseKey(licenseKey: String, deviceId: String): Result<LicenseKeyRegistration> =
        Result.failure(unavailable())

    private fun unavailable() = IllegalStateException("Сервер не поддерживает этот запрос")
}

/** The answer to a licence key registration, as far as the settings read it. */
data class LicenseKeyRegistration(val subscription: Subscription, val user: User) {
    data class Subscription(val code: String, val status_days_left: Int, val expires_at: String?)
    data class User(val email: String?)
}
