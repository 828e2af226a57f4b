package com.meltato.ui.splitstart

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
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
        compose.onNodeWithText("Интервал между спортсменами, с").performTextReplacement("30")
        listOf("Иванов Иван", "Петров Пётр", "Сидоров Олег").forEach {
            compose.onNodeWithText(it).performScrollTo().performClick()
        }
        compose.onNodeWithText("Общая").performScrollTo().performClick()
        compose.onNodeWithText("Сохранить").performClick()
        compose.waitForText("Участники: 3")

        compose.onNodeWithText("Интервал между спортсменами: 30 с").assertExists()
        listOf("10:00:00", "10:00:30", "10:01:00").forEach { compose.onNodeWithText(it).assertExists() }
        val race = runBlocking { fresh.database.raceDao().getAllRaces().first() }.single()
        assertEquals("Раздельный старт", race.startType)
        assertEquals("30", race.notes)
    }
}
