/*
 * Checks the settings diagnostics in a debuggable build. The write test logs its success and
 * leaves no race, and the developer screen shows its placeholder text and goes back to settings.
 * MainActivity runs under Robolectric on a fresh database, and success is read from the log that
 * Robolectric captures.
 */
package com.meltato.ui.settings

import android.content.pm.ApplicationInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsDiagnosticsTest {
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Needs an exact message match among the entries that Robolectric captured for this tag.
     */
    private fun logged(message: String) =
        ShadowLog.getLogsForTag("SettingsDiagnosticsVM").any { it.msg == message }

    @Test
    fun writeTestInADebugBuildIsLoggedAndLeavesNoRace() {
        // Marks the app debuggable before the settings screen is opened.
        compose.activity.applicationInfo.flags = compose.activity.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        compose.openSettings()
        compose.onNodeWithText("Тест записи").performScrollTo().performClick()
        compose.waitUntilDone { logged("✅ Тест записи в БД выполнен") }
        // The write test leaves the race table empty.
        assertEquals(0, runBlocking { fresh.database.raceDao().getAllRaces().first().size })

        compose.onNodeWithText("Экран разработчика").performScrollTo().performClick()
        compose.waitFor("Экран разработчика временно не используется.")
        compose.onNodeWithText("Назад").performClick()
        // This text belongs to the settings screen, so finding it shows that Назад went back
        // there.
        compose.waitFor("Предстартовая задержка")
    }
}
