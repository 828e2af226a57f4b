/*
 * Builds the settings screen in Compose. Each control reads its current value from
 * SettingsViewModel's nullable settings flow and passes every change straight to one of that view
 * model's update methods. Below the options are three cards: deletion of all athletes or all races
 * behind a typed confirmation code, database export and import, and, in debuggable builds only,
 * diagnostic actions. The maintenance and diagnostics cards get their own view models from
 * factories built over the application database's DAOs. Export and import run the backup manager
 * on the IO dispatcher, then clear the activity's view models and recreate it.
 */
package com.meltato.ui.settings

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.meltato.MeltaToApplication
import com.meltato.data.BeepMode
import com.meltato.data.SettingsRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Card with two destructive actions, each guarded by its own dialog. All its state lives in
 * remember slots, so it starts over whenever this card leaves composition, for example after the
 * activity is recreated. Both dialogs share one result line, deleteResultMessage, which shows
 * whichever deletion reported last and stays until another one reports.
 */
@Composable
private fun MaintenanceTools() {
    // Returns the same instance across recompositions: viewModel() gives back the one already held
    // by the nearest ViewModelStoreOwner and uses the factory only the first time.
    val maintenanceViewModel = rememberSettingsMaintenanceViewModel()
    // Each dialog is shown while its flag is true. The flag is cleared on confirm, on cancel and
    // on outside dismissal alike.
    var showDeleteAthletesDialog by remember { mutableStateOf(false) }
    var showDeleteRacesDialog by remember { mutableStateOf(false) }
    var deleteResultMessage by remember { mutableStateOf<String?>(null) }
    // The codes are kept per dialog and emptied both when a dialog opens and whenever it closes,
    // so a code typed earlier never enables the next confirmation.
    var athleteCodeInput by remember { mutableStateOf("") }
    var raceCodeInput by remember { mutableStateOf("") }

    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Обслуживание", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(
                "Операции удаления данных. Требуется ввод кода подтверждения.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )

            Button(
                onClick = { showDeleteAthletesDialog = true; athleteCodeInput = "" },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onError)
            ) {
                Text("Удалить всех спортсменов")
            }
            Button(
                onClick = { showDeleteRacesDialog = true; raceCodeInput = "" },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onError)
            ) {
                Text("Удалить все соревнования")
            }

            // Null until the first deletion callback fires, so nothing is shown before then.
            deleteResultMessage?.let {
                Text(it, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    // The flag is set by the button above. The dialog is drawn outside the Card but in the same
    // composable, so it reads and writes the same state.
    if (showDeleteAthletesDialog) {
        // Confirming closes the dialog at once and hands the deletion to the view model. The
        // outcome arrives later through the callback, which turns the Boolean into the result text
        // shown in the card.
        AlertDialog(
            onDismissRequest = {
                showDeleteAthletesDialog = false
                athleteCodeInput = ""
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteAthletesDialog = false
                        maintenanceViewModel.deleteAllAthletes { deleted ->
                            deleteResultMessage = if (deleted) "Все спортсмены удалены" else "Не удалось удалить спортсменов"
                        }
                        athleteCodeInput = ""
                    },
                    // Deletion is only possible after the confirmation code is entered
                    enabled = athleteCodeInput == "1234",
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.onPrimary)
                ) {
                    Text("Удалить")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showDeleteAthletesDialog = false
                        athleteCodeInput = ""
                    },
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.onPrimary)
                ) {
                    Text("Отмена")
                }
            },
            title = { Text("Удалить всех спортсменов?") },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text("Будут удалены все спортсмены и связанные с ними данные. Это действие нельзя отменить.")
                    Text(
                        "Для подтверждения введите код 1234",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Input is normalised on every keystroke: non-digits are dropped and at most
                    // four characters are kept, so pasting "12a345" stores "1234". The error state
                    // and the wrong-code hint appear only for a non-empty value that differs from
                    // the code, so an empty field looks neutral.
                    OutlinedTextField(
                        value = athleteCodeInput,
                        onValueChange = {
                            val digits = it.filter(Char::isDigit).take(4)
                            athleteCodeInput = digits
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Код подтверждения") },
                        supportingText = if (athleteCodeInput.isNotEmpty() && athleteCodeInput != "1234") {
                            { Text("Неверный код") }
                        } else null,
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        isError = athleteCodeInput.isNotEmpty() && athleteCodeInput != "1234",
                    )
                }
            }
        )
    }

    // Same pattern as the athletes dialog, with its own flag, code field and result texts. Only
    // the view model call differs.
    if (showDeleteRacesDialog) {
        AlertDialog(
            onDismissRequest = {
                showDeleteRacesDialog = false
                raceCodeInput = ""
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        showDeleteRacesDialog = false
                        maintenanceViewModel.deleteAllRaces { deleted ->
                            deleteResultMessage = if (deleted) "Все соревнования удалены" else "Не удалось удалить соревнования"
                        }
                        raceCodeInput = ""
                    },
                    enabled = raceCodeInput == "1234",
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.onPrimary)
                ) {
                    Text("Удалить")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showDeleteRacesDialog = false
                        raceCodeInput = ""
                    },
                    colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.onPrimary)
                ) {
                    Text("Отмена")
                }
            },
            title = { Text("Удалить все соревнования?") },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text("Будут удалены все соревнования. Это действие нельзя отменить.")
                    Text(
                        "Для подтверждения введите код 1234",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Same digit filter and four-character cap as the athletes field, so both
                    // dialogs accept input the same way.
                    OutlinedTextField(
                        value = raceCodeInput,
                        onValueChange = {
                            val digits = it.filter(Char::isDigit).take(4)
                            raceCodeInput = digits
                        },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Код подтверждения") },
                        supportingText = if (raceCodeInput.isNotEmpty() && raceCodeInput != "1234") {
                            { Text("Неверный код") }
                        } else null,
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        isError = raceCodeInput.isNotEmpty() && raceCodeInput != "1234",
                    )
                }
            }
        )
    }
}

