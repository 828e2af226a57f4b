/*
 * Checks the app's main screen after skipping the registration that a database with registered =
 * false starts with: the empty state, race cards with their type, status and date, and deleting a
 * race only after confirming. Races are inserted through the race DAO before the registration is
 * skipped, so the main screen shows them when it first appears.
 */
package com.meltato.ui.main

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.data.Race
import com.meltato.data.RaceStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainScreenTest {
    /**
     * With registered = false the app opens on registration, which each test skips first.
     */
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule(registered = false)

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A fixed instant, so the date expected on the cards can be computed.
     */
    private val created = Date(1_767_225_600_000) // 01.01.2026

    private fun skipRegistration() {
        waitFor("Пропустить — заполнить позже")
        // The skip button may sit below the visible area, so it is scrolled to first.
        compose.onNodeWithText("Пропустить — заполнить позже").performScrollTo().performClick()
    }

    /**
     * Returns the id from the second insert, the value of the last expression, which is the race
     * in progress.
     */
    private fun insertTwoRaces(): Long = runBlocking {
        val dao = fresh.database.raceDao()
        dao.insert(Race(name = "Осенний забег", type = "Лыжи", distance = 5000, laps = 1, creationTime = created, status = RaceStatus.FINISHED))
        // One hour later, so both cards are expected to show the same formatted date.
        dao.insert(Race(name = "Весенний кросс", type = "Бег", distance = 3000, laps = 3, creationTime = Date(created.time + 3_600_000), status = RaceStatus.IN_PROGRESS))
    }

    private fun waitFor(text: String) =
        compose.waitUntil(5000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun startsOnAnEmptyDatabaseWithRegistrationThenTheMainScreen() {
        skipRegistration()
        waitFor("Нет событий")
        compose.onNodeWithText("MeltaTo").assertExists()
        compose.onNodeWithText("Нет данных о тренере").assertExists()
        compose.onNodeWithText("Создать раздельный старт").assertExists()
        compose.onNodeWithText("Создать масс-старт").assertExists()
    }

    @Test
    fun listsRunningAndFinishedRacesWithDateAndType() {
        insertTwoRaces()
        skipRegistration()
        waitFor("Весенний кросс")
        compose.onNodeWithText("Осенний забег").assertExists()
        compose.onNodeWithText("Бег").assertExists()
        compose.onNodeWithText("Лыжи").assertExists()
        compose.onNodeWithText("Завершено").assertExists()
        // Formatted here with the default locale and time zone rather than hard-coded, so the
        // expected text follows the machine running the test.
        val date = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(created)
        assertEquals(2, compose.onAllNodes(hasText(date)).fetchSemanticsNodes().size)
    }

    @Test
    fun deletesARaceOnlyAfterConfirming() {
        val running = insertTwoRaces()
        skipRegistration()
        waitFor("Весенний кросс")
        // The cards are sorted oldest first: the finished race is the first card.
        compose.onAllNodesWithContentDescription("Calendar")[0].performClick()
        compose.onNodeWithText("Отмена").performClick()
        compose.waitForIdle()
        // Cancelling must leave both races stored.
        assertEquals(2, runBlocking { fresh.database.raceDao().getAllRaces().first().size })

        compose.onAllNodesWithContentDescription("Calendar")[0].performClick()
        compose.onNodeWithText("Удалить").performClick()
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Осенний забег")).fetchSemanticsNodes().isEmpty() }
        // Only the running race's id remains once the finished one is deleted.
        assertEquals(listOf(running), runBlocking { fresh.database.raceDao().getAllRaces().first().map { it.id } })
        compose.onNodeWithText("Весенний кросс").assertExists()
    }
}
