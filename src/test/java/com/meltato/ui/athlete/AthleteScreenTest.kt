/*
 * Drives the participants screen of MainActivity under Robolectric on a 360x640dp screen, checking
 * that adding, searching, filtering, sorting, editing, archiving and deleting athletes change both
 * the shown list and the rows the athlete DAO stores. Tests seed rows straight through
 * fresh.database inside runBlocking, open the screen as a user would, and poll the semantics tree
 * with waitFor and waitGone until the reactive UI catches up. The later tests build finished
 * control trainings with lap, start and finish results to check the per-athlete statistics screen,
 * and seed races and participants to check the coach dashboard and its refresh.
 */
package com.meltato.ui.athlete

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.data.Athlete
import com.meltato.data.Race
import com.meltato.data.RaceStatus
import com.meltato.data.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AthleteScreenTest {
    /**
     * Order 0 makes this the outer rule, so its setup is finished before the compose rule at order
     * 1 launches the activity against that database.
     */
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter rather than a stored value, so the DAO is taken from fresh.database only when a
     * test body runs, after the rule has set the database up.
     */
    private val athleteDao get() = fresh.database.athleteDao()

    /**
     * Returns the generated ids in argument order, turned from the insert's Long into Int, so
     * tests can destructure them as in val (_, petrova).
     */
    private fun seed(vararg athletes: Athlete): List<Int> = runBlocking { athletes.map { athleteDao.insert(it).toInt() } }

    /**
     * Gender defaults to the male label used on screen, so only female athletes need it spelled
     * out.
     */
    private fun athlete(last: String, first: String, year: Int, gender: String = "Мужской", team: String? = null) =
        Athlete(firstName = first, lastName = last, birthYear = year, gender = gender, team = team)

    private fun stored(): List<Athlete> = runBlocking { athleteDao.getAllAthletesOnce() }

    /**
     * Polls for up to 5000 ms until some node carries exactly this text; waitUntil throws on
     * timeout, which fails the test.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(5000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The inverse of waitFor: polls until no node carries exactly this text, used to wait out a
     * removal or a filter.
     */
    private fun waitGone(text: String) =
        compose.waitUntil(5000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /**
     * Checks once without waiting, so it is only used after a waitFor or waitGone has already
     * synced the UI.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun openParticipants() {
        // The tab label appears only once the activity has composed, so clicking it at once could
        // find nothing.
        waitFor("Участники")
        compose.onNodeWithText("Участники").performClick()
        compose.waitForIdle()
    }

    /**
     * Needs both an editable node and the label text, so it picks the input and not a plain text
     * showing the same word; onNode fails if more than one node matches.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))

    /**
     * Lazy lists compose only visible rows, so a row further down must be scrolled into existence
     * before it can be asserted; onNode needs exactly one scrollable container on screen.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    /**
     * Top edge in root coordinates; a smaller value is higher on screen, so comparing tops checks
     * the order of rows.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * An empty string leaves that field empty, which is how the empty-surname case is entered.
     */
    private fun fillForm(last: String, first: String, year: String) {
        field("Фамилия").performTextInput(last)
        field("Имя").performTextInput(first)
        field("Год рождения").performTextInput(year)
    }

    @Test
    fun addsThreeAthletesAndRefusesAnEmptySurname() {
        openParticipants()
        // The second entry (index 1) is switched to female, which gives the final count of two men
        // and one woman.
        listOf(Triple("Иванов", "Пётр", "2010"), Triple("Петрова", "Анна", "2011"), Triple("Сидоров", "Олег", "2009"))
            .forEachIndexed { i, (last, first, year) ->
                compose.onNodeWithContentDescription("Добавить спортсмена").performClick()
                fillForm(last, first, year)
                // The form can reach below the 640dp screen, so the option is scrolled to before
                // the click.
                if (i == 1) compose.onNodeWithText("Женский").performScrollTo().performClick()
                compose.onNodeWithText("Сохранить").performScrollTo().performClick()
                // Waiting for the "Surname Name" row confirms the save before the form is opened
                // again.
                waitFor("$last $first")
            }
        compose.onNodeWithContentDescription("Добавить спортсмена").performClick()
        fillForm("", "Игорь", "2012")
        compose.onNodeWithText("Сохранить").performScrollTo().performClick()
        // The error text must appear and the form stays open, so Отмена is clicked to close it
        // before the database is read.
        compose.onNodeWithText("Укажите фамилию").performScrollTo().assertExists()
        compose.onNodeWithText("Отмена").performScrollTo().performClick()
        compose.waitForIdle()

        // The list comparison also checks order: three surnames in the order they were entered,
        // and nothing from the empty-surname attempt.
        val saved = stored()
        assertEquals(listOf("Иванов", "Петрова", "Сидоров"), saved.map { it.lastName })
        assertEquals("Женский", saved.single { it.lastName == "Петрова" }.gender)
        assertEquals(2011, saved.single { it.lastName == "Петрова" }.birthYear)
        // hasText matches the whole string, so the spacing between the two counts must be exactly
        // as shown.
        compose.onNodeWithText("Мужчин: 2   Женщин: 1").assertExists()
    }

    @Test
    fun searchesBySurname() {
        seed(athlete("Иванов", "Пётр", 2010), athlete("Петрова", "Анна", 2011, "Женский"), athlete("Сидоров", "Олег", 2009))
        openParticipants()
        waitFor("Сидоров Олег")
        // Lower-case "петр" must find the surname Петрова, so the search ignores case and matches
        // part of the name, while the row whose first name is spelled with ё must drop out.
        field("Поиск").performTextInput("петр")
        // Filtering is asynchronous: wait for a row to vanish first, then the one-shot shown
        // checks are reliable.
        waitGone("Сидоров Олег")
        assertTrue(shown("Петрова Анна"))
        assertTrue(!shown("Иванов Пётр"))
    }

    @Test
    fun filtersByGenderAndClearsTheFilters() {
        seed(athlete("Иванов", "Пётр", 2010), athlete("Петрова", "Анна", 2011, "Женский"), athlete("Сидоров", "Олег", 2009))
        openParticipants()
        waitFor("Сидоров Олег")
        // Here "Женский" is the gender filter chip on the list, not the option in the add form.
        compose.onNodeWithText("Женский").performClick()
        waitGone("Сидоров Олег")
        assertTrue(shown("Петрова Анна"))
        assertTrue(!shown("Иванов Пётр"))
        // The counts follow the filtered list, not the whole table: zero men while only women are
        // shown.
        compose.onNodeWithText("Мужчин: 0   Женщин: 1").assertExists()

        // Сбросить clears every filter, so all three rows come back and the counts return to two
        // and one.
        compose.onNodeWithText("Сбросить").performScrollTo().performClick()
        waitFor("Сидоров Олег")
        compose.onNodeWithText("Мужчин: 2   Женщин: 1").assertExists()
    }

    @Test
    fun sortsByBirthYear() {
        seed(athlete("Алексеев", "Иван", 2012), athlete("Борисов", "Олег", 2009), athlete("Власов", "Егор", 2011))
        openParticipants()
        waitFor("Власов Егор")
        // Default order is by surname А–Я: Алексеев (2012) sits above Борисов (2009) despite being
        // younger.
        assertTrue(top("Алексеев Иван") < top("Борисов Олег"))

        // The sort control shows the current order as its label; clicking it offers the other
        // orders.
        compose.onNodeWithText("Фамилия А–Я").performScrollTo().performClick()
        compose.onNodeWithText("Год рождения ↑").performClick()
        // Ascending by birth year gives 2009, 2011, 2012, that is Борисов, Власов, Алексеев;
        // polled because the list re-sorts asynchronously.
        compose.waitUntil(5000) { top("Борисов Олег") < top("Власов Егор") && top("Власов Егор") < top("Алексеев Иван") }
    }

    @Test
    fun editsAnAthlete() {
        seed(athlete("Иванов", "Пётр", 2010, team = "Динамо"))
        openParticipants()
        waitFor("Иванов Пётр")
        // One seeded athlete, so exactly one edit button exists.
        compose.onNodeWithContentDescription("Изменить").performClick()
        // performTextInput appends, so the old value is cleared first or the field would read
        // "20102011".
        field("Год рождения").performTextClearance()
        field("Год рождения").performTextInput("2011")
        field("Команда").performTextClearance()
        field("Команда").performTextInput("Спартак")
        compose.onNodeWithText("Сохранить").performScrollTo().performClick()
        // The row subtitle joins birth year with "г.р.", the gender initial and the team by " · ",
        // so it changes only once the edit is saved.
        waitFor("2011 г.р. · М · Спартак")

        val saved = stored().single()
        assertEquals(2011, saved.birthYear)
        assertEquals("Спартак", saved.team)
    }

    @Test
    fun archivesAnAthlete() {
        // Only the second id is kept; the first is skipped with an underscore.
        val (_, petrova) = seed(athlete("Иванов", "Пётр", 2010), athlete("Петрова", "Анна", 2011, "Женский"))
        openParticipants()
        waitFor("Петрова Анна")
        // Rows are sorted by surname, so index 1 is the second athlete's edit button.
        compose.onAllNodesWithContentDescription("Изменить")[1].performClick()
        compose.onNodeWithText("В архив").performScrollTo().performClick()
        waitGone("Петрова Анна")

        // Archiving keeps the row in the table with isArchived set; the list merely hides it.
        assertTrue(stored().single { it.id == petrova }.isArchived)
        assertTrue(shown("Иванов Пётр"))
    }

    @Test
    fun deletesAnAthleteOnlyAfterConfirming() {
        seed(athlete("Иванов", "Пётр", 2010), athlete("Петрова", "Анна", 2011, "Женский"))
        openParticipants()
        waitFor("Петрова Анна")
        // The list is sorted by surname: the second bin belongs to Петрова.
        compose.onAllNodesWithContentDescription("Удалить")[1].performClick()
        // Cancelling the confirmation must leave both rows stored.
        compose.onNodeWithText("Отмена").performClick()
        compose.waitForIdle()
        assertEquals(2, stored().size)

        compose.onAllNodesWithContentDescription("Удалить")[1].performClick()
        // The bins carry "Удалить" only as a content description, so matching by text finds just
        // the dialog's confirm button.
        compose.onNodeWithText("Удалить").performClick()
        waitGone("Петрова Анна")
        assertEquals(listOf("Иванов"), stored().map { it.lastName })
    }

    /**
     * Inserts a finished 3000 m control training whose lap count equals the number of lap times,
     * one Result per lap numbered from 1, plus the start and finish entries, and returns the race
     * id.
     */
    private fun finishedTraining(name: String, created: Date, athleteId: Int, vararg lapTimes: Long): Long = runBlocking {
        val raceId = fresh.database.raceDao().insert(
            Race(
                name = name, type = "Бег", distance = 3000, laps = lapTimes.size, creationTime = created,
                status = RaceStatus.FINISHED, isControlTraining = true
            )
        )
        lapTimes.forEachIndexed { i, time ->
            fresh.database.resultDao().insert(Result(athleteId = athleteId, raceId = raceId, lap = i + 1, time = time))
        }
        // As the stopwatch stores them at the finish: his start (lap -1) and finish (lap -2) clock times.
        val start = created.time
        fresh.database.resultDao().insert(Result(athleteId = athleteId, raceId = raceId, lap = -1, time = start))
        // Finish time is start plus the sum of laps: 60_000 + 58_000 + 62_500 gives 180_500 ms
        // after the start.
        fresh.database.resultDao().insert(Result(athleteId = athleteId, raceId = raceId, lap = -2, time = start + lapTimes.sum()))
        raceId
    }

    /**
     * Tapping the athlete's row opens the statistics screen; its "Обзор" tab marks it as loaded.
     */
    private fun openStatistics(name: String) {
        openParticipants()
        waitFor(name)
        compose.onNodeWithText(name).performClick()
        waitFor("Обзор")
    }

    @Test
    fun showsTheStatisticsOfAnAthleteAfterAFinishedTraining() {
        val (id) = seed(athlete("Иванов", "Пётр", 2010, team = "Динамо"))
        finishedTraining("Контрольная на 3 км", Date(), id, 60_000, 58_000, 62_500)
        openStatistics("Иванов Пётр")

        compose.onNodeWithText("Иванов Пётр").assertExists()
        compose.onNodeWithText("Динамо").assertExists()
        // Overview: one training of 3 km, pace = 180.5 s over 3 km, attended 1 of 1 finished races.
        compose.onNodeWithText("Тренировок").assertExists()
        // 180.5 s over 3 km is about 60.2 s per km, which is shown as 1:00 /км.
        compose.onNodeWithText("1:00 /км").assertExists()
        // One finished race and he ran it, so attendance is 1 of 1.
        compose.onNodeWithText("100%").assertExists()
        // The personal best (3 km again) is the first lap's time; the training shows his best lap.
        scrollTo("1:00.0")
        // The 3000 m distance appears with two decimals in two places, the personal record and the
        // training entry.
        assertEquals(2, compose.onAllNodes(hasText("3.00 км")).fetchSemanticsNodes().size)
        scrollTo("Последние тренировки")
        // 58_000 ms is the fastest of the three laps, so the training shows 0:58.0.
        scrollTo("0:58.0")
    }

    @Test
    fun fasterNewerLapsShowProgressAndAttendanceIsShareOfFinishedRaces() {
        val (id, other) = seed(athlete("Иванов", "Пётр", 2010), athlete("Петрова", "Анна", 2011, "Женский"))
        // Milliseconds in a day, used to place trainings on earlier days.
        val day = 86_400_000L
        // The older training has 70 s laps and the newer one 60 s laps, so the newer result is
        // faster and progress is shown.
        finishedTraining("Первая", Date(System.currentTimeMillis() - 3 * day), id, 70_000, 70_000, 70_000, 70_000, 70_000)
        finishedTraining("Вторая", Date(System.currentTimeMillis() - 2 * day), id, 60_000, 60_000, 60_000, 60_000, 60_000)
        // Two finished races without him make 2 of 4 finished races, the 50% asserted below.
        finishedTraining("Без него", Date(System.currentTimeMillis() - day), other, 65_000)
        finishedTraining("Тоже без него", Date(System.currentTimeMillis() - day), other, 65_000)
        openStatistics("Иванов Пётр")

        compose.onNodeWithText("Прогресс").assertExists()
        compose.onNodeWithText("50%").assertExists()
        // The personal best is the 1:00 first lap of "Вторая" over its own 3 km, not over both races' 6 km.
        scrollTo("Личные рекорды")
        // useUnmergedTree keeps the distance and the race name as separate nodes, so the sibling
        // relation can be matched.
        compose.onNode(hasText("3.00 км") and hasAnySibling(hasText("Вторая")), useUnmergedTree = true).assertExists()
    }

    @Test
    fun opensTheDashboardWithCountsFromTheDatabaseAndRefreshes() {
        // Four athletes, one stored as archived.
        val (ivanov, petrova) = seed(
            athlete("Иванов", "Пётр", 2010), athlete("Петрова", "Анна", 2011, "Женский"), athlete("Сидоров", "Олег", 2009),
            athlete("Орлов", "Игорь", 2008).copy(isArchived = true)
        )
        val now = System.currentTimeMillis()
        runBlocking {
            val raceDao = fresh.database.raceDao()
            // One finished control training, one left at Race's default status, and a race two
            // days ahead with two participants.
            raceDao.insert(Race(name = "Тренировка 1", type = "Бег", distance = 1000, laps = 1, creationTime = Date(now - 60_000), status = RaceStatus.FINISHED, isControlTraining = true))
            raceDao.insert(Race(name = "Тренировка 2", type = "Бег", distance = 1000, laps = 1, creationTime = Date(now - 60_000), isControlTraining = true))
            val cup = raceDao.insert(Race(name = "Кубок района", type = "Бег", distance = 1000, laps = 1, creationTime = Date(now + 2 * 86_400_000L)))
            raceDao.insertParticipant(com.meltato.data.RaceParticipant(raceId = cup, athleteId = ivanov))
            raceDao.insertParticipant(com.meltato.data.RaceParticipant(raceId = cup, athleteId = petrova))
        }
        openParticipants()
        compose.onNodeWithContentDescription("Статистика тренера").performClick()
        waitFor("Спортсменов")

        // The total of 4 includes the archived athlete.
        compose.onNodeWithText("из 4 всего").assertExists()
        compose.onNodeWithText("завершено 1").assertExists()
        // Among active athletes there are two men and one woman; the archived man is not counted,
        // or it would read 3 / 1.
        compose.onNodeWithText("2 / 1").assertExists()
        compose.onNodeWithText("в архиве 1").assertExists()
        scrollTo("Кубок района")
        compose.onNodeWithText("Участников: 2").assertExists()

        // Matches any node that reports progress-bar range info, that is, a loading indicator.
        val progressBar = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)
        compose.onNodeWithContentDescription("Обновить").performClick()
        // Checked straight after the click, while the refresh is still loading.
        compose.onNode(progressBar).assertExists()
        compose.waitUntil(5000) { compose.onAllNodes(progressBar).fetchSemanticsNodes().isEmpty() }
        // Inserted after the refresh has ended; the total must reach 5 with no second click, so
        // the dashboard follows database changes.
        seed(athlete("Козлов", "Денис", 2010))
        waitFor("из 5 всего")
    }
}
