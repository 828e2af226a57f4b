package com.meltato

import android.app.Application
import android.util.Log
import com.meltato.data.LicenseCheckService
import com.meltato.data.Settings
import com.meltato.data.SettingsRepositoryImpl
import com.meltato.data.MeltaToDatabase
import com.meltato.data.StatsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MeltaToApplication : Application() {
    
    // Lazy database initialization
    val database get() = run { 
        // The database opens on first access, here from the background coroutine in onCreate.
        MeltaToDatabase.getDatabase(this)
    }
    
    var startButtonLongClickTime: Long? = null

    // The id of the race being worked on, kept while the app runs.
    private var currentRaceId: Long? = null

    fun getCurrentRaceId(): Long? = currentRaceId

    fun setCurrentRaceId(raceId: Long) {
        currentRaceId = raceId
    }

    override fun onCreate() {
        super.onCreate()
        
        // Defer startup I/O to a background coroutine
        CoroutineScope(Dispatchers.Default).launch {
            // A failure in the migrations or settings setup lands in the outer catch and skips the
            // license check and stats sync as well. The inner catches keep a license failure from
            // blocking the stats retry.
            try {
                // Wait 500ms before starting
                delay(500)
                
                // First, run gender migrations
                database.athleteDao().updateMaleGender()
                database.athleteDao().updateFemaleGender()
                
                // Check if AppSettings exists in the database, create only if null
                val existingSettings = database.settingsDao().getSettings().first()
                
                // The default row must exist before the timestamp steps below, which only update
                // an existing row.
                if (existingSettings == null) {
                    // Initialize default settings as they don't exist yet
                    val defaultSettings = Settings(
                        1, "", "", "", "", "", "", "", "", "",
                        0, "FIVE_BEEPS", false, false, "FREE"
                    )
                    database.settingsDao().updateSettings(defaultSettings)
                }
                
                // Track when the app was first installed
                val prefs = getSharedPreferences("install_prefs", MODE_PRIVATE)
                val installTimeMs = prefs.getLong("installation_time_ms", 0L)
                
                // 0L is the default for a missing key, so it marks the first launch.
                if (installTimeMs == 0L) {
                    // First time installation - record the timestamp
                    val currentTimeMs = System.currentTimeMillis()
                    prefs.edit().putLong("installation_time_ms", currentTimeMs).apply()
                    
                    // Also update the settings database
                    val currentSettings = database.settingsDao().getSettingsOnce()
                    // Only fills a timestamp that is still 0, so a value already stored in
                    // settings is never overwritten.
                    if (currentSettings != null && currentSettings.installationTimestamp == 0L) {
                        val updatedSettings = currentSettings.copy(installationTimestamp = currentTimeMs)
                        database.settingsDao().updateSettings(updatedSettings)
                    }
                } else {
                    // Ensure settings has the recorded timestamp
                    val currentSettings = database.settingsDao().getSettingsOnce()
                    // Prefs already hold the first-launch time, so copy it into a settings row
                    // that still has 0.
                    if (currentSettings != null && currentSettings.installationTimestamp == 0L) {
                        val updatedSettings = currentSettings.copy(installationTimestamp = installTimeMs)
                        database.settingsDao().updateSettings(updatedSettings)
                    }
                }
                
                // Run a one-shot license refresh on startup
                val currentSettings = database.settingsDao().getSettings().first()
                // No license check without a coach email. A missing settings row also skips it.
                if (!currentSettings?.coachEmail.isNullOrBlank()) {
                    try {
                        val licenseFlow = LicenseCheckService(this@MeltaToApplication, SettingsRepositoryImpl(database.settingsDao())).checkLicenseOnStartup()
                        val (ok: Boolean, msg: String?) = licenseFlow
                        if (!ok) {
                            // Log the outcome for diagnostics.
                            Log.w("MeltaToApplication", "Startup license check: $msg")
                        }
                    } catch (e: Exception) {
                        Log.w("MeltaToApplication", "Startup license refresh failed", e)
                    }
                }
                
                // Retry queued statistics sync from previous sessions
                if (currentSettings != null && !currentSettings.userId.isNullOrBlank()) {
                    try {
                        val statsManager = StatsManager(this@MeltaToApplication)
                        // Only retry if there's unsynced data
                        if (statsManager.hasUnsyncedData()) {
                            // Already checked non-blank above.
                            val userId = currentSettings.userId
                            statsManager.syncWithServer(userId)
                        }
                    } catch (e: Exception) {
                        Log.e("MeltaToApplication", "Stats retry sync failed", e)
                    }
                }
                
            } catch (e: Exception) {
                Log.e("MeltaToApplication", "Error initializing settings", e)
            }
        }
    }
}
