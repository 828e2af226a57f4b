/*
 * Drives the mass start screens of MainActivity end to end under Robolectric and then checks what
 * they stored in the database. Each test first writes athletes, saved groups or races through
 * StartListSeed or a DAO. It then taps through the UI with the shared waitForText and
 * openMassStartForm helpers, and finally reads races, participants and race groups back. The
 * database rule wraps the activity rule, so each activity starts on an empty database. Every step
 * waits for its text before acting, because the screens fill in their data asynchronously.
 */
package com.meltato.ui.massstart

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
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
import java.text.SimpleDateFormat
import java.util.Locale

/** The screen of tests that open a dialog with a text field (see below). */
const val DIALOG_SCREEN = "w320dp-h640dp-xhdpi"

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MassStartTest {
    /**
     * Order 0 makes this the outer rule, so the fresh database exists before the order 1 rule
     * launches MainActivity.
     */
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy, so the seed reads fresh.database only when a test first uses it, after both rules have
     * run.
     */
    private val seed by lazy { StartListSeed(fresh.database) }

    // A text field in a dialog never gets idle under Robolectric on screens wider than 320dp
    // (robolectric/robolectric#8460), so the tests that open such a dialog run at 320dp.
    @Test
    @Config(qualifiers = DIALOG_SCREEN)
    fun createsAMassStartFromTwoSavedGroupsAndDrawsNumbers() {
        val athletes = seed.athletes("Иванов Иван", "Петров Пётр", "Сидоров Олег", "Орлова Анна", "Зайцева Ольга")
        seed.savedGroup("Юноши", athletes.take(3))
        seed.savedGroup("Девушки", athletes.drop(3))
        compose.openMassStartForm()
        compose.onNodeWithText("Из сохранённых").performScrollTo().performClick()
        // The ancestor matcher limits the match to the distance field inside the import dialog;
        // the 5 km typed here is asserted below as 5000 for each group.
        compose.onNode(hasText("Дистанция, км") and hasAnyAncestor(isDialog())).performTextInput("5")
        compose.onNodeWithText("Добавить всех").performClick()
        compose.onNodeWithText("Добавить").performClick()
        // Drawing numbers by groups gives 1 to 5 to the five athletes, so "№5" appearing shows
        // that all of them were numbered before the race is named and saved.
        compose.onNodeWithText("По группам").performScrollTo().performClick()
        compose.waitForText("№5")
        compose.onNodeWithText("Название").performScrollTo().performTextInput("Кубок")
        compose.onNodeWithText("Сохранить").performClick()
        compose.waitForText("Участники: 5")

        // single() also checks that exactly one race was saved.
        val race = seed.races().single()
        assertEquals("Масс-старт", race.startType)
        val numbers = seed.participants(race.id).map { it.startNumber }
        // Sorted because the order the DAO returns is not under test; only that each of 1 to 5 was
        // given exactly once.
        assertEquals(listOf(1, 2, 3, 4, 5), numbers.sortedBy { it })
        val groups = runBlocking { fresh.database.raceGroupDao().getGroupsForRaceOnce(race.id) }
        // Sorting by orderIndex checks that the race groups keep the order of the import: Юноши
        // first, Девушки second.
        assertEquals(listOf("Юноши", "Девушки"), groups.sortedBy { it.orderIndex }.map { it.name })
        assertEquals(listOf(5000, 5000), groups.map { it.distance })
        // Both imported groups store an interval of 0 between athletes.
        assertEquals(listOf(0, 0), groups.map { it.intervalBetweenAthletes })
        compose.onNodeWithText("Девушки").assertExists()
    }

    @Test
    fun editsAMassStartChangingLapsAndRemovingAnAthlete() {
        val athletes = seed.athletes("Иванов Иван", "Петров Пётр", "Сидоров Олег")
        // Seeded with numbers 1 and 2 in group А and 3 in group Б, so the edit form starts with
        // three athletes selected.
        val raceId = seed.massStart("Кубок", listOf("А" to athletes.take(2), "Б" to athletes.drop(2)))
        compose.waitForText("Кубок")
        compose.onNodeWithText("Кубок").performClick()
        compose.waitForText("Изменить")
        compose.onNodeWithText("Изменить").performClick()
        // The card also shows "Кубок" as plain text; requiring a set-text action waits for the
        // form's name field, that is, for the form to be filled with the stored race.
        compose.waitUntil(TIMEOUT) { compose.onAllNodes(hasText("Кубок") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.waitForText("Спортсмены (выбрано: 3)")
        compose.onNodeWithText("Кругов").performTextReplacement("3")
        // Tapping a selected athlete unselects it, leaving Иванов and Сидоров, whose ids are
        // athletes[0] and athletes[2].
        compose.onNodeWithText("Петров Пётр").performScrollTo().performClick()
        compose.onNodeWithText("Сохранить").performClick()
        compose.waitForText("Участники: 2")

        assertEquals(3, seed.races().single().laps)
        assertEquals(
            listOf(athletes[0].id, athletes[2].id),
            seed.participants(raceId).map { it.athleteId }.sorted()
        )
    }

    @Test
    fun opensTheCardWithGroupsAndStartNumbers() {
        val athletes = seed.athletes("Иванов Иван", "Петров Пётр", "Сидоров Олег")
        // Юноши gets numbers 1 and 2, and the ungrouped Сидоров Олег gets 3, which the card shows
        // as "№3" under "Без группы".
        seed.massStart("Кубок", listOf("Юноши" to athletes.take(2)), ungrouped = athletes.drop(2))
        compose.waitForText("Кубок")
        compose.onNodeWithText("Кубок").performClick()
        compose.waitForText("Участники: 3")
        compose.onNodeWithText("Масс-старт").assertExists()
        compose.onNodeWithText("Юноши").assertExists()
        compose.onNodeWithText("Без группы").assertExists()
        compose.onNodeWithText("№3").assertExists()
        compose.onNodeWithText("Сидоров Олег").assertExists()
        compose.onNodeWithText("Хронометраж").assertExists()
    }

    @Test
    fun refusesAnEmptyName() {
        seed.athletes("Иванов Иван")
        compose.openMassStartForm()
        compose.waitForText("Иванов Иван")
        compose.onNodeWithText("Иванов Иван").performScrollTo().performClick()
        // A name of spaces only keeps Save disabled; the click on it afterwards checks that it
        // stores nothing.
        compose.onNodeWithText("Название").performTextInput("   ")
        compose.onNodeWithText("Сохранить").assertIsNotEnabled().performClick()
        // Lets any work started by the click finish before the races are read.
        compose.waitForIdle()
        assertEquals(emptyList<Race>(), seed.races())
    }

    @Test
    fun refusesASecondEventOnTheSameDayOnTheFreeLicence() {
        val date = "01.03.2026"
        // The seeded race is dated on the same day that is typed into the form below, parsed with
        // the same dd.MM.yyyy pattern.
        val day = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).parse(date)!!
        runBlocking {
            // Written straight through the DAO, so this event already takes the free licence's one
            // event for that day.
            fresh.database.raceDao().insert(Race(name = "Утро", type = "Бег", distance = 1000, laps = 1, creationTime = day))
        }
        seed.athletes("Иванов Иван")
        compose.openMassStartForm()
        compose.onNodeWithText("Название").performTextInput("Вечер")
        compose.onNodeWithText("Дата").performTextInput(date)
        compose.onNodeWithText("Иванов Иван").performScrollTo().performClick()
        compose.onNodeWithText("Сохранить").performClick()
        compose.waitForText("В бесплатной версии можно создать не более 1 события в день. Активируйте пробную версию на 14 дней без ограничений.")
        // Only the seeded race remains, so the refused form wrote nothing.
        assertEquals(listOf("Утро"), seed.races().map { it.name })
    }
}
