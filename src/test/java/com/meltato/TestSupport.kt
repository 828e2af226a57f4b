package com.meltato

import androidx.test.core.app.ApplicationProvider
import com.meltato.data.MeltaToDatabase
import com.meltato.data.Settings
import com.meltato.data.resetDatabaseInstance
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/**
 * Runs before the activity rule: the app then opens a database of this test's own. With
 * registered, the coach registration counts as done, so the app opens on its main screen.
 */
class FreshDatabaseRule(private val registered: Boolean = true) : ExternalResource() {
    override fun before() {
        resetDatabaseInstance()
        if (registered) runBlocking { database.settingsDao().updateSettings(Settings(registrationComplete = true)) }
    }

    val database: MeltaToDatabase
        get() = ApplicationProvider.getApplicationContext<MeltaToApplication>().database
}
