package com.meltato.purchase.network

/**
 * Request to initiate a purchase.
 */
data class PurchaseRequest(
    val productId: String,
    val userId: String,
    val coachName: String = "",
    val currentLicenseType: String = "FREE",
)
