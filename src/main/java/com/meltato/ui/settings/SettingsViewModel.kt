/*
 * Exposes the stored Settings to the settings screens and writes user changes back through
 * SettingsRepository. The settings field turns the repository flow into a StateFlow that starts at
 * null. Each update method launches a coroutine on viewModelScope, reads settings.value (or
 * Settings() defaults when it is null), copies it with the changed fields and passes the copy to
 * updateSettings. The email methods call EmailVerificationService, and the license methods call
 * LicenseCheckService or AuthRepository. These methods report back through onResult callbacks,
 * which carry a success flag and a message, and store what the server returned.
 */
package com.meltato.ui.settings

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.data.BeepMode
import com.meltato.data.LicenseCheckService
import com.meltato.data.EmailVerificationService
import com.meltato.data.Settings
import com.meltato.data.SettingsRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * Holds null until the repository emits for the first time. With WhileSubscribed(5000), the
     * upstream collection stops 5 seconds after the last collector leaves. Any update made before
     * the first emission therefore copies from Settings() defaults, and every field it does not
     * set is written with its default value.
     */
    val settings = settingsRepository.settings
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Splits the full name on spaces in surname-first order. For example, "  A  B C D " trims and
     * splits to [A, "", B, C, D], and the blank entry is filtered out. That gives last name A,
     * first name B and middle name C; D is dropped. A single word leaves the first and middle
     * names empty. Because licenseType defaults to "FREE", calling this method without that
     * argument overwrites any stored license type.
     */
    fun updateCoachInfo(name: String, address: String, licenseType: String = "FREE") {
        viewModelScope.launch {
            val current = settings.value ?: Settings()
            val parts = name.trim().split(" ").filter { it.isNotBlank() }
            val lastName = parts.getOrNull(0) ?: ""
            val firstName = parts.getOrNull(1) ?: ""
            val middleName = parts.getOrNull(2) ?: ""
            settingsRepository.updateSettings(
                current.copy(
                    coachLastName = lastName,
                    coachFirstName = firstName,
                    coachMiddleName = middleName,
                    coachAddress = address,
                    licenseType = licenseType
                )
            )
        }
    }

    /**
     * Stores the enum constant's name string, not its ordinal.
     */
    fun updateBeepMode(mode: BeepMode) {
        viewModelScope.launch {
            val current = settings.value ?: Settings()
            settingsRepository.updateSettings(
                current.copy(beepMode = mode.name)
            )
        }
    }

    fun updatePreStartDelay(seconds: Int) {
        viewModelScope.launch {
            val current = settings.value ?: Settings()
            settingsRepository.updateSettings(
                current.copy(preStartDelaySeconds = seconds)
            )
        }
    }

    fun updateDistanceUnit(unit: String) {
        viewModelScope.launch {
            val current = settings.value ?: Settings()
            settingsRepository.updateSettings(
                current.copy(distanceUnit = unit)
            )
        }
    }

    fun updateServerUrl(url: String) {
        viewModelScope.launch {
            val current = settings.value ?: Settings()
            settingsRepository.updateSettings(
                current.copy(serverUrl = url)
            )
        }
    }

    fun updateLapTapClickEnabled(enabled: Boolean) {
        viewModelScope.launch {
            val current = settings.value ?: Settings()
            settingsRepository.updateSettings(
                current.copy(lapTapClickEnabled = enabled)
            )
        }
    }

    fun updateLapTapBeepEnabled(enabled: Boolean) {
        viewModelScope.launch {
            val current = settings.value ?: Settings()
            settingsRepository.updateSettings(
                current.copy(lapTapBeepEnabled = enabled)
            )
        }
    }

    /**
     * Stores the given object as it is, without merging it with settings.value. The caller must
     * pass a complete Settings object.
     */
    fun updateSettingsInternal(updatedSettings: Settings) {
        viewModelScope.launch {
            settingsRepository.updateSettings(updatedSettings)
        }
    }

    /**
     * Сохранить email тренера
     */
    fun saveEmail(email: String) {
        // The comparison uses the trimmed input, so " x@y " against a stored "x@y" writes nothing.
        // A changed non-blank email keeps the previous emailVerified flag. Only a blank email
        // clears that flag.
        viewModelScope.launch {
            val current = settings.value ?: Settings()
            // Only update if email actually changed
            if (current.coachEmail != email.trim()) {
                settingsRepository.updateSettings(
                    current.copy(
                        coachEmail = email.trim(),
                        emailVerified = if (email.isBlank()) false else current.emailVerified
                    )
                )
            }
        }
    }

    /**
     * Отправить код подтверждения на email
     */
    fun requestEmailVerification(
        context: Context,
        email: String,
        onResult: (Boolean, String) -> Unit = { _, _ -> }
    ) {
        viewModelScope.launch {
            try {
                // The snapshot is taken before the network call, and the copy saved after success
                // starts from this snapshot. Settings that change while the request is in flight
                // are overwritten.
                val current = settings.value ?: Settings()

                // Если email не изменился и уже подтвержден - пропускаем
                if (current.coachEmail == email.trim() && current.emailVerified) {
                    onResult(true, "Email already verified")
                    return@launch
                }

                if (email.isBlank()) {
                    onResult(false, "Email is required")
                    return@launch
                }

                // Only the trimmed address is sent. The success message below shows the email
                // exactly as typed.
                val (sent, error) = EmailVerificationService(context).requestVerificationCode(email.trim())
                if (!sent) {
                    // If the service gives no error text, the caller receives false with an empty
                    // message.
                    onResult(false, error ?: "")
                    return@launch
                }

                // Save email and mark as not verified
                settingsRepository.updateSettings(
                    current.copy(
                        coachEmail = email.trim(),
                        emailVerified = false
                    )
                )

                onResult(true, "Verification code sent to $email. Please check your email.")
            } catch (e: Exception) {
                // Exceptions from the service or the repository end up here. The caller receives
                // one generic connectivity message for all of them.
                Log.e("SettingsViewModel", "Failed to request email verification", e)
                onResult(false, "Failed to send verification code. Please check your internet connection.")
            }
        }
    }

    /**
     * Проверить код подтверждения и обновить статус verified
     */
    fun verifyEmailCode(
        context: Context,
        email: String,
        code: String,
        onResult: (Boolean, String) -> Unit = { _, _ -> }
    ) {
        viewModelScope.launch {
            try {
                val current = settings.value ?: Settings()

                // Если email не изменился и уже подтвержден - пропускаем
                if (current.coachEmail == email.trim() && current.emailVerified) {
                    onResult(true, "Email already verified")
                    return@launch
                }

                if (email.isBlank() || code.isBlank()) {
                    onResult(false, "Email and verification code are required")
                    return@launch
                }

                // Both the email and the code are trimmed before they are sent.
                val (verified, error) = EmailVerificationService(context).verifyEmail(email.trim(), code.trim())
                if (!verified) {
                    onResult(false, error ?: "")
                    return@launch
                }

                // Mark the email as verified
                settingsRepository.updateSettings(
                    current.copy(
                        coachEmail = email.trim(),
                        emailVerified = true
                    )
                )

                onResult(true, "Email verified successfully")
            } catch (e: Exception) {
                Log.e("SettingsViewModel", "Failed to verify email code", e)
                onResult(false, "Failed to verify code. Please check your internet connection.")
            }
        }
    }

    /**
     * Повторно отправить код подтверждения
     */
    fun resendVerificationCode(
        context: Context,
        email: String,
        onResult: (Boolean, String) -> Unit = { _, _ -> }
    ) {
        // Просто вызываем requestEmailVerification
        requestEmailVerification(context, email, onResult)
    }

    /**
     * Обновить информацию о тренере (расширенная версия)
     */
    fun updateCoachRegistration(
        lastName: String,
        firstName: String,
        middleName: String,
        phone: String,
        email: String,
        city: String,
        club: String
    ) {
        // Writes the values exactly as given, without trimming them, and leaves emailVerified
        // unchanged even when the email changes.
        viewModelScope.launch {
            val current = settings.value ?: Settings()
            settingsRepository.updateSettings(
                current.copy(
                    coachLastName = lastName,
                    coachFirstName = firstName,
                    coachMiddleName = middleName,
                    coachPhone = phone,
                    coachEmail = email,
                    coachCity = city,
                    coachClub = club
                )
            )
        }
    }

    /**
     * Зарегистрировать тренера
     */
    fun registerCoachOnServer(
        @Suppress("UNUSED_PARAMETER") context: Context,
        lastName: String,
        firstName: String,
        middleName: String,
        email: String,
        phone: String
    ) {
        viewModelScope.launch {
            try {
                val current = settings.value ?: Settings()
                // Writes the five fields into the repository. If updateSettings throws, the error
                // is only logged and the caller is not told.
                settingsRepository.updateSettings(
                    current.copy(
                        coachLastName = lastName,
                        coachFirstName = firstName,
                        coachMiddleName = middleName,
                        coachEmail = email,
                        coachPhone = phone
                    )
                )
            } catch (e: Exception) {
                Log.e("SettingsViewModel", "Failed to register coach", e)
            }
        }
    }

    /**
     * Обновить расширенные данные тренера
     */
    fun updateExtendedCoachInfo(
        email: String,
        phone: String,
        headJudge: String,
        secretary: String
    ) {
        viewModelScope.launch {
            val current = settings.value ?: Settings()
            // Replaces the email without touching emailVerified, so a new address can keep an old
            // verified flag.
            settingsRepository.updateSettings(
                current.copy(
                    coachEmail = email,
                    coachPhone = phone,
                    headJudgeName = headJudge,
                    secretaryName = secretary
                )
            )
        }
    }

    /**
     * Обновить данные из экрана Personnel
     */
    fun updatePersonnelDetails(
        coachName: String,
        coachEmail: String,
        coachPhone: String,
        coachAddress: String,
        coachNotes: String
    ) {
        viewModelScope.launch {
            val current = settings.value ?: Settings()
            // Uses the same surname-first split as updateCoachInfo. Words after the third are
            // dropped, and missing parts become empty strings.
            val parts = coachName.trim().split(" ").filter { it.isNotBlank() }
            val lastName = parts.getOrNull(0) ?: ""
            val firstName = parts.getOrNull(1) ?: ""
            val middleName = parts.getOrNull(2) ?: ""
            
            settingsRepository.updateSettings(
                current.copy(
                    coachLastName = lastName,
                    coachFirstName = firstName,
                    coachMiddleName = middleName,
                    coachEmail = coachEmail,
                    coachPhone = coachPhone,
                    coachAddress = coachAddress,
                    coachNotes = coachNotes
                )
            )
        }
    }

    /**
     * Проверить лицензию на сервере
     */
    fun checkLicenseFromServer(context: Context) {
        viewModelScope.launch {
            try {
                // When the repository has no stored settings yet, the check is skipped without any
                // message.
                settingsRepository.getSettingsOnce() ?: return@launch
                val service = LicenseCheckService(context, settingsRepository)
                // An invalid license is only logged as a warning. Nothing here changes settings or
                // informs the UI.
                val (isValid, message) = service.checkLicenseOnStartup()
                if (!isValid) {
                    Log.w("SettingsViewModel", "License check: $message")
                }
            } catch (e: Exception) {
                Log.e("SettingsViewModel", "License check failed", e)
            }
        }
    }

    /**
     * Принудительно синхронизировать информацию о лицензии с сервера
     */
    fun forceSyncLicenseFromServer(
        context: Context,
        onResult: (String) -> Unit = {}
    ) {
        viewModelScope.launch {
            try {
                val authRepository = AuthRepository(context)
                authRepository.getCategoryInfo()
                    .onSuccess { data ->
                        // Автоматически обновляем daysLeft при получении ответа от сервера
                        val daysLeft = data["daysLeft"]?.toIntOrNull() ?: 0
                        
                        // Reads the snapshot when the response arrives, not when the call starts.
                        val current = settings.value ?: Settings()
                        // Синхронизируем все данные лицензии с сервера
                        
                        // Определяем статус подписки
                        val subscriptionStatus = data["subscriptionStatus"] ?: (if (daysLeft > 0) "active" else "expired")
                        
                        // Missing keys fall back to planCode "CODE_FREE" and an empty
                        // proExpiresAt. For licenseType, "category" takes precedence over
                        // "subscriptionCategory". PROFESSIONAL maps to PRO; QUALIFIED and ADVANCED
                        // map to themselves. Null or any other value maps to FREE.
                        val updated = current.copy(
                            // Синхронизация статуса и истечения подписки из category-info
                            planCode = data["subscriptionCode"] ?: "CODE_FREE",
                            proExpiresAt = data["subscriptionExpiresAt"] ?: "",
                            // Определяем legacy поля на основе данных с сервера с fallback
                            licenseType = when (data["category"] ?: data["subscriptionCategory"]) {
                                "PROFESSIONAL" -> "PRO"
                                "QUALIFIED" -> "QUALIFIED"
                                "ADVANCED" -> "ADVANCED"
                                else -> "FREE"
                            },
                        )

                        settingsRepository.updateSettings(updated)
                        
                        onResult("License information has been synchronized from server.")
                    }
                    .onFailure { error ->
                        onResult("Failed to sync license from server: ${error.message}")
                    }
            } catch (e: Exception) {
                // This catches exceptions thrown while creating the repository or while running
                // the success branch, such as a failing updateSettings. Failures reported inside
                // the Result go to onFailure instead.
                onResult("Failed to sync license from server: ${e.message}")
            }
        }
    }

    /**
     * Восстановить подписку по лицензионному ключу (регистрация устройства)
     */
    fun restoreSubscription(
        context: Context,
        licenseKey: String,
        onResult: (Boolean, String) -> Unit = { _, _ -> }
    ) {
        viewModelScope.launch {
            try {
                // The snapshot is taken before the blank-key check and the network call. The saved
                // copy is built from it.
                val current = settings.value ?: Settings()
                
                if (licenseKey.isBlank()) {
                    onResult(false, "License key is required")
                    return@launch
                }
                
                // Получаем Device ID
                val deviceId = DeviceIdUtil.getDeviceId(context)
                
                // Вызываем API для регистрации устройства с ключом
                val authRepository = AuthRepository(context)
                // The device ID is sent together with the key, which binds the license to this
                // device.
                val result = authRepository.registerWithLicenseKey(licenseKey, deviceId)
                
                // If the server returns no email, the email falls back to the stored coachEmail,
                // and then to an empty string.
                result.onSuccess { response ->
                    // Сохраняем данные лицензии
                    settingsRepository.updateSettings(
                        current.copy(
                            planCode = response.subscription.code,
                            proExpiresAt = response.subscription.expires_at ?: "",
                            coachEmail = response.user.email ?: current.coachEmail ?: "",
                        )
                    )
                    
                    // Вычисляем количество дней до истечения для сообщения
                    val daysLeft = response.subscription.status_days_left
                    // Takes the first ten characters of expires_at. A shorter string throws here,
                    // which the outer catch turns into onResult(false, ...) after the settings
                    // have already been saved. A null expiry shows "N/A".
                    val expiryDate = response.subscription.expires_at?.substring(0, 10) ?: "N/A"
                    // A daysLeft of 0 or less counts as expired. The call still reports success in
                    // that case, because the restore itself succeeded.
                    val message = when {
                        daysLeft > 0 -> "Subscription restored successfully! Valid until $expiryDate ($daysLeft days left)"
                        else -> "Subscription restored, but it has expired on $expiryDate"
                    }
                    onResult(true, message)
                }.onFailure { error ->
                    onResult(false, error.message ?: "Failed to restore subscription")
                }
            } catch (e: Exception) {
                onResult(false, e.message ?: "Failed to restore subscription")
            }
        }
    }

    // Возвращает содержимое JSON-объекта под ключом key (без внешних скобок) или null
    private fun extractJsonObjectByKey(json: String, key: String): String? {
        // The key is inserted into the pattern as it is, and only the first match is used. The
        // match ends at the opening brace.
        val match = Regex("\"$key\"\\s*:\\s*\\{").find(json) ?: return null
        val start = match.range.last + 1
        var index = start
        // Depth counts unclosed braces, starting at 1 for the brace the regex matched. Braces
        // inside string values are counted as well.
        var depth = 1
        while (index < json.length && depth > 0) {
            when (json[index]) {
                '{' -> depth++
                '}' -> depth--
            }
            index++
        }
        // For example, with {"a":{"b":{}},"c":1} and key "a", the scan reaches depth 0 just past
        // the second closing brace and returns "b":{}. Unbalanced input ends the loop at the end
        // of the string with depth above 0, and the result is null.
        return if (depth == 0) json.substring(start, index - 1) else null
    }
}
