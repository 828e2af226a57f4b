package com.meltato

import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.meltato.data.MeltaToDatabase
import com.meltato.data.resetDatabaseInstance
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.rules.ExternalResource

/**
 * Runs before the activity rule: the app then opens a database of this test's own, after its
 * start-up work. With registered, the coach registration counts as done, so the app opens on its
 * main screen.
 */
class FreshDatabaseRule(private val registered: Boolean = true) : ExternalResource() {
    override fun before() = runBlocking {
        resetDatabaseInstance()
        // FileProvider keeps its folders per authority for the process; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // The app's start-up writes the settings row (then the install time) once: wait for it.
        val dao = database.settingsDao()
        withTimeout(20_000) { while ((dao.getSettingsOnce()?.installationTimestamp ?: 0L) == 0L) delay(20) }
        if (registered) dao.updateSettings(dao.getSettingsOnce()!!.copy(registrationComplete = true))
    }

    val database: MeltaToDatabase
        get() = ApplicationProvider.getApplicationContext<MeltaToApplication>().database
}