/**
 * Keeps no settings state of its own beyond a few remembered UI values. The caller's callbacks
 * handle navigation and the Save and support actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onPersonnelClick: () -> Unit,
    onDeveloperClick: () -> Unit,
    onBackClick: () -> Unit,
    onSaveClick: () -> Unit,
    onSupportClick: () -> Unit
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val uriHandler = androidx.compose.ui.platform.LocalUriHandler.current
    // settings is nullable. Until it holds a value, every field below falls back to a default: KM,
    // FREE, a 15-second delay, five beeps, both lap-tap options on, and an empty server address.
    val settings by viewModel.settings.collectAsState()
    val distanceUnit = settings?.distanceUnit ?: "KM"
    val licenseType = settings?.licenseType ?: "FREE"
    val licensePlanCode = settings?.planCode
    // The label is computed from both the licence type and the plan code, so a change to either
    // after the server check updates this line.
    val licenseLabel = licenseTypeDisplayName(licenseType, licensePlanCode)
    // orEmpty turns a missing expiry into an empty string, which hides the expiry line below.
    val licenseExpiresAt = settings?.proExpiresAt.orEmpty()
    // The shown licence is refreshed from the server; a failed check is only logged.
    LaunchedEffect(Unit) { viewModel.checkLicenseFromServer(context) }

    // With zero content window insets, the padding handed to the body accounts only for the top
    // bar, not for the system bars.
    Scaffold(
        topBar = { TopAppBar(title = { Text("Настройки") }) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        val scroll = rememberScrollState()
        // The Scaffold padding is applied before verticalScroll and stays fixed. The inner 16 dp
        // padding comes after it and scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(scroll)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "MeltaTo_020726",
                modifier = Modifier.padding(bottom = 16.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.titleMedium
            )
            Text("Лицензия: $licenseLabel", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
            if (licenseExpiresAt.isNotBlank()) {
                // The stored value is reformatted for display; if it cannot be parsed, it is shown
                // unchanged.
                Text("Действует до ${formatExpiryDate(licenseExpiresAt)}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(Modifier.height(8.dp))
            OutlinedButton(
                onClick = onPersonnelClick,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.onSurface),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onSurface)
            ) { Text("Данные тренера") }
            Spacer(Modifier.height(16.dp))
            Text("Предстартовая задержка", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
            // Open state of the delay menu only; it is not part of the stored settings.
            val expanded = remember { mutableStateOf(false) }
            // Delay choices in seconds, listed in the menu in this order.
            val options = listOf(5, 10, 15, 30, 60, 300, 600)
            // The stored delay is shown as is, even when it is not one of the options.
            val current = settings?.preStartDelaySeconds ?: 15
            // Formats seconds with integer division: below 60 as seconds, exactly 60 as "1 мин",
            // below 3600 as whole minutes, otherwise as whole hours. For example, 30 gives "30
            // сек", 300 gives "5 мин", and 5400 gives "1 ч" because the remainder is dropped.
            val fmt: (Int) -> String = { sec ->
                when {
                    sec < 60 -> "$sec сек"
                    sec == 60 -> "1 мин"
                    sec < 3600 -> "${sec / 60} мин"
                    else -> "${sec / 3600} ч"
                }
            }
            OutlinedButton(
                onClick = { expanded.value = true },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.onSurface),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onSurface)
            ) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(fmt(current), color = MaterialTheme.colorScheme.onSurface)
                    Icon(if (expanded.value) Icons.Default.ArrowDropUp else Icons.Default.ArrowDropDown, contentDescription = null, tint = MaterialTheme.colorScheme.onSurface)
                }
            }
            // Picking an item passes it to the view model and closes the menu. Dismissing closes
            // the menu without any change.
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                options.forEach { sec ->
                    DropdownMenuItem(text = { Text(fmt(sec)) }, onClick = { viewModel.updatePreStartDelay(sec); expanded.value = false })
                }
            }
            Spacer(Modifier.height(12.dp))
            Text("Единицы измерения дистанции", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
            // Selection is a string comparison with "KM" or "M". A stored value that is neither
            // leaves both buttons unselected, while a null settings value selects KM through the
            // default above.
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(
                    selected = distanceUnit == "KM",
                    onClick = { viewModel.updateDistanceUnit("KM") },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = MaterialTheme.colorScheme.primary,
                        unselectedColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        disabledSelectedColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f),
                        disabledUnselectedColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)
                    )
                )
                Text("Километры (км)", color = MaterialTheme.colorScheme.onSurface)
                Spacer(Modifier.width(16.dp))
                RadioButton(
                    selected = distanceUnit == "M",
                    onClick = { viewModel.updateDistanceUnit("M") },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = MaterialTheme.colorScheme.primary,
                        unselectedColor = MaterialTheme.colorScheme.onSurfaceVariant,
                        disabledSelectedColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f),
                        disabledUnselectedColor = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f)
                    )
                )
                Text("Метры (м)", color = MaterialTheme.colorScheme.onSurface)
            }
            Spacer(Modifier.height(12.dp))
            // Like the options above, each of these is written at once.
            Text("Сигнал перед стартом", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
            // The mode is kept as the enum's name string and compared by name. A click passes the
            // enum value itself, and a stored string that matches no name leaves all three rows
            // unselected.
            val beepMode = settings?.beepMode ?: BeepMode.FIVE_BEEPS.name
            listOf(
                BeepMode.FIVE_BEEPS to "Пять сигналов",
                BeepMode.ONE_BEEP to "Один сигнал",
                BeepMode.DISABLED to "Без сигнала"
            ).forEach { (mode, label) ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(selected = beepMode == mode.name, onClick = { viewModel.updateBeepMode(mode) })
                    Text(label, color = MaterialTheme.colorScheme.onSurface)
                }
            }
            Spacer(Modifier.height(12.dp))
            Text("Отметка круга", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Both lap-tap options show as checked while settings is null; each toggle is
                // passed straight to the view model.
                Checkbox(checked = settings?.lapTapClickEnabled ?: true, onCheckedChange = { viewModel.updateLapTapClickEnabled(it) })
                Text("Щелчок при отметке", color = MaterialTheme.colorScheme.onSurface)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = settings?.lapTapBeepEnabled ?: true, onCheckedChange = { viewModel.updateLapTapBeepEnabled(it) })
                Text("Сигнал при отметке", color = MaterialTheme.colorScheme.onSurface)
            }
            Spacer(Modifier.height(12.dp))
            Text("Адрес сервера", color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
            // Blank means the built-in server list.
            var serverUrl by remember { mutableStateOf<String?>(null) }
            // serverUrl stays null until the first edit, so the field first shows the stored
            // address. After that it shows the raw typed text, while only the trimmed text goes to
            // the view model. Typing "host " therefore keeps the trailing space visible instead of
            // the field jumping to the trimmed value. The typed text lives in a remember slot, so
            // after recreation the field shows the stored value again.
            OutlinedTextField(
                value = serverUrl ?: settings?.serverUrl.orEmpty(),
                onValueChange = { serverUrl = it; viewModel.updateServerUrl(it.trim()) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("По умолчанию") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri)
            )
            Spacer(Modifier.height(16.dp))
            // Only calls onSaveClick; the values above have already been passed to the view model
            // as they changed.
            Button(
                onClick = onSaveClick,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary)
            ) { Text("Сохранить") }
            Spacer(Modifier.height(8.dp))
            Button(
                onClick = onSupportClick,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary)
            ) { Text("Сообщения поддержки") }
            Spacer(Modifier.height(24.dp))
            // Each of the cards below gets what it needs from the application context itself, not
            // from this screen's view model.
            MaintenanceTools()
            Spacer(Modifier.height(24.dp))
            BackupTools()
            // The test actions are offered in debug builds only.
            if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                Spacer(Modifier.height(24.dp))
                // The developer callback is passed through so the diagnostics card can open that
                // screen as well.
                DiagnosticsTools(onDeveloperClick)
            }
            Spacer(Modifier.height(32.dp))
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
            Spacer(Modifier.height(12.dp))
            // Contact footer. Each clickable text hands its URI to LocalUriHandler, and the
            // address line uses a mailto URI.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "Связь с разработчиком",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        "Сайт",
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall,
                        fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.Underline,
                        modifier = Modifier.clickable { uriHandler.openUri("https://developer.example/") }
                    )
                    Text(
                        "Канал",
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall,
                        fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.Underline,
                        modifier = Modifier.clickable { uriHandler.openUri("https://t.me/example_channel") }
                    )
                    Text(
                        "Чат",
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall,
                        fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.Underline,
                        modifier = Modifier.clickable { uriHandler.openUri("https://t.me/example_chat") }
                    )
                }
                Text(
                    "contact@developer.example",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodySmall,
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline,
                    modifier = Modifier.clickable { uriHandler.openUri("mailto:contact@developer.example") }
                )
            }

            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * Turns a stored expiry timestamp into dd.MM.yyyy in the device locale. It returns the input
 * unchanged when no pattern parses it or anything else throws.
 */
