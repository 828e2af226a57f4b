package com.meltato

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.meltato.data.MeltaToDatabase
import com.meltato.data.resetDatabaseInstance
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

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

/**
 * For screens that change on their own (a running stopwatch, a blinking hint), with the test clock
 * stopped: draws frame after frame, each moving the clock on, until the condition holds (20 s).
 */
fun AndroidComposeTestRule<*, *>.drawFramesUntil(condition: () -> Boolean) {
    val end = System.nanoTime() + 20_000_000_000L
    while (!condition()) {
        check(System.nanoTime() < end) { "Condition still not satisfied after 20 s\n" + onRoot().printToString() }
        shadowOf(Looper.getMainLooper()).idle()
        mainClock.advanceTimeByFrame()
        Thread.sleep(10)
    }
}

/** The activity's whole window drawn into a bitmap (needs native graphics). */
fun Activity.drawWindow(): Bitmap {
    val view = window.decorView
    return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}
