/*
 * Shows one button per known plan. A tap sends a purchase request for that plan to a gateway built
 * on the server list's primary URL. The request carries the stored user id, coach name and current
 * licence type, read from the settings at tap time. The gateway's reply becomes the single message
 * under the buttons and replaces any earlier one, while the busy flag disables every plan button
 * until the request finishes.
 */
package com.meltato.ui.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.meltato.MeltaToApplication
import com.meltato.data.ServerListManager
import com.meltato.purchase.network.PurchaseModule
import com.meltato.purchase.network.PurchaseRequest
import com.meltato.purchase.network.PurchaseStatus
import com.meltato.ui.settings.licenseTypeDisplayName
import com.meltato.ui.theme.SportCompactTopBar
import kotlinx.coroutines.launch

/** The plans the app knows. */
private val plans = listOf("MONTH_1", "YEAR_1")

/**
 * Buying a plan: creates a payment session with the purchase service and shows its payment link,
 * or the error. The licence itself only changes through the licence check.
 */
@Composable
fun PaymentScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // The cast throws ClassCastException if the application is not a MeltaToApplication; the
    // database is reached through it.
    val app = context.applicationContext as MeltaToApplication
    // The scope is tied to this screen, so leaving the screen cancels any request still in flight.
    val scope = rememberCoroutineScope()
    var message by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    Scaffold(topBar = { SportCompactTopBar("Оплата", onBack) }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            plans.forEach { plan ->
                Button(
                    onClick = {
                        busy = true
                        scope.launch {
                            // Settings are read at tap time rather than on entry, so details saved
                            // just before the tap are used; with no settings row, the id and name
                            // are sent as empty strings and the licence as FREE.
                            val settings = app.database.settingsDao().getSettingsOnce()
                            // A new gateway is built on every tap, using whatever primary URL the
                            // server list returns at that moment.
                            val gateway = PurchaseModule.INSTANCE.createGateway(ServerListManager(context).getPrimaryUrl())
                            val result = gateway.purchase(
                                PurchaseRequest(plan, settings?.userId.orEmpty(), settings?.coachName.orEmpty(), settings?.licenseType ?: "FREE")
                            )
                            // With status SUCCESS the reply's message is shown as the payment
                            // link; any other status shows the same field as the error.
                            message = if (result.status == PurchaseStatus.SUCCESS) "Ссылка на оплату: ${result.message}"
                            else "Ошибка: ${result.message}"
                            busy = false
                        }
                    },
                    enabled = !busy,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Each button is labelled as the PRO licence for its plan code, for example
                    // PRO with MONTH_1.
                    Text(licenseTypeDisplayName("PRO", plan))
                }
            }
            message?.let { Text(it, color = MaterialTheme.colorScheme.onSurface) }
            OutlinedButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) {
                Text("Вернуться")
            }
        }
    }
}
