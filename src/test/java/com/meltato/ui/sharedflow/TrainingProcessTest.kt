package com.meltato.ui.sharedflow

import android.os.Looper
import android.os.SystemClock
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.drawFramesUntil
import com.meltato.data.Athlete
import com.meltato.data.ParticipantStatus
import com.meltato.data.Race
import com.meltato.data.RaceParticipant
import com.meltato.data.RaceStatus
import com.meltato.data.Result
import com.meltato.data.Settings
import com.meltato.data.StatsManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToneGenerator
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
// The training's own classes read Robolectric's clock, so the tests move time on themselves.
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [ShadowPdfDocument::class], instrumentedPackages = ["com.meltato.ui.sharedflow"])
class TrainingProcessTest {
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val db get() = fresh.database

    /** A control training of two athletes and two laps, without groups; the pre-start delay 3 s. */
    private fun seed(delayedStartSeconds: Int = 0): Long = runBlocking {
        compose.mainClock.autoAdvance = false
        db.settingsDao().updateSettings(Settings(registrationComplete = true, preStartDelaySeconds = 3))
        val id = db.raceDao().insert(
            Race(name = "Контрольная", type = "Бег", distance = 2000, laps = 2, creationTime = Date(), startType = "Контрольная тренировка", isControlTraining = true,
                delayedStart = delayedStartSeconds > 0, delayedStartSeconds = delayedStartSeconds)
        )
        // Сидоров starts first, Петров one interval (60 s) later.
        val first = db.athleteDao().insert(Athlete(firstName = "Олег", lastName = "Сидоров", birthYear = 2011)).toInt()
        val second = db.athleteDao().insert(Athlete(firstName = "Иван", lastName = "Петров", birthYear = 2010)).toInt()
        db.raceDao().insertParticipants(listOf(RaceParticipant(id, first, startNumber = 1), RaceParticipant(id, second, startNumber = 2)))
        id
    }

    private fun now() = SystemClock.uptimeMillis()

    private fun results(id: Long) = runBlocking { db.resultDao().getResultsForRaceOnce(id) }

    private fun participants(id: Long) = runBlocking { db.raceDao().getAllParticipantsForRace(id).first() }

    /** Taps a lap circle: `which` counts only the circles that can be tapped now, top to bottom. */
    private fun tapLap(id: Long, lap: Int, which: Int) {
        val circles = compose.onAllNodes(hasText("$lap") and hasClickAction() and isEnabled())
        until { circles.fetchSemanticsNodes().size > which }
        val before = results(id).size
        val tappable = circles.fetchSemanticsNodes().size
        circles[which].performScrollTo().performClick()
        // Stored, and the circle shown as done.
        until { results(id).size > before && circles.fetchSemanticsNodes().size < tappable }
    }

    private fun setStatus(row: Int, status: String, confirm: String) {
        compose.onAllNodesWithText("⋮")[row].performScrollTo().performClick()
        click(status)
        click(confirm)
    }

    private fun startTraining(id: Long) {
        openTraining()
        click("Старт")
        // The countdown runs once the button has turned into "Финиш".
        waitFor("Финиш")
        advance(3_500)
        until { race(id).status == RaceStatus.IN_PROGRESS }
    }

    private fun race(id: Long) = runBlocking { db.raceDao().getRaceByIdOnce(id) }

    /**
     * The stopwatch changes the screen every 10 ms, so Compose is never idle while it runs: the
     * tests drive the frames themselves (autoAdvance off), each frame moving the clock on.
     */
    private fun until(condition: () -> Boolean) = compose.drawFramesUntil(condition)

