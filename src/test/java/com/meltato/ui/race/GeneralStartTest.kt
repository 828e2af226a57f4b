/*
 * Tests the group start flow of MainActivity under Robolectric. It sets up a race from the
 * competitions screen, stages it with a DNS, and records laps and a DNF in a race already in
 * progress. Athletes are written through the athlete DAO, then the tests tap through the UI and
 * read races, participants and results back from the DAOs. Each step waits with waitFor, which
 * matches substrings, so a count like "Участники (3)" is found inside a longer text. The database
 * rule is the outer one, so MainActivity starts on a fresh database in each test.
 */
package com.meltato.ui.race

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTextReplacement
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.data.Athlete
import com.meltato.data.ParticipantStatus
import com.meltato.data.Race
import com.meltato.data.RaceParticipant
import com.meltato.data.RaceStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GeneralStartTest {
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Written as "first last", the reverse of StartListSeed; seedAthletes splits them in this
     * order.
     */
    private val names = listOf("Пётр Иванов", "Анна Петрова", "Олег Сидоров")

    /**
     * Returns the inserted ids in the order of names, which tests then use as ids[0] to ids[2].
     */
    private fun seedAthletes(): List<Int> = runBlocking {
        names.map { full ->
            val (first, last) = full.split(" ")
            fresh.database.athleteDao().insert(Athlete(firstName = first, lastName = last, birthYear = 2010)).toInt()
        }
    }

    private fun waitFor(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun openRaceSetup() {
        waitFor("Соревнования")
        compose.onNodeWithText("Соревнования").performClick()
        waitFor("Общий старт")
        compose.onNodeWithText("Общий старт").performClick()
        // The first athlete showing means the setup list has loaded.
        waitFor(names[0])
    }

    /** The list under the form is short on a small phone: scroll to the athlete and tap the visible top of the row. */
    private fun pick(name: String) {
        // Scrolls the list until the row exists before touching it.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(name))
        // The offset is in the row's own coordinates: centred across, 10 px down from its top.
        compose.onNodeWithText(name).performTouchInput { click(Offset(centerX, 10f)) }
    }

    private fun fillAndPickAll() {
        compose.onNodeWithText("Название этапа").performTextReplacement("Этап 1")
        compose.onNodeWithText("Дистанция (км)").performTextReplacement("2.5")
        compose.onNodeWithText("Кругов").performTextReplacement("3")
        names.forEach { pick(it) }
    }

    private fun races(): List<Race> = runBlocking { fresh.database.raceDao().getAllRaces().first() }

    @Test
    fun setsUpARaceOfThreeAthletesButNotWithoutAnAthleteOrAName() {
        seedAthletes()
        openRaceSetup()
        // Requiring a click action picks the button among nodes that carry this text.
        val start = compose.onNode(hasText("Групповой старт") and hasClickAction())
        start.assertIsNotEnabled()
        compose.onNodeWithText("Название этапа").performTextReplacement("Этап 1")
        // A name alone does not enable the start; an athlete must be picked too.
        start.assertIsNotEnabled()
        pick(names[0])
        start.assertIsEnabled()
        // The name field is found by its current text, now "Этап 1", and emptied; with no name the
        // start is disabled again, even with an athlete picked.
        compose.onNodeWithText("Этап 1").performTextReplacement("")
        start.assertIsNotEnabled()
        // Tapping the same athlete again unselects it, so fillAndPickAll below starts from none
        // and selects all three.
        pick(names[0])

        fillAndPickAll()
        start.assertIsEnabled().performClick()
        waitFor("Участники (3)")
        compose.onNodeWithText("Подготовка к забегу").assertExists()
        val race = races().single()
        assertEquals("Этап 1", race.name)
        assertEquals("?? Бег", race.type)
        assertEquals("Групповой старт", race.startType)
        assertEquals("", race.location)
        assertEquals("", race.notes)
        // The 2.5 km typed in is stored as 2500 m.
        assertEquals(2500, race.distance)
        assertEquals(3, race.laps)
        // All three picked athletes were stored as participants.
        assertEquals(3, runBlocking { fresh.database.raceDao().getAllParticipantsWithGroups(race.id).size })
    }

    @Test
    fun takesADistanceWrittenWithADecimalComma() {
        seedAthletes()
        openRaceSetup()
        compose.onNodeWithText("Название этапа").performTextReplacement("Этап 1")
        // A decimal comma is taken like a point: 2,5 km is stored as 2500.
        compose.onNodeWithText("Дистанция (км)").performTextReplacement("2,5")
        pick(names[0])
        compose.onNode(hasText("Групповой старт") and hasClickAction()).performClick()
        waitFor("Участники (1)")
        assertEquals(2500, races().single().distance)
    }

    @Test
    fun stagingMarksOneDnsAndStartsTheRace() {
        seedAthletes()
        openRaceSetup()
        fillAndPickAll()
        compose.onNode(hasText("Групповой старт") and hasClickAction()).performClick()
        waitFor("Участники (3)")

        // The clickable node beside Анна Петрова's name marks her DNS.
        compose.onNode(hasClickAction() and hasAnySibling(hasText(names[1]))).performClick()
        // Waits until the DNS is stored before pressing Start.
        compose.waitUntil(20_000) {
            runBlocking { fresh.database.raceDao().getAllParticipantsWithGroups(races().single().id) }
                .any { it.status == ParticipantStatus.DNS }
        }
        // The text is looked up in the unmerged tree, where it is not folded into its parent's
        // semantics.
        compose.onNodeWithText("Старт", useUnmergedTree = true).performClick()
        waitFor("Кругов: 0")
        waitFor("DNS")
        val race = races().single()
        assertEquals(RaceStatus.IN_PROGRESS, race.status)
        assertNotNull(race.actualStartTime)
        val statuses = runBlocking { fresh.database.raceDao().getAllParticipantsWithGroups(race.id) }.associate { it.athleteId to it.status }
        // With statuses sorted by athlete id, only the second athlete is DNS; the other two stay
        // registered after the start.
        assertEquals(listOf(ParticipantStatus.REGISTERED, ParticipantStatus.DNS, ParticipantStatus.REGISTERED), statuses.toSortedMap().values.toList())
    }

    @Test
    fun theActiveRaceRecordsLapsForTwoAndADnf() {
        val ids = seedAthletes()
        // The race is written as started a minute ago, so every lap time is at least 60 000 ms.
        val started = System.currentTimeMillis() - 60_000
        val raceId = runBlocking {
            val dao = fresh.database.raceDao()
            val id = dao.insert(Race(name = "Кросс", type = "Бег", distance = 3000, laps = 2, creationTime = Date(started),
                status = RaceStatus.IN_PROGRESS, actualStartTime = Date(started)))
            // No start numbers or groups are given, so the participants take the entity's default
            // values.
            dao.insertParticipants(ids.map { RaceParticipant(raceId = id, athleteId = it) })
            id
        }
        waitFor("Кросс")
        compose.onNodeWithText("Кросс").performClick()
        waitFor("Участники (3)")

        // There is one "Круг" button per participant in list order: lap[0] is Пётр Иванов's and
        // lap[1] Анна Петрова's, as the results asserted below show.
        val lap = compose.onAllNodesWithText("Круг")
        lap[0].performClick()
        // Waits for the first lap's message before the next taps.
        waitFor("Круг 1: Пётр Иванов")
        lap[0].performClick()
        lap[1].performClick()
        // Each lap is written in its own coroutine, so their messages may come in either order.
        compose.waitUntil(20_000) { runBlocking { fresh.database.resultDao().getResultsForRaceOnce(raceId) }.size == 3 }
        // The third "DNF" button belongs to Олег Сидоров.
        compose.onAllNodesWithText("DNF")[2].performClick()
        waitFor("DNF: Олег Сидоров")
        // The DNF shows on the participant's card at once.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("DNF").fetchSemanticsNodes().size == 4 }
        // Only Пётр Иванов has two laps, so "Кругов: 2" is his count.
        compose.onNodeWithText("Кругов: 2").assertExists()

        val results = runBlocking { fresh.database.resultDao().getResultsForRaceOnce(raceId) }
        // The key athleteId * 10 + lap orders the pairs by athlete, then by lap, while laps stay
        // below 10: with ids 1 and 2 the keys are 11, 12 and 21.
        assertEquals(listOf(ids[0] to 1, ids[0] to 2, ids[1] to 1), results.map { it.athleteId to it.lap }.sortedBy { it.first * 10 + it.second })
        // Lap times are counted from the start, not the time of day.
        assertTrue(results.all { it.time in 60_000L..600_000L })
        // Олег Сидоров's row holds the DNF, and none of the three results is his.
        val dnf = runBlocking { fresh.database.raceDao().getAllParticipantsWithGroups(raceId) }.single { it.athleteId == ids[2] }
        assertEquals(ParticipantStatus.DNF, dnf.status)
    }
}
