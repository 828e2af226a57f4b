/*
 * Holds the registration screen's submit progress, completion flag and error text.
 */
package com.meltato.ui.registration

data class RegistrationUiState(
    val isSubmitting: Boolean = false,
    val isRegistered: Boolean = false,
    val error: String? = null
)