private fun formatExpiryDate(dateString: String): String {
    return try {
        // New SimpleDateFormat instances are made on each call, so none is shared between threads.
        // Neither pattern reads a zone: the 'Z' in the second is matched as a literal character,
        // so both parse the time in the device's default time zone.
        val inputFormats = listOf(
            java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US),
            java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US),
        )
        val outputFormat = java.text.SimpleDateFormat("dd.MM.yyyy", java.util.Locale.getDefault())
        var parsed: java.util.Date? = null
        // Patterns are tried in order and the first success wins. parse reads from the start and
        // ignores trailing text, so the first pattern also accepts a value that carries
        // milliseconds and a trailing Z.
        for (fmt in inputFormats) {
            try {
                // A failed parse throws, which the empty catch swallows so the loop moves on to
                // the next pattern.
                parsed = fmt.parse(dateString)
                break
            } catch (_: Exception) {}
        }
        // Null means no pattern matched, so the original string is returned for display.
        parsed?.let { outputFormat.format(it) } ?: dateString
    } catch (_: Exception) {
        // The outer catch gives the same fallback for any other failure, such as one in
        // formatting.
        dateString
    }
}

/**
 * Builds, once per application object, a factory that creates SettingsMaintenanceViewModel over
 * the athlete and race DAOs of the application database, then asks viewModel() for the instance in
 * the current owner.
 */
