/*
 * Checks the history list reached through the competitions tab: only finished races appear, newest
 * first, each with its participants, and a race opens its results and the back action returns to
 * the list. seed stores two athletes, two finished races at fixed times and one race in progress,
 * with start numbers for the participants. The results part runs only when the results screen
 * class can be loaded.
 */
package com.meltato.ui.history

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.data.Athlete
import com.meltato.data.Race
import com.meltato.data.RaceParticipant
import com.meltato.data.RaceStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HistoryTest {
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun seed() = runBlocking {
        val db = fresh.database
        val ivanov = db.athleteDao().insert(Athlete(firstName = "Пётр", lastName = "Иванов", birthYear = 2010)).toInt()
        val petrova = db.athleteDao().insert(Athlete(firstName = "Анна", lastName = "Петрова", birthYear = 2011)).toInt()
        // Every seeded race is a 3000 m run of one lap; only the name, time and status differ.
        fun race(name: String, at: Long, status: RaceStatus) =
            Race(name = name, type = "Бег", distance = 3000, laps = 1, creationTime = Date(at), status = status)
        val old = db.raceDao().insert(race("Осенний забег", 1_700_000_000_000, RaceStatus.FINISHED))
        val new = db.raceDao().insert(race("Весенний кросс", 1_710_000_000_000, RaceStatus.FINISHED))
        // In progress, so it must not be listed in history.
        db.raceDao().insert(race("Идёт сейчас", 1_720_000_000_000, RaceStatus.IN_PROGRESS))
        db.raceDao().insertParticipants(listOf(RaceParticipant(old, ivanov, startNumber = 1)))
        // Петрова gets start number 1 and is inserted first; the row asserted below lists her
        // first.
        db.raceDao().insertParticipants(listOf(RaceParticipant(new, petrova, startNumber = 1), RaceParticipant(new, ivanov, startNumber = 2)))
    }

    @Test
    fun finishedRacesNewestFirstOpenTheirResultsAndComeBack() {
        seed()
        waitFor("Соревнования")
        compose.onNodeWithText("Соревнования").performClick()
        waitFor("История")
        compose.onNodeWithText("История").performClick()
        waitFor("Осенний забег")
        compose.onNodeWithText("Идёт сейчас").assertDoesNotExist()
        val newer = compose.onNodeWithText("Весенний кросс").fetchSemanticsNode().boundsInRoot.top
        val older = compose.onNodeWithText("Осенний забег").fetchSemanticsNode().boundsInRoot.top
        // The newer race's row sits higher on screen than the older one.
        assertTrue(newer < older)
        compose.onNodeWithText("Петрова Анна, Иванов Пётр").assertExists()
        // The older race has a single participant, so its row shows just his name.
        compose.onNodeWithText("Иванов Пётр").assertExists()

        // The results screen comes with the training-process area (issue 10).
        assumeTrue(runCatching { Class.forName("com.meltato.ui.sharedflow.ControlTrainingResultsScreenKt") }.isSuccess)
        compose.onNodeWithText("Весенний кросс").performClick()
        waitFor("Результаты")
        // Sends a back press through the dispatcher on the UI thread, as the system back button
        // would.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitFor("Осенний забег")
        // Back lands on the history list again, not on the tab before it.
        compose.onNodeWithText("История").assertExists()
    }
}
