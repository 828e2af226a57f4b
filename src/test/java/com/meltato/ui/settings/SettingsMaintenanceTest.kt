/*
 * Checks that deleting all competitions from the settings needs the confirmation code 1234. Two
 * races are written through the race DAO, then MainActivity, running under Robolectric on a fresh
 * database, is driven to the settings dialog. A wrong code shows an error and deletes nothing, and
 * the right code empties the race table and shows a confirmation message. The race count is read
 * straight from the DAO after each attempt.
 */
package com.meltato.ui.settings

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.data.Race
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsMaintenanceTest {
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Counts the first list that the races flow emits.
     */
    private fun raceCount() = runBlocking { fresh.database.raceDao().getAllRaces().first().size }

    // A text field in a dialog never gets idle under Robolectric on screens wider than 320dp
    // (robolectric/robolectric#8460), so the dialog tests run on a narrower phone.
    @Test
    @Config(qualifiers = "w320dp-h640dp-xhdpi")
    fun deletesAllRacesOnlyWithTheCode1234() {
        runBlocking {
            val dao = fresh.database.raceDao()
            dao.insert(Race(name = "Кросс", type = "Бег", distance = 3000, laps = 1, creationTime = Date()))
            dao.insert(Race(name = "Гонка", type = "Лыжи", distance = 5000, laps = 2, creationTime = Date()))
        }
        compose.openSettings()
        compose.onNodeWithText("Удалить все соревнования").performScrollTo().performClick()
        compose.onNodeWithText("Код подтверждения").performTextInput("1111")
        // "1111" is flagged as wrong at once, before Удалить is tapped.
        compose.onNodeWithText("Неверный код").assertExists()
        compose.onNodeWithText("Удалить").performClick()
        // Lets anything started by the tap finish before counting, so a deletion would show up
        // here.
        compose.waitForIdle()
        assertEquals(2, raceCount())

        // Cleared first, because text input adds to what the field already holds.
        compose.onNodeWithText("Код подтверждения").performTextClearance()
        compose.onNodeWithText("Код подтверждения").performTextInput("1234")
        compose.onNodeWithText("Удалить").performClick()
        // Waits for the count to reach zero before looking for the confirmation message.
        compose.waitUntilDone { raceCount() == 0 }
        compose.waitFor("Все соревнования удалены")
    }
}
