/*
 * Covers the control training form and its card: creating with groups and a draw by groups,
 * editing, start clock times from the intervals, the start protocol PDF, deletion, waiting for the
 * start and the free licence cap of five athletes. Athletes, the race, its groups and participants
 * are seeded through the DAOs. The tests then act through MainActivity and read the database back.
 * The group dialog's blinking hint keeps Compose from going idle, so every wait goes through
 * until, which stops the automatic clock, draws frames by hand and restarts the clock before the
 * next action.
 */
package com.meltato.ui.sharedflow

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.drawFramesUntil
import com.meltato.data.Athlete
import com.meltato.data.Race
import com.meltato.data.RaceGroup
import com.meltato.data.RaceParticipant
import com.meltato.ui.massstart.DIALOG_SCREEN
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.Date

/** The control training form, its card with the start protocol, deletion and waiting for the start. */
@RunWith(RobolectricTestRunner::class)
// A text field in a dialog gets idle under Robolectric only at 320dp (see MassStartTest).
@Config(qualifiers = DIALOG_SCREEN, shadows = [ShadowPdfDocument::class])
class ControlTrainingTest {
    /**
     * The outer rule, so the database is fresh before the activity starts.
     */
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each access reads the database the rule holds while the test runs.
     */
    private val db get() = fresh.database

    /**
     * Each name is split at the space into last and first name. Birth years count up from 2010, so
     * the third athlete is born in 2012, as the protocol row below expects. Ids come back in
     * insertion order.
     */
    private fun athletes(count: Int): List<Int> = runBlocking {
        listOf("Петров Иван", "Сидоров Олег", "Котов Пётр", "Лисин Ян", "Волков Лев", "Зайцев Ил").take(count).mapIndexed { i, name ->
            val (last, first) = name.split(" ")
            // The gender appears as "М" in the group dialog's athlete labels, next to the birth
            // year.
            db.athleteDao().insert(Athlete(firstName = first, lastName = last, birthYear = 2010 + i, gender = "Мужской")).toInt()
        }
    }

    /** A training at 10:00: group "А" (№1, №2, 30 s apart), then group "Б" (№3); 60 s between groups. */
    private fun seedTraining(): Long = runBlocking {
        val ids = athletes(3)
        val id = db.raceDao().insert(
            Race(name = "Контрольная", type = "Бег", distance = 2000, laps = 2, creationTime = Date(), scheduledTime = "10:00",
                notes = "30", groupInterval = 60, startType = "Контрольная тренировка", isControlTraining = true)
        )
        // orderIndex 0 and 1 put group А before Б.
        val a = db.raceGroupDao().insert(RaceGroup(raceId = id, name = "А", orderIndex = 0))
        val b = db.raceGroupDao().insert(RaceGroup(raceId = id, name = "Б", orderIndex = 1))
        // Start numbers 1 and 2 go to group А and number 3 to group Б.
        db.raceDao().insertParticipants(
            listOf(RaceParticipant(id, ids[0], startNumber = 1, groupId = a), RaceParticipant(id, ids[1], startNumber = 2, groupId = a),
                RaceParticipant(id, ids[2], startNumber = 3, groupId = b))
        )
        id
    }

    /**
     * first() takes the flow's current list once.
     */
    private fun races() = runBlocking { db.raceDao().getAllRaces().first() }

