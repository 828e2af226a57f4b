package com.meltato.purchase.network

/**
 * Result of checking a user's license status.
 */
data class LicenseCheckResult(
    val success: Boolean,
    val licenseType: String,
    val isPro: Boolean,
    val error: String? = null,
)
