/*
 * Drives the mass start form through MainActivity under Robolectric. It covers the cap of five
 * athletes on the free licence, importing a saved group with a distance and a first start number,
 * adding, editing and deleting a race group, and editing a mass start that has no groups. As in
 * MassStartTest, the database rule wraps the activity rule, StartListSeed writes the starting
 * data, and each step waits for its text with waitForText before acting. Tests that open a dialog
 * run on the narrower DIALOG_SCREEN, and the outcome is read back through the seed and the race
 * group DAO.
 */
package com.meltato.ui.massstart

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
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

/** The rules the mass start form rests on: licence limits, saved-group import, groups, editing. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartListRulesTest {
    /**
     * Order 0 is the outer rule, so each test's activity opens on a fresh database.
     */
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy, so fresh.database is read only at first use inside a test, after the rules have run.
     */
    private val seed by lazy { StartListSeed(fresh.database) }

    @Test
    fun warnsAtTheSixthAthleteAndSavesOnlyFiveOnTheFreeLicence() {
        val names = listOf("Иванов Иван", "Петров Пётр", "Сидоров Олег", "Орлова Анна", "Зайцева Ольга", "Белов Илья")
        seed.athletes(*names.toTypedArray())
        compose.openMassStartForm()
        compose.onNodeWithText("Название").performTextInput("Кубок")
        // Every tap selects one athlete. The sixth tap brings the short warning, but the form
        // keeps all six selected, which is why tapping Белов Илья later leaves five.
        names.forEach { compose.onNodeWithText(it).performScrollTo().performClick() }
        compose.waitForText("В бесплатной подписке можно добавить не более 5 спортсменов.")
        compose.onNodeWithText("Сохранить").performClick()
        // Saving with six selected shows the longer message with the trial offer and writes no
        // race.
        compose.waitForText(
            "В бесплатной подписке можно добавить не более 5 спортсменов. " +
                "Для увеличения лимита активируйте пробную версию на 14 дней без ограничений."
        )
        assertEquals(0, seed.races().size)

        // Unselecting the sixth brings the count down to the limit of five, so the second save
        // goes through.
        compose.onNodeWithText("Белов Илья").performScrollTo().performClick()
        compose.onNodeWithText("Сохранить").performClick()
        compose.waitForText("Участники: 5")
        assertEquals(5, seed.participants(seed.races().single().id).size)
    }

    @Test
    @Config(qualifiers = DIALOG_SCREEN)
    fun importsASavedGroupWithItsDistanceAndFirstStartNumber() {
        val athletes = seed.athletes("Иванов Иван", "Петров Пётр")
        seed.savedGroup("Юноши", athletes)
        compose.openMassStartForm()
        compose.onNodeWithText("Из сохранённых").performScrollTo().performClick()
        // The dialog's distance field takes a decimal comma: 2,5 km is asserted below as 2500.
        compose.onNode(hasText("Дистанция, км") and hasAnyAncestor(isDialog())).performTextInput("2,5")
        compose.onNodeWithText("Авто").performClick()
        // "Авто" opens a menu; picking "Начинать с" from the popup makes the dialog ask for the
        // first start number.
        compose.onNode(hasText("Начинать с") and hasAnyAncestor(isPopup())).performClick()
        compose.onNodeWithText("Номер старта").performTextInput("10")
        // Restricted to the dialog, where the saved group Юноши is ticked for import.
        compose.onNode(hasText("Юноши") and hasAnyAncestor(isDialog())).performScrollTo().performClick()
        compose.onNodeWithText("Добавить").performClick()
        compose.onNodeWithText("По группам").performScrollTo().performClick()
        // Numbering from 10 gives the two athletes 10 and 11, so "№11" shows that the drawing is
        // done.
        compose.waitForText("№11")
        compose.onNodeWithText("Название").performScrollTo().performTextInput("Кубок")
        compose.onNodeWithText("Сохранить").performClick()
        compose.waitForText("Участники: 2")

        val raceId = seed.races().single().id
        val group = runBlocking { fresh.database.raceGroupDao().getGroupsForRaceOnce(raceId) }.single()
        // The first start number is kept on the race group as well as in the participants'
        // numbers.
        assertEquals(10, group.startNumberFrom)
        assertEquals(2500, group.distance)
        assertEquals(listOf(10, 11), seed.participants(raceId).map { it.startNumber }.sortedBy { it })
    }

    @Test
    @Config(qualifiers = DIALOG_SCREEN)
    fun addsChangesAndDeletesARaceGroup() {
        seed.athletes("Иванов Иван", "Петров Пётр")
        compose.openMassStartForm()
        compose.onNodeWithText("Добавить группу").performScrollTo().performClick()
        compose.onNodeWithText("Название группы").performTextInput("Старшие")
        // The group dialog lists the seeded athletes; both are ticked, so after saving the form
        // counts two selected.
        compose.onNode(hasText("Иванов Иван") and hasAnyAncestor(isDialog())).performClick()
        compose.onNode(hasText("Петров Пётр") and hasAnyAncestor(isDialog())).performClick()
        compose.onNode(hasText("Сохранить") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForText("Спортсмены (выбрано: 2)")

        compose.onNodeWithText("Изменить").performScrollTo().performClick()
        // Editing renames the group, and unticking Петров Пётр below drops the form's count to
        // one.
        compose.onNode(hasText("Название группы") and hasAnyAncestor(isDialog())).performTextReplacement("Младшие")
        compose.onNode(hasText("Петров Пётр") and hasAnyAncestor(isDialog())).performClick()
        compose.onNode(hasText("Сохранить") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForText("Спортсмены (выбрано: 1)")
        compose.onNodeWithText("Младшие").assertExists()

        // Deleting the group also drops its athlete from the selection, as the count falls to
        // zero.
        compose.onNodeWithText("Удалить").performScrollTo().performClick()
        compose.waitForText("Спортсмены (выбрано: 0)")
        compose.onNodeWithText("Младшие").assertDoesNotExist()
    }

    @Test
    fun editingAMassStartWithoutGroupsKeepsItsParticipantsAndNumbers() {
        val athletes = seed.athletes("Иванов Иван", "Петров Пётр")
        // With no groups, the two athletes are seeded ungrouped with numbers 1 and 2.
        val raceId = seed.massStart("Кубок", emptyList(), ungrouped = athletes)
        compose.waitForText("Кубок")
        compose.onNodeWithText("Кубок").performClick()
        compose.waitForText("Изменить")
        compose.onNodeWithText("Изменить").performClick()
        // Waits for the edit form's name field rather than the card's title.
        compose.waitUntil(TIMEOUT) { compose.onAllNodes(hasText("Кубок") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.waitForText("Спортсмены (выбрано: 2)")
        compose.onNodeWithText("Кругов").performTextReplacement("2")
        compose.onNodeWithText("Сохранить").performClick()
        // "Хронометраж" is shown on the race card, so the save has gone back there.
        compose.waitForText("Хронометраж")
        assertEquals(2, seed.races().single().laps)
        // The participants are written again after the race row.
        compose.waitUntil(TIMEOUT) { seed.participants(raceId).size == 2 }
        // The pairs are sorted by number: each athlete keeps the number it was seeded with, 1 and
        // 2.
        assertEquals(
            listOf(athletes[0].id to 1, athletes[1].id to 2),
            seed.participants(raceId).map { it.athleteId to it.startNumber }.sortedBy { it.second }
        )
    }
}
