/*
 * Robolectric UI tests that drive MainActivity through Compose and check the start times shown for
 * a split start (раздельный старт). The first test creates the race through the form and also
 * reads the saved Race back from the database. The second test writes the race, its two groups and
 * their participants straight into the database, then checks how the gap between groups shifts the
 * later start times. The order-0 database rule is the outer rule, so it runs before the Compose
 * rule launches the activity.
 */
package com.meltato.ui.splitstart

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.data.Race
import com.meltato.data.RaceGroup
import com.meltato.data.RaceParticipant
import com.meltato.ui.massstart.StartListSeed
import com.meltato.ui.massstart.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The 360×640 dp screen is small, so rows further down the form are reached with performScrollTo
 * before they are clicked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SplitStartTest {
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun createsASplitStartWithThirtySecondsBetweenAthletes() {
        StartListSeed(fresh.database).athletes("Иванов Иван", "Петров Пётр", "Сидоров Олег")
        compose.waitForText("Создать раздельный старт")
        compose.onNodeWithText("Создать раздельный старт").performClick()
        compose.waitForText("Новый раздельный старт")
        compose.onNodeWithText("Название").performTextInput("Спринт")
        compose.onNodeWithText("Время").performTextInput("10:00")
        // performTextReplacement clears any text already in the field, so the interval ends up as
        // exactly "30".
        compose.onNodeWithText("Интервал между спортсменами, с").performTextReplacement("30")
        // Waiting for the last seeded athlete makes sure the athlete list has loaded before the
        // clicks below.
        compose.waitForText("Сидоров Олег")
        listOf("Иванов Иван", "Петров Пётр", "Сидоров Олег").forEach {
            compose.onNodeWithText(it).performScrollTo().performClick()
        }
        compose.onNodeWithText("Общая").performScrollTo().performClick()
        compose.onNodeWithText("Сохранить").performClick()
        // The test only continues once the screen reports three participants.
        compose.waitForText("Участники: 3")

        compose.onNodeWithText("Интервал между спортсменами: 30 с").assertExists()
        // With 30 s between athletes starting at 10:00, the three athletes get offsets 0, 30 and
        // 60 s: 10:00:00, 10:00:30 and 10:01:00.
        listOf("10:00:00", "10:00:30", "10:01:00").forEach { compose.onNodeWithText(it).assertExists() }
        // single() fails unless exactly one race exists, which the fresh database makes the
        // expected case.
        val race = runBlocking { fresh.database.raceDao().getAllRaces().first() }.single()
        assertEquals("Раздельный старт", race.startType)
        // The athlete interval is kept in notes as text, not in a field of its own.
        assertEquals("30", race.notes)
    }

    @Test
    fun startsEachGroupAfterTheIntervalBetweenGroups() {
        val seed = StartListSeed(fresh.database)
        val athletes = seed.athletes("Иванов Иван", "Петров Пётр", "Сидоров Олег", "Орлова Анна")
        runBlocking {
            val db = fresh.database
            // notes "30" is the 30 s gap between athletes, as the first test shows, and
            // groupInterval 60 is the gap between groups.
            val id = db.raceDao().insert(
                Race(
                    name = "Спринт", type = "Лыжи", distance = 3000, laps = 1, creationTime = Date(),
                    scheduledTime = "10:00", notes = "30", groupInterval = 60, startType = "Раздельный старт"
                )
            )
            // Start numbers follow index * 2 + i + 1, so group А (index 0) gets 1 and 2, and group
            // Б (index 1) gets 3 and 4.
            val participants = listOf("А" to athletes.take(2), "Б" to athletes.drop(2)).flatMapIndexed { index, (name, members) ->
                val groupId = db.raceGroupDao().insert(RaceGroup(raceId = id, name = name, orderIndex = index))
                members.mapIndexed { i, a -> RaceParticipant(id, a.id, startNumber = index * 2 + i + 1, groupId = groupId) }
            }
            db.raceDao().insertParticipants(participants)
        }
        // The race appears in the list only after the database write above, so the test waits for
        // it before opening it.
        compose.waitForText("Спринт")
        compose.onNodeWithText("Спринт").performClick()
        compose.waitForText("Участники: 4")
        // Group А: 10:00:00, 10:00:30; then 60 s between groups and 30 s to Б's first athlete.
        listOf("10:00:00", "10:00:30", "10:02:00", "10:02:30").forEach { compose.onNodeWithText(it).assertExists() }
    }
}
