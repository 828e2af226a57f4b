/*
 * Seeds one finished control training of two athletes straight into the database, then opens it
 * from the main screen and checks the results list, the protocol PDF passed to the share sheet,
 * deletion and the edit action. seedFinished returns the race id. openResults taps the race by
 * name and waits until the finisher's row shows, so every test acts from the loaded results
 * screen. ShadowPdfDocument turns what the app draws into a real PDF that PDFBox reads back as
 * text.
 */
package com.meltato.ui.sharedflow

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.data.Athlete
import com.meltato.data.ParticipantStatus
import com.meltato.data.Race
import com.meltato.data.RaceParticipant
import com.meltato.data.RaceStatus
import com.meltato.data.Result
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.Date

/** A finished control training opened from the main screen: its results, protocol and deletion. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [ShadowPdfDocument::class])
class ControlTrainingResultsTest {
    /**
     * The outer rule, so the database is fresh before MainActivity starts.
     */
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each access reads the rule's database at that moment rather than once when the
     * class is built.
     */
    private val db get() = fresh.database

    /**
     * Сидоров (№1) ran one lap of two and is DNF; Петров (№2, started 60 s later) ran both laps
     * in 1:50.
     */
    private fun seedFinished(): Long = runBlocking {
        // Positive laps hold times since the athlete's own start, while laps -1 and -2 hold clock
        // times from this base. For the second athlete, -1 is start + 60 000 and -2 is start + 170
        // 000. The difference, 110 000, equals his lap 2 time.
        val start = 1_000_000L
        val id = db.raceDao().insert(
            Race(
                name = "Контрольная", type = "Бег", distance = 2000, laps = 2, creationTime = Date(), startType = "Контрольная тренировка",
                isControlTraining = true, status = RaceStatus.FINISHED, actualStartTime = Date(start), finishTime = Date(start + 200_000)
            )
        )
        // insert returns a Long row id, but participants and results take an Int athlete id.
        val first = db.athleteDao().insert(Athlete(firstName = "Олег", lastName = "Сидоров", birthYear = 2011)).toInt()
        val second = db.athleteDao().insert(Athlete(firstName = "Иван", lastName = "Петров", birthYear = 2010)).toInt()
        db.raceDao().insertParticipants(
            listOf(RaceParticipant(id, first, status = ParticipantStatus.DNF, startNumber = 1), RaceParticipant(id, second, startNumber = 2))
        )
        listOf(
            Result(athleteId = first, raceId = id, lap = 1, time = 70_000),
            Result(athleteId = first, raceId = id, lap = -1, time = start),
            Result(athleteId = first, raceId = id, lap = -2, time = start + 90_000),
            Result(athleteId = second, raceId = id, lap = 1, time = 40_000),
            Result(athleteId = second, raceId = id, lap = 2, time = 110_000),
            Result(athleteId = second, raceId = id, lap = -1, time = start + 60_000),
            Result(athleteId = second, raceId = id, lap = -2, time = start + 170_000)
        ).forEach { db.resultDao().insert(it) }
        id
    }

    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) {
        waitFor(text)
        val node = compose.onNodeWithText(text)
        // performScrollTo throws for a node outside any scrollable container, such as a menu item.
        // runCatching ignores that, and the click still happens.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    private fun openResults() {
        click("Контрольная")
        waitFor("Результаты")
        // The finisher's row appearing means the results have loaded, not just the screen title.
        waitFor("№2 Петров Иван")
    }

    @Test
    fun showsTheResultsOfAFinishedTrainingFromTheMainScreen() {
        seedFinished()
        openResults()
        // The second athlete's lap 2 time of 110 000 ms is shown as
        // hours:minutes:seconds.hundredths, which gives 00:01:50.00.
        compose.onNodeWithText("Общее время: 00:01:50.00").assertExists()
        // boundsInRoot.top grows downwards, so a smaller top means the finisher is listed above
        // the DNF athlete.
        val finisher = compose.onNodeWithText("№2 Петров Иван").fetchSemanticsNode().boundsInRoot.top
        val dnf = compose.onNodeWithText("№1 Сидоров Олег").fetchSemanticsNode().boundsInRoot.top
        assertTrue(finisher < dnf)
        compose.onNodeWithText("00:01:50.00").assertExists()
        // The DNF athlete's finish mark is no result: Петров leads.
        compose.onNodeWithText("Лидер").assertExists()
        compose.onNodeWithText("НФ").assertExists()
    }

    @Test
    fun writesTheResultsProtocolAsAPdfAndSharesIt() {
        seedFinished()
        openResults()
        click("⋮")
        click("Протокол")
        // The file is written in the background; the share sheet follows.
        var chooser: Intent? = null
        // nextStartedActivity returns the next intent the activity started, or null until the
        // share chooser is launched; 20 s leaves time for writing the PDF. The lambda assigns and
        // tests in one step, so chooser keeps the intent it found.
        compose.waitUntil(20_000) { chooser = shadowOf(compose.activity).nextStartedActivity; chooser != null }
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.meltato.provider", uri.authority)
        // The provider's "cache" path is the app's cache folder.
        val bytes = File(compose.activity.cacheDir, uri.path!!.removePrefix("/cache/")).readBytes()
        // sortByPosition orders the extracted text by its place on the page, so the order check
        // below follows the printed layout.
        val text = Loader.loadPDF(bytes).use { PDFTextStripper().apply { sortByPosition = true }.getText(it) }
        assertTrue(text, text.contains("ФИНИШНЫЙ ПРОТОКОЛ"))
        // Without groups every athlete is in the ungrouped table: the finisher first, then the DNF.
        assertTrue(text, text.contains("БЕЗ ГРУППЫ"))
        // The range check needs the finisher found (indexOf not -1) and placed before the DNF
        // athlete's name.
        assertTrue(text, text.indexOf("Петров Иван") in 0 until text.indexOf("Сидоров Олег"))
        assertTrue(text, text.contains("01:50.00"))
        // The DNF athlete's single lap of 70 000 ms is printed with the НФ mark.
        assertTrue(text, text.contains("01:10.00 (НФ)"))
    }

    @Test
    fun deletesTheTrainingAfterConfirmingAndReturnsToTheMainScreen() {
        val id = seedFinished()
        openResults()
        click("⋮")
        click("Удалить")
        waitFor("Удалить тренировку?")
        // The match is limited to the dialog, so the confirm button is clicked and not the menu
        // item with the same text.
        compose.onNode(hasText("Удалить") and hasAnyAncestor(isDialog())).performClick()
        // This button belongs to the main screen, so seeing it proves the return.
        waitFor("Создать масс-старт")
        assertNull(runBlocking { db.raceDao().getRaceByIdOnce(id) })
    }

    @Test
    fun opensTheEditFormFromTheSettingsAction() {
        seedFinished()
        openResults()
        // The results' own action, above the bottom bar's "Настройки".
        compose.onAllNodes(hasText("Настройки"))[0].performClick()
        waitFor("Сохранить")
        waitFor("Контрольная тренировка")
        // The edit form is filled with the training's name.
        compose.onAllNodes(hasText("Контрольная")).fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
    }
}