@Composable
private fun rememberSettingsMaintenanceViewModel(): SettingsMaintenanceViewModel {
    // Requires the composition to run inside MeltaToApplication; any other Application type makes
    // this cast throw ClassCastException.
    val application = LocalContext.current.applicationContext as MeltaToApplication
    // Keyed on application, so the same factory object is reused across recompositions.
    val factory = remember(application) {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // isAssignableFrom is true when the requested class is
                // SettingsMaintenanceViewModel or one of its supertypes. The unchecked cast to T
                // rests on this check.
                if (modelClass.isAssignableFrom(SettingsMaintenanceViewModel::class.java)) {
                    return SettingsMaintenanceViewModel(
                        application.database.athleteDao(),
                        application.database.raceDao()
                    ) as T
                }
                // A request for any other class through this factory fails here.
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
    // The DAOs are read only when the view model is first created. After restartScreens clears the
    // store, the next call builds a new view model over the reopened database.
    return viewModel<SettingsMaintenanceViewModel>(factory = factory)
}

/**
 * Export and import of the whole database. Both close the database, so afterwards every screen is
 * built anew on the reopened one.
 */
@Composable
private fun BackupTools() {
    // The same context goes to the backup manager and to restartScreens, which uses it to find the
    // hosting activity.
    val context = LocalContext.current
    // Scope tied to this composable. Its coroutines start on the composition's main-thread
    // dispatcher, which is where activity recreation must happen.
    val scope = rememberCoroutineScope()
    // Room refuses the export's checkpoint query on the main thread, so both run on the IO threads.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // uri is null when the picker is cancelled, and then nothing happens.
            scope.launch {
                withContext(Dispatchers.IO) { DatabaseBackupManager.importDatabase(context, uri) }
                // Runs back on the main thread, and only after the IO block has returned. If the
                // import throws, the coroutine ends before the screens are restarted.
                restartScreens(context)
            }
        }
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Резервная копия", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(
                "Экспорт передаёт копию базы данных выбранному приложению. Импорт заменяет все данные выбранной копией.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Button(
                onClick = {
                    scope.launch {
                        // Same order as the import: the export on IO first, then the restart on
                        // the main thread.
                        withContext(Dispatchers.IO) { DatabaseBackupManager.exportDatabase(context) }
                        restartScreens(context)
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Экспорт базы данных")
            }
            Button(
                onClick = { importLauncher.launch("*/*") },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Импорт базы данных")
            }
        }
    }
}

