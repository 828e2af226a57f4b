/*
 * Drives the coach registration screen. Each public action runs in viewModelScope, writes the
 * single settings record through the settings DAO, and reports progress through uiState.
 * registerCoach saves the entered details with registrationComplete set, then makes a server call
 * whose failures are only logged, so the screen reports success once the local write succeeds.
 * When the server reply carries a user object with a userId, the same record is saved again with
 * that id. skipRegistration only marks registration complete and keeps any stored details.
 */
package com.meltato.ui.registration

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.data.ServerListManager
import com.meltato.data.Settings
import com.meltato.data.MeltaToDatabase
import com.meltato.purchase.network.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CoachRegistrationViewModel(private val database: MeltaToDatabase) : ViewModel() {

    companion object {
        private const val TAG = "CoachRegistrationVM"
    }

    /**
     * Only this class changes the state, always by copying the current value so untouched flags
     * carry over.
     */
    private val _uiState = MutableStateFlow(RegistrationUiState())
    val uiState: StateFlow<RegistrationUiState> = _uiState
    
    fun registerCoach(
        context: Context,
        coachLastName: String,
        coachFirstName: String,
        coachMiddleName: String,
        coachPhone: String,
        coachEmail: String,
        coachCity: String,
        coachClub: String
    ) {
        viewModelScope.launch {
            // Clears any earlier error and raises isSubmitting before the database work, so the
            // screen can block input while the coroutine runs.
            _uiState.value = _uiState.value.copy(
                isSubmitting = true,
                error = null
            )
            
            try {
                // Получаем существующие настройки или создаём новые
                val existingSettings = database.settingsDao().getSettingsOnce()
                
                // Copying an existing row keeps its other fields, such as a previously stored
                // userId. Only when no row exists is a fresh Settings built from defaults.
                val settingsToSave = if (existingSettings != null) {
                    existingSettings.copy(
                        coachLastName = coachLastName,
                        coachFirstName = coachFirstName,
                        coachMiddleName = coachMiddleName,
                        coachEmail = coachEmail,
                        coachPhone = coachPhone,
                        coachCity = coachCity,
                        coachClub = coachClub,
                        registrationComplete = true
                    )
                } else {
                    Settings(
                        coachLastName = coachLastName,
                        coachFirstName = coachFirstName,
                        coachMiddleName = coachMiddleName,
                        coachEmail = coachEmail,
                        coachPhone = coachPhone,
                        coachCity = coachCity,
                        coachClub = coachClub,
                        registrationComplete = true
                    )
                }
                
                // Сохраняем в базу данных
                database.settingsDao().insertOrUpdateSettings(settingsToSave)
                
                // Пытаемся отправить на сервер
                // Если не получится - ничего страшного, данные всё равно сохранены
                registerOnServer(context, settingsToSave)
                
                // ВСЕГДА показываем успех - данные сохранены локально
                _uiState.value = _uiState.value.copy(
                    isSubmitting = false,
                    isRegistered = true
                )
                
            } catch (e: Exception) {
                // Reached only if the local read or save throws. registerOnServer catches its own
                // exceptions, so server problems never end up here.
                _uiState.value = _uiState.value.copy(
                    isSubmitting = false,
                    error = "Ошибка регистрации: ${e.message}"
                )
            }
        }
    }
    
    /**
     * Отправка данных тренера на сервер
     * Использует HttpClient с fallback на резервные серверы
     */
    private suspend fun registerOnServer(context: Context, settings: Settings) {
        // Every failure here ends in a log entry or a silent return and nothing is rethrown, so
        // the caller's success path always continues.
        try {
            val coachFullName = settings.coachName
            val phone = settings.coachPhone
            val email = settings.coachEmail
            val city = settings.coachCity
            val club = settings.coachClub
            
            // Создаём JSON запрос
            val safeJson = """
                {
                    "coachName": "${coachFullName.replace("\"", "\\\"")}",
                    "phone": "${phone.replace("\"", "\\\"")}",
                    "email": "${email.replace("\"", "\\\"")}",
                    "city": "${city.replace("\"", "\\\"")}",
                    "club": "${club.replace("\"", "\\\"")}",
                    "platform": "android"
                }
            """.trimIndent()
            
            // A new ServerListManager is built from the passed context on each call, and its
            // getAllUrls result is the list handed to postWithFallback.
            val serverListManager = ServerListManager(context)
            
            // Only the network call moves to the IO dispatcher. The DAO calls around it run in
            // viewModelScope's context.
            val response = withContext(Dispatchers.IO) {
                HttpClient.postWithFallback(
                    endpoint = "/api/licenses/check",
                    jsonBody = safeJson,
                    urls = serverListManager.getAllUrls()
                )
            }
            
            val responseBody = response.body
            // A missing body ends the call quietly before the success flag is checked, so only a
            // failed response that has a body is logged as a warning.
            if (responseBody == null) {
                return
            }
            if (!response.success) {
                Log.w(TAG, "Server registration failed: ${response.error}")
                return
            }
            
            // Парсим userId из объекта user
            val userJson = extractJsonObjectByKey(responseBody, "user")
            // userId is looked up only inside the user object, so a top-level userId is ignored. A
            // missing object gives null.
            val serverUserId = userJson?.let { HttpClient.extractJsonField(it, "userId") }
            
            // A null or blank id leaves the record saved in registerCoach as it is.
            if (!serverUserId.isNullOrBlank()) {
                // Copies the settings just saved, so registrationComplete stays true.
                val updatedSettings = settings.copy(userId = serverUserId)
                database.settingsDao().insertOrUpdateSettings(updatedSettings)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Server registration error", e)
        }
    }

    /**
     * Returns the contents of the first object under key without its outer braces by counting
     * brace depth. For {"user":{"userId":"7","a":{}}}, start points just after the brace that
     * opens user. The inner { raises depth to 2, the next } drops it to 1, and the following }
     * drops it to 0. index is then one past that brace, so the result is "userId":"7","a":{}.
     */
    private fun extractJsonObjectByKey(json: String, key: String): String? {
        val keyPattern = Regex("\"$key\"\\s*:\\s*\\{")
        val match = keyPattern.find(json) ?: return null
        val start = match.range.last + 1
        var depth = 1
        var index = start
        while (index < json.length && depth > 0) {
            when (json[index]) {
                '{' -> depth++
                '}' -> depth--
            }
            index++
        }
        // If the input ends before the matching brace, depth stays above zero and null is returned
        // instead of a partial object.
        return if (depth == 0) {
            json.substring(start, index - 1)
        } else {
            null
        }
    }
    
    /**
     * Marks registration as complete without collecting details. An existing row keeps its stored
     * coach fields, and no server call is made.
     */
    fun skipRegistration() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(
                isSubmitting = true,
                error = null
            )
            
            try {
                // Просто помечаем, что пользователь пропустил регистрацию
                val existingSettings = database.settingsDao().getSettingsOnce()
                if (existingSettings != null) {
                    // An existing row is updated through updateSettings. Only when no row exists
                    // is a default Settings inserted.
                    database.settingsDao().updateSettings(
                        existingSettings.copy(
                            registrationComplete = true
                        )
                    )
                } else {
                    // Создаём пустые настройки
                    database.settingsDao().insertOrUpdateSettings(
                        Settings(registrationComplete = true)
                    )
                }
                
                _uiState.value = _uiState.value.copy(
                    isSubmitting = false,
                    isRegistered = true
                )
                
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isSubmitting = false,
                    error = "Ошибка: ${e.message}"
                )
            }
        }
    }
}