    private fun waitFor(text: String) = until { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The group dialog's hint blinks on its own: while waiting, the tests draw the frames
     * themselves. Actions need the clock running again (a scroll is drawn only on a later frame).
     */
    private fun until(condition: () -> Boolean) {
        compose.mainClock.autoAdvance = false
        try {
            compose.drawFramesUntil(condition)
        } finally {
            // Restored in finally, so a wait that times out does not leave the clock stopped.
            compose.mainClock.autoAdvance = true
        }
    }

    private fun click(text: String) {
        waitFor(text)
        val node = compose.onNodeWithText(text)
        // performScrollTo throws outside a scrollable container, which runCatching ignores before
        // the click.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    private fun type(label: String, text: String) {
        // The label together with hasSetTextAction picks the editable field and not a plain text
        // of the same wording.
        val field = compose.onNode(hasText(label) and hasSetTextAction())
        runCatching { field.performScrollTo() }
        // Clearing first means the typed text replaces what the form already holds, such as the
        // stored name and laps when editing.
        field.performTextClearance()
        field.performTextInput(text)
    }

    private fun openNewTrainingForm() {
        click("Создать контрольную тренировку")
        waitFor("Новая контрольная тренировка")
    }

    private fun openCard() {
        click("Контрольная")
        // The card is open once its start button shows.
        waitFor("Начать тренировку")
    }

    @Test
    fun refusesATrainingWithoutAName() {
        openNewTrainingForm()
        type("Кругов", "2")
        // Typing the laps alone leaves Save disabled while the name is empty, and no race is
        // stored.
        compose.onNodeWithText("Сохранить").assertIsNotEnabled()
        assertTrue(races().isEmpty())
    }

    @Test
    fun editsTheTrainingFromItsCard() {
        val id = seedTraining()
        openCard()
        click("Изменить")
        waitFor("Контрольная тренировка")
        // Typing starts only once the name field holds the stored name, so the form has been
        // filled from the database first.
        until { compose.onAllNodes(hasText("Контрольная") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        type("Название", "Вечерняя")
        type("Кругов", "3")
        click("Сохранить")
        // Back on the card, which shows the new name.
        waitFor("Начать тренировку")
        waitFor("Вечерняя")
        // The stored row is polled until it has the new name, and then its laps are checked.
        until { runBlocking { db.raceDao().getRaceByIdOnce(id) }.name == "Вечерняя" }
        assertEquals(3, runBlocking { db.raceDao().getRaceByIdOnce(id) }.laps)
    }

    @Test
    fun showsTheStartClockTimesByTheIntervals() {
        val id = seedTraining()
        openCard()
        // Group А: 10:00:00 and 30 s later; group Б after the 60 s between groups and its own 30 s.
        waitFor("10:00:00")
        compose.onNodeWithText("10:00:30").assertExists()
        compose.onNodeWithText("10:02:00").assertExists()
        // Only the training's time changes: the card's times follow it.
        runBlocking { db.raceDao().update(db.raceDao().getRaceByIdOnce(id)!!.copy(scheduledTime = "11:00")) }
        // From 11:00, the third start is 11:00:30 + 60 s + 30 s, which gives 11:02:00.
        waitFor("11:02:00")
        compose.onNodeWithText("11:00:30").assertExists()
    }

    @Test
    fun writesTheStartProtocolAsAPdf() {
        seedTraining()
        openCard()
        // The card shows its last start time before the protocol is requested.
        waitFor("10:02:00")
        click("Протокол")
        var chooser: Intent? = null
        // Frames keep being drawn while polling for the share chooser, which the activity starts
        // after writing the file.
        until { chooser = shadowOf(compose.activity).nextStartedActivity; chooser != null }
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The provider's "cache" path is the app's cache folder.
        val bytes = File(compose.activity.cacheDir, uri.path!!.removePrefix("/cache/")).readBytes()
        val text = Loader.loadPDF(bytes).use { PDFTextStripper().apply { sortByPosition = true }.getText(it) }
        assertTrue(text, text.contains("СТАРТОВЫЙ ПРОТОКОЛ"))
        assertTrue(text, text.contains("ГРУППА: А"))
        // \s+ allows any spacing the text extractor puts between columns. The row reads number,
        // name, birth year, a dash and the start time.
        assertTrue(text, Regex("""1\s+Петров Иван\s+2010\s+-\s+10:00:00""").containsMatchIn(text))
        assertTrue(text, Regex("""3\s+Котов Пётр\s+2012\s+-\s+10:02:00""").containsMatchIn(text))
    }

    @Test
    fun deletesATrainingAfterConfirming() {
        val id = seedTraining()
        openCard()
        click("Удалить")
        waitFor("Удалить тренировку?")
        compose.onNode(hasText("Удалить") and hasAnyAncestor(isDialog())).performClick()
        // The database is polled until the race row is gone.
        until { runBlocking { db.raceDao().getRaceByIdOnce(id) } == null }
        // Back on the main screen, which has no event now.
        waitFor("Нет событий")
    }

    @Test
    fun opensWaitingForTheStart() {
        seedTraining()
        openCard()
        click("Ожидание старта")
        waitFor("Локальный режим")
        // The card's start button has disappeared, so the card has been left.
        until { compose.onAllNodes(hasText("Начать тренировку")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Контрольная").assertExists()
    }

    /** Ticks an athlete in the group dialog's list, scrolling the list to him first. */
    private fun pick(athlete: String) {
        // The dialog's scrollable list is scrolled to the athlete's row so that the row is on
        // screen before the click.
        compose.onNode(hasScrollAction() and hasAnyAncestor(isDialog())).performScrollToNode(hasText(athlete))
        compose.onNodeWithText(athlete).performClick()
    }

    private fun addGroup(name: String, vararg athletes: String) {
        click("Добавить группу")
        waitFor("Новая группа")
        type("Название группы", name)
        athletes.forEach { pick(it) }
        // Limited to the dialog, because the form behind it also has a Сохранить button.
        compose.onNode(hasText("Сохранить") and hasAnyAncestor(isDialog())).performClick()
        // The dialog has closed once its title is gone.
        until { compose.onAllNodes(hasText("Новая группа")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun createsAControlTrainingWithTwoGroupsDrawnByGroupsAndShowsItsCard() {
        athletes(4)
        openNewTrainingForm()
        type("Название", "Утренняя")
        type("Время", "10:00")
        type("Интервал между спортсменами, с", "30")
        addGroup("Младшие", "Петров Иван (М, 2010)", "Сидоров Олег (М, 2011)")
        addGroup("Старшие", "Котов Пётр (М, 2012)", "Лисин Ян (М, 2013)")
        // По группам selects the draw that numbers athletes group by group.
        click("По группам")
        click("Сохранить")
        // Only the athlete interval is typed: Младшие start at 10:00:00 and 10:00:30, and Старшие
        // at 10:00:30 + 30 s + 60 s = 10:02:00, then 10:02:30.
        waitFor("Начать тренировку")
        // Every athlete with his number and start clock time: 30 s apart, 60 s more between the groups.
        waitFor("Участники: 4")
        (listOf("Младшие", "Старшие", "Петров Иван", "Сидоров Олег", "Котов Пётр", "Лисин Ян", "№1", "№2", "№3", "№4") +
            listOf("10:00:00", "10:00:30", "10:02:00", "10:02:30")).forEach { compose.onNodeWithText(it).assertExists() }
        val race = races().single()
        assertEquals("Контрольная тренировка", race.startType)
        assertTrue(race.isControlTraining)
        // The draw numbers each group in turn.
        val groups = runBlocking { db.raceGroupDao().getGroupsForRaceOnce(race.id) }.associate { it.id to it.name }
        val byNumber = runBlocking { db.raceDao().getAllParticipantsForRace(race.id).first() }.associate { it.startNumber to groups[it.groupId] }
        assertEquals(mapOf(1 to "Младшие", 2 to "Младшие", 3 to "Старшие", 4 to "Старшие"), byNumber)
    }

    @Test
    fun allowsFiveAthletesInAllOnTheFreeLicence() {
        // Six athletes, one more than the free licence allows.
        athletes(6)
        openNewTrainingForm()
        addGroup("Первая", "Петров Иван (М, 2010)", "Сидоров Олег (М, 2011)", "Котов Пётр (М, 2012)")
        click("Добавить группу")
        type("Название группы", "Вторая")
        pick("Лисин Ян (М, 2013)")
        pick("Волков Лев (М, 2014)")
        pick("Зайцев Ил (М, 2015)")
        // Three athletes picked in the first group and three in the second make six, and the cap
        // message appears.
        waitFor("В бесплатной подписке можно добавить не более 5 спортсменов.")
    }

    @Test
    fun deletingAGroupInTheFormTakesItsAthletesOut() {
        val id = seedTraining()
        openCard()
        click("Изменить")
        // Two Удалить texts, one per group row, together with the card's start button gone, mean
        // the form is showing both groups.
        until { compose.onAllNodes(hasText("Удалить")).fetchSemanticsNodes().size == 2 && compose.onAllNodes(hasText("Начать тренировку")).fetchSemanticsNodes().isEmpty() }
        // Group "Б" goes, and with it its only athlete.
        compose.onAllNodes(hasText("Удалить"))[1].performScrollTo().performClick()
        // No save is clicked: deleting the group in the form is already stored.
        until { runBlocking { db.raceGroupDao().getGroupsForRaceOnce(id) }.map { it.name } == listOf("А") }
        // Ids 1 and 2 are the ones the two athletes of group А get in a fresh database.
        assertEquals(listOf(1, 2), runBlocking { db.raceDao().getAllParticipantsForRace(id).first() }.map { it.athleteId }.sorted())
    }
}