/**
 * The view models hold the DAOs of the closed database: they are dropped and the activity is
 * recreated, so each screen gets new ones from the reopened database.
 */
private fun restartScreens(context: Context) {
    // Walks the wrapper chain until it reaches an Activity or a context that is not a wrapper. The
    // application context ends the loop with no activity.
    var current = context
    while (current !is Activity && current is ContextWrapper) current = current.baseContext
    // Returns without doing anything if no activity is found or the activity is not a
    // ComponentActivity.
    val activity = current as? ComponentActivity ?: return
    // Clearing must come first: recreate keeps the ViewModelStore, so without this the rebuilt
    // screens would receive the old view models. Each cleared view model gets its onCleared call.
    activity.viewModelStore.clear()
    // Rebuilds the activity, so its composition, and every remember slot in this file, starts
    // over.
    activity.recreate()
}

/** Database checks for debug builds; their results go to the log. */
@Composable
private fun DiagnosticsTools(onDeveloperClick: () -> Unit) {
    // Same application cast as in rememberSettingsMaintenanceViewModel, with the same requirement
    // on the Application type.
    val application = LocalContext.current.applicationContext as MeltaToApplication
    // A new factory and repository object are built on each recomposition, but viewModel() uses
    // the factory only when the owner holds no instance yet.
    val diagnostics = viewModel<SettingsDiagnosticsViewModel>(
        factory = SettingsDiagnosticsViewModelFactory(
            application.database.athleteDao(),
            application.database.raceDao(),
            SettingsRepositoryImpl(application.database.settingsDao())
        )
    )

    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Диагностика", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Text(
                "Результаты проверок пишутся в журнал.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            // Each button only calls the view model and returns at once; nothing in this card
            // shows an outcome.
            OutlinedButton(onClick = { diagnostics.testDatabaseRead() }, modifier = Modifier.fillMaxWidth()) {
                Text("Тест чтения")
            }
            OutlinedButton(onClick = { diagnostics.testDatabaseWrite() }, modifier = Modifier.fillMaxWidth()) {
                Text("Тест записи")
            }
            OutlinedButton(onClick = { diagnostics.generateRandomTraining() }, modifier = Modifier.fillMaxWidth()) {
                Text("Случайная тренировка")
            }
            // This is the same callback that SettingsScreen received as onDeveloperClick.
            OutlinedButton(onClick = onDeveloperClick, modifier = Modifier.fillMaxWidth()) {
                Text("Экран разработчика")
            }
        }
    }
}
