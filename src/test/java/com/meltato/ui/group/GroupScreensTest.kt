/*
 * Covers the groups screens reached from the participants tab: creating a group from athletes
 * filtered by birth year, renaming it and removing a member with confirmation, deleting a group,
 * listing groups with their members, the filter an existing group applies to athletes it can add,
 * and removing an athlete from one group only. Athletes and groups are seeded through the DAOs
 * inside runBlocking, and results are read back with groups(), a snapshot of the first value of
 * the groups flow. Toast texts are checked through Robolectric's ShadowToast.
 */
package com.meltato.ui.group

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.data.Athlete
import com.meltato.data.AthleteGroupCrossRef
import com.meltato.data.Group
import com.meltato.data.GroupWithAthletes
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GroupScreensTest {
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /** As a user: the participants tab, then the groups button in its top bar. */
    private fun openGroups() {
        // Waits up to 20 s for the first screen before clicking its tab.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Участники")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Участники").performClick()
        compose.onNodeWithContentDescription("Группы").performClick()
        compose.waitForIdle()
    }

    /**
     * Inserts an athlete and returns its generated id as Int.
     */
    private fun athlete(first: String, last: String, year: Int, gender: String) = runBlocking {
        val id = fresh.database.athleteDao().insert(Athlete(firstName = first, lastName = last, birthYear = year, gender = gender)).toInt()
        id
    }

    /**
     * Creates a group with a fixed creation time of 1 and links each given athlete to it with
     * AthleteGroupCrossRef, athlete id first; returns the group id.
     */
    private fun group(name: String, vararg athleteIds: Int) = runBlocking {
        val dao = fresh.database.groupDao()
        val id = dao.insertGroupReturningId(Group(name = name, creationTime = 1L)).toInt()
        athleteIds.forEach { dao.insertAthleteGroupCrossRef(AthleteGroupCrossRef(it, id)) }
        id
    }

    /**
     * Takes only the first value of the flow, a one-time snapshot of the stored groups.
     */
    private fun groups(): List<GroupWithAthletes> = runBlocking { fresh.database.groupDao().getGroupsWithAthletes().first() }

    /**
     * Unlike the other files, matches a substring, so rows carrying extra text such as a birth
     * year still count.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(5000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun createsAGroupOfTwoAthletesPickedByBirthYearButNotWithAnEmptyName() {
        athlete("Пётр", "Иванов", 2010, "Мужской")
        athlete("Анна", "Петрова", 2011, "Женский")
        athlete("Олег", "Сидоров", 2008, "Мужской")
        openGroups()
        waitFor("Нет групп")
        compose.onNodeWithContentDescription("Новая группа").performClick()
        waitFor("Сидоров Олег")

        // Choosing 2010 as the lower year bound drops the athlete born in 2008.
        compose.onNodeWithText("Год от").performClick()
        compose.onNodeWithText("2010").performClick()
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Сидоров", substring = true)).fetchSemanticsNodes().isEmpty() }
        // Adds every athlete still listed, those born in 2010 and 2011, giving the count of two.
        compose.onNodeWithText("Добавить всех").performClick()
        compose.onNodeWithText("Выбрано: 2").assertExists()

        // An empty or blank name cannot be saved.
        compose.onNodeWithText("Сохранить").assertIsNotEnabled()
        // A name of spaces only must keep Сохранить disabled, just like an empty one.
        compose.onNodeWithText("Название группы").performTextReplacement("   ")
        compose.onNodeWithText("Сохранить").assertIsNotEnabled()
        assertEquals(emptyList<GroupWithAthletes>(), groups())

        // Entered in lower case but expected as "Юниоры" on screen and in the database, so the
        // first letter is capitalised on save.
        compose.onNodeWithText("Название группы").performTextReplacement("юниоры")
        compose.onNodeWithText("Сохранить").assertIsEnabled().performClick()
        waitFor("Спортсменов: 2")
        // ShadowToast keeps the text of the most recent toast.
        assertEquals("Группа создана", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("Юниоры").assertExists()
        val saved = groups().single()
        assertEquals("Юниоры", saved.group.name)
        assertEquals(setOf("Иванов", "Петрова"), saved.athletes.map { it.lastName }.toSet())
    }

    @Test
    fun renamesAGroupAndRemovesAnAthleteOnlyAfterConfirming() {
        val ivanov = athlete("Пётр", "Иванов", 2010, "Мужской")
        val petrov = athlete("Илья", "Петров", 2010, "Мужской")
        group("Старшие", ivanov, petrov)
        openGroups()
        waitFor("Старшие")
        compose.onNodeWithContentDescription("Изменить группу").performClick()
        waitFor("Участники группы (2)")

        // Cancelling the confirmation must leave both members; only the second attempt, confirmed
        // with Удалить, removes one.
        compose.onAllNodesWithContentDescription("Убрать из группы")[0].performClick()
        compose.onNodeWithText("Отмена").performClick()
        compose.onNodeWithText("Участники группы (2)").assertExists()
        compose.onAllNodesWithContentDescription("Убрать из группы")[0].performClick()
        compose.onNodeWithText("Удалить").performClick()
        waitFor("Участники группы (1)")

        compose.onNodeWithText("Название группы").performTextReplacement("Взрослые")
        compose.onNodeWithText("Сохранить").performClick()
        // The list row's count drops to 1 once the edit is saved.
        waitFor("Спортсменов: 1")
        assertEquals("Группа обновлена", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("Взрослые").assertExists()
        val saved = groups().single()
        assertEquals("Взрослые", saved.group.name)
        assertEquals(1, saved.athletes.size)
    }

    @Test
    fun deletesAGroupFromTheListAfterConfirming() {
        val ivanov = athlete("Пётр", "Иванов", 2010, "Мужской")
        group("Первая", ivanov)
        openGroups()
        waitFor("Первая")
        compose.onNodeWithContentDescription("Удалить группу").performClick()
        compose.onNodeWithText("Удалить").performClick()
        waitFor("Нет групп")
        // The group is gone but its athlete stays stored: deleting a group does not delete its
        // members.
        assertEquals(emptyList<GroupWithAthletes>(), groups())
        assertEquals(1, runBlocking { fresh.database.athleteDao().getAllAthletesOnce().size })
    }

    @Test
    fun listsEachGroupWithItsAthletes() {
        val ivanov = athlete("Пётр", "Иванов", 2010, "Мужской")
        val petrova = athlete("Анна", "Петрова", 2011, "Женский")
        val sidorov = athlete("Олег", "Сидоров", 2008, "Мужской")
        group("Мальчики", ivanov, sidorov)
        group("Девочки", petrova)
        openGroups()
        waitFor("Девочки")
        compose.onNodeWithText("Мальчики").assertExists()
        compose.onNodeWithText("Спортсменов: 2").assertExists()
        compose.onNodeWithText("Спортсменов: 1").assertExists()
        // Each member is listed as "Surname Name (year)".
        compose.onNodeWithText("Иванов Пётр (2010)").assertExists()
        compose.onNodeWithText("Сидоров Олег (2008)").assertExists()
        compose.onNodeWithText("Петрова Анна (2011)").assertExists()
    }

    @Test
    fun anExistingGroupFiltersTheAthletesToAddByItsYearsAndGender() {
        val a = athlete("Анна", "Петрова", 2010, "Женский")
        val b = athlete("Мария", "Смирнова", 2012, "Женский")
        athlete("Ольга", "Кузнецова", 2011, "Женский")
        athlete("Ирина", "Волкова", 2008, "Женский")
        athlete("Иван", "Орлов", 2011, "Мужской")
        group("Девочки", a, b)
        openGroups()
        waitFor("Девочки")
        compose.onNodeWithContentDescription("Изменить группу").performClick()
        waitFor("Кузнецова Ольга")
        // The group's lowest and highest birth years, taken from its members, are shown on the
        // form.
        compose.onNodeWithText("2010").assertExists()
        compose.onNodeWithText("2012").assertExists()
        // Born outside 2010-2012 or of the other gender: not offered.
        compose.onNodeWithText("Волкова", substring = true).assertDoesNotExist()
        // Born in 2011 but of the other gender.
        compose.onNodeWithText("Орлов", substring = true).assertDoesNotExist()
    }

    @Test
    fun theCrossOnTheListRemovesAnAthleteFromThatGroupOnly() {
        val ivanov = athlete("Пётр", "Иванов", 2010, "Мужской")
        group("Первая", ivanov)
        group("Вторая", ivanov)
        openGroups()
        waitFor("Вторая")
        // The same athlete belongs to both groups; the first cross removes him from one of them
        // only.
        compose.onAllNodesWithContentDescription("Убрать из группы")[0].performClick()
        // Polls the database, not the screen, until exactly one group is empty.
        compose.waitUntil(5000) { groups().count { it.athletes.isEmpty() } == 1 }
        // Sorted so the check does not depend on the order in which groups come back.
        assertEquals(listOf(1, 0), groups().map { it.athletes.size }.sortedDescending())
    }
}
