/*
 * Forwards the context to the settings view model's request to re-sync the license from the
 * server.
 */
package com.meltato.ui.navigation

import android.content.Context
import com.meltato.ui.settings.SettingsViewModel

/**
 * Вспомогательная функция для принудительной синхронизации лицензии
 */
fun forceSyncLicense(settingsViewModel: com.meltato.ui.settings.SettingsViewModel, context: Context) {
    settingsViewModel.forceSyncLicenseFromServer(context)
}
