/*
 * Keeps five editable copies of the stored coach details as local Compose state and writes them
 * back only when the save button is pressed; onDone then runs straight away. E-mail verification
 * goes through the view model separately: one button requests a code for the typed address,
 * another checks the typed code, and both report only a text shown below the e-mail block. The
 * verification controls are hidden only while the stored address is verified and equals the typed
 * one after trimming.
 */
package com.meltato.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/**
 * The coach's details: name, e-mail, phone, address and notes. The fields start from the stored
 * settings once they are loaded; "Сохранить" stores them through updatePersonnelDetails. The
 * e-mail is confirmed by a code that the server sends to it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PersonnelDetailsScreen(
    viewModel: SettingsViewModel,
    onDone: () -> Unit
) {
    // Null until the view model has loaded the settings, and the field state below waits for that
    // null to go away.
    val settings by viewModel.settings.collectAsState()
    val loaded = settings != null
    // Keyed on loaded rather than on settings. The state starts empty while nothing is loaded, is
    // recreated once from the stored values when loading ends, and is then kept, so later settings
    // changes, including a save, never overwrite what is typed. Anything typed before loading
    // finishes is lost at that moment.
    var coachName by remember(loaded) { mutableStateOf(settings?.coachName.orEmpty()) }
    var coachEmail by remember(loaded) { mutableStateOf(settings?.coachEmail.orEmpty()) }
    var coachPhone by remember(loaded) { mutableStateOf(settings?.coachPhone.orEmpty()) }
    var coachAddress by remember(loaded) { mutableStateOf(settings?.coachAddress.orEmpty()) }
    var coachNotes by remember(loaded) { mutableStateOf(settings?.coachNotes.orEmpty()) }
    // Not keyed, so the typed code survives the settings load, and nothing here clears it after a
    // check.
    var emailCode by remember { mutableStateOf("") }
    // Holds the latest text from either e-mail callback, and each reply replaces the previous one.
    var emailMessage by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current

    Scaffold(
        topBar = { TopAppBar(title = { Text("Данные тренера") }) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            OutlinedTextField(
                value = coachName,
                onValueChange = { coachName = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("ФИО тренера") },
                singleLine = true
            )
            OutlinedTextField(
                value = coachEmail,
                onValueChange = { coachEmail = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("E-mail") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
            )
            if (settings?.emailVerified == true && settings?.coachEmail == coachEmail.trim()) {
                Text("E-mail подтверждён", color = MaterialTheme.colorScheme.primary)
            } else {
                // The first callback argument is ignored, and only the returned text is shown.
                Button(onClick = { viewModel.requestEmailVerification(context, coachEmail) { _, text -> emailMessage = text } }) {
                    Text("Отправить код")
                }
                OutlinedTextField(
                    value = emailCode,
                    onValueChange = { emailCode = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Код из письма") },
                    singleLine = true
                )
                // Checks the typed code against the address now in the field, which need not have
                // been saved yet.
                Button(onClick = { viewModel.verifyEmailCode(context, coachEmail, emailCode) { _, text -> emailMessage = text } }) {
                    Text("Подтвердить")
                }
            }
            emailMessage?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            OutlinedTextField(
                value = coachPhone,
                onValueChange = { coachPhone = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Телефон") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
            )
            OutlinedTextField(
                value = coachAddress,
                onValueChange = { coachAddress = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Адрес") }
            )
            OutlinedTextField(
                value = coachNotes,
                onValueChange = { coachNotes = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Примечания") }
            )
            // onDone follows the update call directly and nothing here checks its outcome; the
            // e-mail is saved as typed whether or not it has been verified.
            Button(
                onClick = {
                    viewModel.updatePersonnelDetails(coachName, coachEmail, coachPhone, coachAddress, coachNotes)
                    onDone()
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary)
            ) { Text("Сохранить") }
        }
    }
}
