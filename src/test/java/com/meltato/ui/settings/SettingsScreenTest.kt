/*
 * Drives the settings screen inside MainActivity under Robolectric and checks each change against
 * the settings row in the database. FreshDatabaseRule wraps the Compose rule, so every test
 * launches the activity on an empty database. stored() reads that row directly, and each step
 * polls it with waitUntil because the screen writes in the background. The tests take one of two
 * routes: change values through the UI and read the row, or write the row first and check what the
 * screen shows when it opens.
 */
package com.meltato.ui.settings

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.data.Settings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsScreenTest {
    /**
     * Order 0 makes this the outer rule, so the database is fresh before the activity rule starts
     * MainActivity.
     */
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * runBlocking lets the polling lambdas call the suspend DAO, and !! turns a missing settings
     * row into a thrown exception rather than a null.
     */
    private fun stored(): Settings = runBlocking { fresh.database.settingsDao().getSettingsOnce()!! }

    @Test
    fun preStartDelayAndDistanceUnitAreKeptAfterLeaving() {
        compose.openSettings()
        // The delay row shows its current value, and clicking it opens the choices from which 30
        // сек is picked.
        compose.onNodeWithText("15 сек").performClick()
        compose.onNodeWithText("30 сек").performClick()
        compose.onAllNodes(isRadioButton)[1].performClick() // Метры (м)
        // The distance unit is stored as "M". Waiting for it means the reopened screen reads what
        // the tap wrote.
        compose.waitUntil(5000) { stored().distanceUnit == "M" }

        // Leaving for the main screen and coming back makes the checks below see values read back
        // on opening, not state kept by the screen.
        compose.onNodeWithText("Главная").performClick()
        compose.waitFor("Нет событий")
        compose.openSettings()
        compose.onNodeWithText("30 сек").assertExists()
        compose.onAllNodes(isRadioButton)[1].assertIsSelected()
        // The delay is stored as a plain count of seconds.
        assertEquals(30, stored().preStartDelaySeconds)
        // Not a debug build: no test actions.
        compose.onNodeWithText("Тест записи").assertDoesNotExist()
    }

    @Test
    fun beepModeLapTapAndServerAddressEachGoToTheirOwnField() {
        compose.openSettings()
        // Each change is written over the settings the screen last read, so a user waits for it.
        compose.onAllNodes(isRadioButton)[3].performScrollTo().performClick() // Один сигнал
        // The next change is made only once this one is in the row.
        compose.waitUntil(5000) { stored().beepMode == "ONE_BEEP" }
        compose.onNodeWithText("Щелчок при отметке").performScrollTo()
        compose.onAllNodes(isToggleable())[0].performClick() // Щелчок при отметке, off in a new install
        compose.waitUntil(5000) { stored().lapTapClickEnabled }
        // The server field is found by the text it shows while empty.
        compose.onNodeWithText("По умолчанию").performScrollTo().performTextInput("http://localhost:3000")
        compose.waitUntil(5000) { stored().serverUrl == "http://localhost:3000" }
        val s = stored()
        assertEquals("ONE_BEEP", s.beepMode)
        // The click toggle has its own field, so the beep toggle's field keeps its new-install
        // value of false.
        assertEquals(false, s.lapTapBeepEnabled)
        // The later server address write has not reverted the click toggle.
        compose.onAllNodes(isToggleable())[0].assertIsOn()
    }

    @Test
    fun showsTheStoredLicenceWithItsEndDate() {
        runBlocking {
            // The row is written before the screen opens, so it is what the screen reads.
            fresh.database.settingsDao().updateSettings(
                stored().copy(licenseType = "PRO", planCode = "MONTH_1+YEAR_1", proExpiresAt = "2027-01-31T10:00:00")
            )
        }
        compose.openSettings()
        // The plan code is shown as a spelled-out label, and the stored ISO date-time is shown as
        // day.month.year without its time.
        compose.onNodeWithText("Лицензия: На 1 месяц + 1 год").assertExists()
        compose.onNodeWithText("Действует до 31.01.2027").assertExists()
    }

    @Test
    fun personnelDetailsKeepEachValueInItsOwnColumn() {
        runBlocking {
            // City and club are not typed on the form below, so the save must leave these seeded
            // values as they are.
            fresh.database.settingsDao().updateSettings(stored().copy(coachCity = "Пермь", coachClub = "Динамо"))
        }
        compose.openSettings()
        compose.onNodeWithText("Данные тренера").performScrollTo().performClick()
        compose.waitFor("ФИО тренера")
        // The full name goes into one field, and the save splits it at spaces into last, first and
        // middle name, as the assertions below check.
        compose.onNodeWithText("ФИО тренера").performTextInput("Иванов Пётр Сергеевич")
        compose.onNodeWithText("E-mail").performTextInput("coach@example.org")
        compose.onNodeWithText("Телефон").performTextInput("+79001234567")
        compose.onNodeWithText("Адрес").performTextInput("ул. Лесная, 1")
        compose.onNodeWithText("Примечания").performTextInput("сбор в 9:00")
        compose.onNodeWithText("Сохранить").performScrollTo().performClick()
        // Notes are filled last, so once they are stored the save has landed.
        compose.waitUntil(5000) { stored().coachNotes == "сбор в 9:00" }

        val s = stored()
        assertEquals(listOf("Иванов", "Пётр", "Сергеевич"), listOf(s.coachLastName, s.coachFirstName, s.coachMiddleName))
        assertEquals("coach@example.org", s.coachEmail)
        assertEquals("+79001234567", s.coachPhone)
        assertEquals("ул. Лесная, 1", s.coachAddress)
        assertEquals("Пермь", s.coachCity)
        assertEquals("Динамо", s.coachClub)
        // Back on the settings screen.
        compose.waitFor("Предстартовая задержка")
    }
}
