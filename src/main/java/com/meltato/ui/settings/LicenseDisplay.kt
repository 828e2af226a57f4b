/*
 * Turns a license type, matched case-insensitively, into a Russian label; PRO labels list
 * subscription products taken from a plus-separated id string.
 */
package com.meltato.ui.settings

import java.util.Locale

fun licenseTypeDisplayName(licenseType: String?, autoRenewProductIds: String? = null): String {
    return when (licenseType?.uppercase(Locale.ROOT)) {
        "TRIAL" -> "Тестовая 14 дней"
        "PRO" -> {
            // For example "MONTH_1+YEAR_1" yields "На 1 месяц + 1 год"; unknown ids pass through
            // unchanged, and a null or all-blank list falls back to "Подписка активна".
            val subs = autoRenewProductIds
                ?.split("+")
                ?.filter { it.isNotBlank() }
                ?.map { productId ->
                    when (productId) {
                        "MONTH_1" -> "1 месяц"
                        "YEAR_1" -> "1 год"
                        else -> productId
                    }
                }
                .orEmpty()

            if (subs.isNotEmpty()) "На ${subs.joinToString(" + ")}"
            else "Подписка активна"
        }
        "FREE" -> "Бесплатная версия."
        else -> "Бесплатная версия."
    }
}