    private fun waitFor(text: String) {
        until { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun click(text: String) {
        waitFor(text)
        val node = compose.onNodeWithText(text)
        // Items of the lists scroll into view first; dialogs and menus do not scroll.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    /** Moves the clock on, running on the way what falls due (the scheduled start cues). */
    private fun advance(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        compose.mainClock.advanceTimeByFrame()
    }

    private fun tones() = ShadowToneGenerator.getPlayedTones().size

    /** From the main screen through the card to the stopwatch. */
    private fun openTraining() {
        click("Контрольная")
        click("Начать тренировку")
        waitFor("Старт")
    }

    @Test
    fun startsTheTrainingWhenTheCountdownEnds() {
        val id = seed()
        openTraining()
        click("Старт")
        val pressed = now()
        waitFor("Финиш")
        advance(3_500)
        until { race(id).status == RaceStatus.IN_PROGRESS }
        waitFor("Финиш")
        // The countdown took the settings' 3 s, not the default 15 s.
        // (Each frame the tests draw moves the clock on a little too.)
        assertTrue(race(id).actualStartTime!!.time - pressed in 3_000L until 5_000L)
    }

    @Test
    fun setsDnfOnlyAfterConfirming() {
        val id = seed()
        startTraining(id)
        setStatus(1, "НФ - не финишировал", "Отмена")
        assertEquals(ParticipantStatus.REGISTERED, participants(id).first { it.athleteId == 2 }.status)
        setStatus(1, "НФ - не финишировал", "Применить")
        until { participants(id).first { it.athleteId == 2 }.status == ParticipantStatus.DNF }
        waitFor("НФ")
    }

    @Test
    fun finishesOnlyAfterConfirmingAndSavesTheTimesAndTheCount() {
        val id = seed()
        startTraining(id)
        val start = race(id).actualStartTime!!.time
        advance(70_000)
        click("Финиш")
        click("Отмена")
        assertEquals(RaceStatus.IN_PROGRESS, race(id).status)
        click("Финиш")
        click("Да")
        until { race(id).status == RaceStatus.FINISHED }
        waitFor("Результаты")
        val finished = race(id)
        assertEquals(start, finished.actualStartTime!!.time)
        assertTrue(finished.finishTime!!.time >= start + 70_000)
        // Each athlete's start is kept as lap -1.
        until { results(id).count { it.lap == -1 } == 2 }
        assertEquals(mapOf(1 to start, 2 to start + 60_000), results(id).filter { it.lap == -1 }.associate { it.athleteId to it.time })
        assertEquals(1, StatsManager(compose.activity).getStats().trainingsCount)
    }

    @Test
    fun cuesTheStartOfTheNextAthlete() {
        val id = seed()
        startTraining(id)
        val before = tones()
        // Петров starts 60 s in: four short cues and a long one lead up to it (beep mode FIVE_BEEPS).
        advance(60_000)
        assertEquals(before + 5, tones())
    }

    @Test
    fun stopsTheCuesAtTheFinish() {
        val id = seed()
        startTraining(id)
        click("Финиш")
        click("Да")
        until { race(id).status == RaceStatus.FINISHED }
        val atFinish = tones()
        advance(60_000)
        assertEquals(atFinish, tones())
    }

    @Test
    fun silencesTheCountdownWhenFinishedDuringIt() {
        seed()
        openTraining()
        click("Старт")
        click("Финиш")
        click("Да")
        val atFinish = tones()
        // The countdown's remaining cues would have played within these 3 s.
        Thread.sleep(3_000)
        assertEquals(atFinish, tones())
    }

    @Test
    fun reopensARunningTrainingWithItsStateFromTheDatabase() {
        val id = seed()
        advance(200_000)
        val start = now() - 90_000
        runBlocking {
            db.raceDao().update(race(id).copy(status = RaceStatus.IN_PROGRESS, actualStartTime = java.util.Date(start)))
            db.resultDao().insert(Result(athleteId = 1, raceId = id, lap = 1, time = 70_000, absoluteTime = start + 70_000))
        }
        click("Контрольная")
        click("Продолжить тренировку")
        // Running: Сидоров's first lap is back, and Петров (started 60 s after the start) can
        // record his first lap.
        waitFor("Финиш")
        waitFor("01:10.00")
        until { compose.onAllNodes(hasText("1") and hasClickAction() and isEnabled()).fetchSemanticsNodes().size == 1 }
    }

    @Test
    fun showsTheFinisherFirstWithHisTotalAndTheDnfMarked() {
        val id = seed()
        startTraining(id)
        advance(100_000)
        tapLap(id, 1, 1)
        advance(70_000)
        tapLap(id, 2, 0)
        setStatus(0, "НФ - не финишировал", "Применить")
        // Everyone is done: the training finishes by itself and the results follow.
        waitFor("Результаты")
        until { race(id).status == RaceStatus.FINISHED }
        // Once the stopwatch has left the screen.
        until { compose.onAllNodes(hasText("Вернуться")).fetchSemanticsNodes().isEmpty() }
        // Петров's total is his second lap's time.
        val total = results(id).first { it.athleteId == 2 && it.lap == 2 }.time
        waitFor(String.format(Locale.getDefault(), "%02d:%02d:%02d.%02d", total / 3_600_000, total / 60_000 % 60, total / 1000 % 60, total % 1000 / 10))
        val finisher = compose.onNodeWithText("№2 Петров Иван").fetchSemanticsNode().boundsInRoot.top
        val dnf = compose.onNodeWithText("№1 Сидоров Олег").fetchSemanticsNode().boundsInRoot.top
        assertTrue(finisher < dnf)
        compose.onNodeWithText("Лидер").assertExists()
        compose.onAllNodesWithText("НФ").assertCountEquals(2)
    }

    @Test
    fun recordsLapsCountedFromEachAthletesOwnStart() {
        val id = seed()
        startTraining(id)
        val start = race(id).actualStartTime!!.time
        advance(70_000)
        // Both have started: each first-lap circle can be tapped.
        until { compose.onAllNodes(hasText("1") and hasClickAction() and isEnabled()).fetchSemanticsNodes().size == 2 }
        tapLap(id, 1, 0)
        tapLap(id, 1, 0)
        // Each lap counts from the athlete's own start: Сидоров's with the training, Петров's 60 s later.
        val laps = results(id)
        assertEquals(2, laps.size)
        assertTrue(laps.all { it.lap == 1 && it.time == it.absoluteTime!! - start - (it.athleteId - 1) * 60_000 })
        assertTrue(laps.first { it.athleteId == 1 }.time >= 70_000)
    }

    @Test
    fun countsLapsFromTheDelayedStart() {
        val id = seed(delayedStartSeconds = 30)
        startTraining(id)
        val start = race(id).actualStartTime!!.time
        advance(40_000)
        tapLap(id, 1, 0)
        // Сидоров started 30 s after the clock.
        val lap = results(id).single()
        assertEquals(1, lap.athleteId)
        assertEquals(lap.absoluteTime!! - start - 30_000, lap.time)
    }
}
