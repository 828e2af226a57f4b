package com.meltato.purchase.network

/**
 * Result of a purchase attempt.
 */
data class PurchaseResult(
    val status: PurchaseStatus,
    val message: String,
    val transactionId: String? = null,
)
