/*
 * Builds the coach registration form in Compose: each field lives in remembered local state, is
 * normalized on every keystroke, and gets its error text and validity recomputed on each
 * recomposition. Five required fields feed a progress bar and the register gate. The register
 * button passes trimmed values to the view model's registerCoach; the skip button calls
 * skipRegistration and reads no field values. The view model's uiState flows back into the screen:
 * isSubmitting disables both buttons, isRegistered triggers onRegistrationComplete, and error
 * shows a long Toast. FieldWithValidation only draws what the screen has already computed for a
 * field: its icon, its error text and its colors.
 */
package com.meltato.ui.registration

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.meltato.MeltaToApplication
import com.meltato.ui.theme.sportOutlinedTextFieldColors

/**
 * Экран регистрации тренера.
 * Тренер выбирает: пройти регистрацию или пропустить.
 *
 * @param onRegistrationComplete вызывается, когда регистрация отмечена как завершённая
 */
@Composable
fun CoachRegistrationScreen(
    onRegistrationComplete: () -> Unit,
    // 🌙 ViewModel через фабрику — нужен контекст для доступа к Application
    coachRegistrationModel: CoachRegistrationViewModel = viewModel(
        factory = CoachRegistrationViewModelFactory(
            (LocalContext.current.applicationContext as com.meltato.MeltaToApplication).database
        )
    )
) {
    // 🌙 Контекст для Toast
    val context = LocalContext.current
    // Collecting uiState recomposes the screen whenever the view model publishes a new state. The
    // buttons and the two effects at the end of this function read it.
    val uiState by coachRegistrationModel.uiState.collectAsState()

    // 🌙 Фамилия
    var lastName by remember { mutableStateOf("") }
    // The touched flags start false, so an empty form opens without errors. A blank-field error
    // appears only after the user edits that field or presses register.
    var lastNameTouched by remember { mutableStateOf(false) }
    // 🌙 Имя
    var firstName by remember { mutableStateOf("") }
    var firstNameTouched by remember { mutableStateOf(false) }
    // 🌙 Отчество (опционально)
    var patronymic by remember { mutableStateOf("") }
    // 🌙 Телефон
    var phone by remember { mutableStateOf("+7") }
    var phoneTouched by remember { mutableStateOf(false) }
    // 🌙 Email
    var email by remember { mutableStateOf("") }
    var emailTouched by remember { mutableStateOf(false) }
    // 🌙 Город
    var city by remember { mutableStateOf("") }
    var cityTouched by remember { mutableStateOf(false) }
    // 🌙 Клуб/стадион
    var club by remember { mutableStateOf("") }
    var clubTouched by remember { mutableStateOf(false) }
    // 🌙 Флаг submit — после попытки отправки ошибки показываются и для нетронутых полей
    var submitAttempted by remember { mutableStateOf(false) }

    // 💜 Вспомогательные функции
    fun capitalizeFirstLetter(text: String): String {
        // Empty input is returned as is, because text[0] would throw on an empty string.
        if (text.isEmpty()) return text
        // Only a lowercase first character is changed, and the rest stays as typed, so "мАРИЯ"
        // becomes "МАРИЯ". titlecase() returns a String because some characters titlecase into
        // more than one.
        val first = text[0].let { if (it.isLowerCase()) it.titlecase() else it.toString() }
        return first + text.substring(1)
    }
    // Digits are stripped before capitalizing, so typing "1иванов" stores "Иванов".
    fun onLastNameChanged(s: String) { lastName = capitalizeFirstLetter(s.filterNot { it.isDigit() }); lastNameTouched = true }
    // Keeps only digits and '+' and rewrites the result into an international form, so the field
    // is never left empty.
    fun onPhoneChanged(s: String) {
        phoneTouched = true
        val cleaned = s.filter { it.isDigit() || it == '+' }
        phone = when {
            // Clearing the field, or leaving only "+", resets it to "+7".
            cleaned.isEmpty() || cleaned == "+" -> "+7"
            // With a leading '+', at most 12 characters are kept, which is the plus and 11 digits:
            // "+7 (912) 345-67-89" becomes "+79123456789".
            cleaned.startsWith("+") -> cleaned.take(12)
            // A leading 8 is replaced by "+7" and 10 more digits are kept: "89123456789" becomes
            // "+79123456789". Any other start gets a '+' prepended to its first 11 characters, so
            // "79123456789" gives the same result.
            cleaned.startsWith("8") -> "+7" + cleaned.drop(1).take(10)
            else -> "+" + cleaned.take(11)
        }
    }

    // Unlike the last name, the first name keeps any digits the user types.
    fun onFirstNameChanged(s: String) { 
        firstName = capitalizeFirstLetter(s)
        firstNameTouched = true 
    }
    // The patronymic is optional, so it has no touched flag and no error.
    fun onPatronymicChanged(s: String) { 
        patronymic = capitalizeFirstLetter(s) 
    }
    // The email is stored exactly as typed, with no capitalization, so the case of the address is
    // kept.
    fun onEmailChanged(s: String) { email = s; emailTouched = true }
    fun onCityChanged(s: String) { 
        city = capitalizeFirstLetter(s)
        cityTouched = true 
    }
    fun onClubChanged(s: String) { 
        club = capitalizeFirstLetter(s)
        clubTouched = true 
    }
    // Skipping bypasses validation and passes none of the entered values to the view model.
    fun onSkipClicked() { coachRegistrationModel.skipRegistration() }

    // Branches are checked in order, so a blank last name shows the "specify" message, never the
    // digits message.
    val lastNameError = when {
        lastName.isBlank() && (lastNameTouched || submitAttempted) -> "Укажите фамилию"
        lastName.any { it.isDigit() } && (lastNameTouched || submitAttempted) -> "Фамилия не должна содержать цифры"
        else -> null
    }
    val firstNameError = when {
        firstName.isBlank() && (firstNameTouched || submitAttempted) -> "Укажите имя"
        else -> null
    }
    val emailError = when {
        email.isBlank() && (emailTouched || submitAttempted) -> "Укажите email"
        // This format error does not wait for the touched flag: any non-blank text without '@'
        // shows it at once. The only check is that '@' is present, so "a@" passes.
        email.isNotBlank() && !email.contains("@") -> "Проверьте формат email"
        else -> null
    }
    val cityError = when {
        city.isBlank() && (cityTouched || submitAttempted) -> "Укажите город"
        else -> null
    }
    val clubError = when {
        club.isBlank() && (clubTouched || submitAttempted) -> "Укажите клуб или стадион"
        else -> null
    }

    // The validity flags ignore the touched flags. They drive the progress bar, the check icons
    // and the register gate even for fields that show no error yet.
    val isLastNameValid = lastName.isNotBlank() && !lastName.any { it.isDigit() }
    val isFirstNameValid = firstName.isNotBlank()
    val isEmailValid = email.isNotBlank() && email.contains("@")
    val isCityValid = city.isNotBlank()
    val isClubValid = club.isNotBlank()

    // Counts the valid required fields; patronymic and phone are left out. For example, three
    // valid fields give filledCount 3 and progress 3 / 5f = 0.6.
    val filledCount = listOf(
        isLastNameValid, isFirstNameValid, isEmailValid, isCityValid, isClubValid
    ).count { it }
    val progress = filledCount / 5f

    // submitAttempted is set before validating, so a failed attempt makes every blank required
    // field show its error on the next recomposition.
    fun onRegisterClicked() {
        submitAttempted = true
        // These are the same five flags that the progress count uses, so registration goes ahead
        // only when the bar is full.
        val isValid = isLastNameValid && isFirstNameValid && isEmailValid && isCityValid && isClubValid
        if (isValid) {
            // Values are trimmed only for the call, and the fields keep their untrimmed text. The
            // phone is always at least "+7" and the middle name may be an empty string.
            coachRegistrationModel.registerCoach(
                context = context,
                coachLastName = lastName.trim(),
                coachFirstName = firstName.trim(),
                coachMiddleName = patronymic.trim(),
                coachPhone = phone.trim(),
                coachEmail = email.trim(),
                coachCity = city.trim(),
                coachClub = club.trim()
            )
        } else {
            // A failed validation shows only this short Toast; the field errors come from
            // submitAttempted.
            Toast.makeText(context, "Заполните все обязательные поля", Toast.LENGTH_SHORT).show()
        }
    }

    // 💜 Основной UI Scaffold
    Scaffold(
        topBar = {
            Spacer(modifier = Modifier.height(24.dp))
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(24.dp))

            // 💜 Заголовок экрана (centered)
            Text(
                text = "Регистрация",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // 💜 Приветствие
            Text(
                text = "👋 Добро пожаловать в MeltaTo!",
                modifier = Modifier.padding(vertical = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            // 💜 Подзаголовок — упоминание протоколов соревнований
            Text(
                text = "Заполните данные — они будут использоваться в протоколах соревнований. Обязательные поля помечены *",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )

            // 💜 Фамилия (обязательное)
            FieldWithValidation(
                value = lastName,
                onValueChange = { onLastNameChanged(it) },
                label = "Фамилия *",
                placeholder = "Иванов",
                error = lastNameError,
                isValid = isLastNameValid
            )

            // 💜 Имя (обязательное)
            FieldWithValidation(
                value = firstName,
                onValueChange = { onFirstNameChanged(it) },
                label = "Имя *",
                placeholder = "Иван",
                error = firstNameError,
                isValid = isFirstNameValid
            )

            // 💜 Отчество (опциональное)
            FieldWithValidation(
                value = patronymic,
                onValueChange = { onPatronymicChanged(it) },
                label = "Отчество",
                placeholder = "Иванович",
                error = null,
                isValid = true
            )

            // 💜 Телефон (опциональное)
            FieldWithValidation(
                value = phone,
                onValueChange = { onPhoneChanged(it) },
                label = "Телефон",
                placeholder = "+71234567890",
                keyboardType = KeyboardType.Phone,
                error = null,
                isValid = true
            )

            // 💜 Email (обязательное)
            FieldWithValidation(
                value = email,
                onValueChange = { onEmailChanged(it) },
                label = "Email *",
                placeholder = "coach@example.com",
                keyboardType = KeyboardType.Email,
                error = emailError,
                isValid = isEmailValid
            )

            // 💜 Город (обязательное)
            FieldWithValidation(
                value = city,
                onValueChange = { onCityChanged(it) },
                label = "Город/посёлок *",
                placeholder = "Москва",
                error = cityError,
                isValid = isCityValid
            )

            // 💜 Клуб/стадион (обязательное)
            FieldWithValidation(
                value = club,
                onValueChange = { onClubChanged(it) },
                label = "Клуб/стадион *",
                placeholder = "Спартак",
                imeAction = ImeAction.Done,
                error = clubError,
                isValid = isClubValid
            )

            Spacer(modifier = Modifier.height(12.dp))

            // 💜 Прогресс заполнения
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp),
                color = if (progress == 1f) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.tertiary,
                trackColor = MaterialTheme.colorScheme.surfaceVariant
            )
            // The total of 5 here must match the size of the list that filledCount counts.
            Text(
                text = "Заполнено $filledCount из 5 обязательных",
                modifier = Modifier.padding(top = 2.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 💜 Кнопка регистрации
            Button(
                onClick = { onRegisterClicked() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = !uiState.isSubmitting,
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary
                ),
                border = androidx.compose.foundation.BorderStroke(
                    1.dp,
                    MaterialTheme.colorScheme.onPrimary
                )
            ) {
                // While a submission runs, a spinner replaces the label. The button is disabled on
                // the same flag, so a repeat tap cannot start a second registerCoach call.
                if (uiState.isSubmitting) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                } else {
                    Text(
                        text = "Зарегистрироваться",
                        style = MaterialTheme.typography.titleMedium
                    )
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // 💜 Кнопка пропуска
            OutlinedButton(
                onClick = { onSkipClicked() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = !uiState.isSubmitting,
                colors = androidx.compose.material3.ButtonDefaults.outlinedButtonColors(
                    contentColor = MaterialTheme.colorScheme.onPrimary
                ),
                border = androidx.compose.foundation.BorderStroke(
                    1.dp,
                    MaterialTheme.colorScheme.outline
                )
            ) {
                // The icon is decorative, so it has no content description; the text next to it
                // carries the meaning.
                Icon(Icons.Default.Info, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(modifier = Modifier.width(8.dp))
                Text("Пропустить — заполнить позже")
            }

            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    // 💜 Эффект при успешной регистрации
    LaunchedEffect(uiState.isRegistered) {
        // The effect is keyed on isRegistered, so it runs on first composition and on every change
        // of that flag. The callback fires only when the flag is true, including on entry if the
        // state is already registered.
        if (uiState.isRegistered) {
            onRegistrationComplete()
        }
    }

    // 💜 Показываем Toast при ошибке регистрации
    LaunchedEffect(uiState.error) {
        // The effect is keyed on the message itself, so the same error twice in a row does not
        // show a second Toast. A null error shows nothing.
        uiState.error?.let { error ->
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
        }
    }
}

/**
 * Вспомогательный Composable для поля с валидацией.
 */
@Composable
private fun FieldWithValidation(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    error: String?,
    isValid: Boolean,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next
) {
    // Success needs a non-blank value, so optional fields passed isValid = true show no check
    // while empty. The phone is never blank ("+7" at least), so its check is always shown.
    val showSuccess = isValid && value.isNotBlank() && error == null
    // One error value drives the trailing icon, the supporting text, isError and the error colors
    // below.
    val showError = error != null

    // singleLine keeps each entry on one line. Every field uses imeAction Next except the club
    // field, which passes Done.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        trailingIcon = {
            if (showSuccess) {
                // The check and the cross are exclusive, because showSuccess already requires
                // error to be null.
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = "Верно",
                    modifier = Modifier.size(22.dp),
                    tint = Color(0xFF4CAF50)
                )
            } else if (showError) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Ошибка",
                    modifier = Modifier.size(22.dp),
                    tint = MaterialTheme.colorScheme.error
                )
            }
        },
        supportingText = if (error != null) {{ Text(text = error, color = MaterialTheme.colorScheme.error) }} else null,
        isError = error != null,
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = imeAction
        ),
        singleLine = true,
        colors = sportOutlinedTextFieldColors(
            focusedTextColor = if (showError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
            unfocusedTextColor = if (showError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.outline,
            focusedBorderColor = if (showError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
            unfocusedBorderColor = MaterialTheme.colorScheme.onSurfaceVariant,
            cursorColor = if (showError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary
        )
    )
}
