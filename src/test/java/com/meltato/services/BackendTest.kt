package com.meltato.services

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.MeltaToApplication
import com.meltato.StubServerRule
import com.meltato.data.LicenseValidator
import com.meltato.data.Race
import com.meltato.data.SettingsRepositoryImpl
import com.meltato.data.StatsManager
import com.meltato.ui.settings.openSettings
import com.meltato.ui.settings.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** The app against the backend stand-in, from its start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class BackendTestBase(registered: Boolean, private val seed: suspend (FreshDatabaseRule, StubServerRule) -> Unit = { _, _ -> }) {
    // None of these three carries @Rule itself; only the chain below is a rule, so their order
    // comes from it alone.
    val stub = StubServerRule()
    val fresh = FreshDatabaseRule(registered)
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(fresh)
        .around(object : org.junit.rules.ExternalResource() {
            // Runs after FreshDatabaseRule.before, so the settings row exists for the seeds'
            // getSettingsOnce()!!.
            override fun before() = runBlocking {
                seed(fresh, stub)
                // The app starts again on the seeded data, as on the next launch.
                ApplicationProvider.getApplicationContext<MeltaToApplication>().onCreate()
            }
        }).around(compose)

    fun settings() = runBlocking { fresh.database.settingsDao().getSettingsOnce() }

    // The 20 ms sleep inside the condition gives background work time between polls; the wait
    // fails after 10 s.
    fun waitUntil(condition: () -> Boolean) = compose.waitUntil(10_000) { Thread.sleep(20); condition() }
}

class RegistrationTest : BackendTestBase(registered = false) {
    /**
     * Scrolling brings the field into view on the 640dp-high screen before text is typed.
     */
    private fun fill(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextInput(text)

    private fun fillAllBut(skip: String) {
        // With registered = false, the app opens on the registration form, so the test waits for
        // its button first.
        compose.waitUntil(5000) { compose.onAllNodes(hasText("Зарегистрироваться")).fetchSemanticsNodes().isNotEmpty() }
        // With skip = "", all five fields are filled; any other label leaves just that field
        // empty.
        mapOf("Фамилия *" to "Петров", "Имя *" to "Иван", "Email *" to "coach@club.ru", "Город/посёлок *" to "Пермь", "Клуб/стадион *" to "Спартак")
            .filterKeys { it != skip }.forEach { (label, text) -> fill(label, text) }
        compose.onNodeWithText("Зарегистрироваться").performScrollTo().performClick()
    }

    @Test
    fun registersACoachWhoGetsAUserIdFromTheServer() {
        fillAllBut(skip = "")
        // The main screen's button appearing shows that registration went through.
        waitUntil { compose.onAllNodes(hasText("Создать масс-старт")).fetchSemanticsNodes().isNotEmpty() }
        val saved = settings()!!
        assertEquals("Петров Иван", saved.coachName)
        assertEquals("Пермь", saved.coachCity)
        assertTrue(saved.registrationComplete)
        // The userId comes from the stub's reply to the logged POST.
        assertTrue(saved.userId.isNotBlank())
        assertTrue(stub.log.contains("POST /api/licenses/check"))
    }

    @Test
    fun refusesAnEmptySurnameAndSavesNothing() {
        fillAllBut(skip = "Фамилия *")
        compose.waitForIdle()
        // The form is refused with a toast, no settings are saved, and no request reaches the
        // stub.
        assertEquals("Заполните все обязательные поля", ShadowToast.getTextOfLatestToast())
        assertFalse(settings()?.registrationComplete ?: false)
        assertEquals("", settings()?.coachEmail ?: "")
        assertFalse(stub.log.contains("/api/licenses/check"))
    }
}

/**
 * Seeds a trial month-plan licence and the stub's URL into settings before start-up runs again.
 */
class StartupLicenseCheckTest : BackendTestBase(registered = true, seed = { fresh, stub ->
    val dao = fresh.database.settingsDao()
    dao.updateSettings(dao.getSettingsOnce()!!.copy(coachLastName = "Петров", coachEmail = "coach@club.ru",
        licenseType = "TRIAL", planCode = "MONTH_1", serverUrl = stub.server.baseUrl()))
}) {
    @Test
    fun storesTheFreeLicenceAndTheUserId() {
        // The start-up check fills userId. The stub's answer then replaces the trial with FREE and
        // clears the plan code.
        waitUntil { settings()?.userId?.isNotBlank() == true }
        assertEquals("FREE", settings()!!.licenseType)
        assertEquals("", settings()!!.planCode)

        // On the free licence the code's limits hold: one event a day, five athletes.
        val validator = LicenseValidator(SettingsRepositoryImpl(fresh.database.settingsDao()))
        runBlocking {
            // validateDailyLimit returns null when the event is allowed and a message when it is
            // not: the first call passes with no race today, and the second refuses after one is
            // inserted.
            assertNull(validator.validateDailyLimit(fresh.database.raceDao(), System.currentTimeMillis()))
            fresh.database.raceDao().insert(Race(name = "Старт", type = "Бег", distance = 1000, laps = 1, creationTime = Date()))
            assertTrue(validator.validateDailyLimit(fresh.database.raceDao(), System.currentTimeMillis())!!.contains("не более 1 события в день"))
            // With arguments 3 and 2 there is no message; with 5 and 1 there is one.
            assertNull(validator.validateParticipantCount(3, 2))
            assertNotNull(validator.validateParticipantCount(5, 1))
        }
    }
}

/**
 * Seeds userId "coach-1" and local counts of 2 trainings and 4 athletes before start-up runs
 * again.
 */
class StatisticsSyncTest : BackendTestBase(registered = true, seed = { fresh, _ ->
    val dao = fresh.database.settingsDao()
    dao.updateSettings(dao.getSettingsOnce()!!.copy(userId = "coach-1"))
    StatsManager(ApplicationProvider.getApplicationContext()).run {
        incrementTrainings()
        incrementTrainings()
        updateAthletes(4)
    }
}) {
    @Test
    fun sendsTheCountsAtStartAndClearsThem() {
        waitUntil { stub.get("/api/licenses/stats?userId=coach-1").contains("\"trainingsCount\":2") }
        // competitionsCount is 0 because the seed increments only trainings.
        assertEquals("{\"trainingsCount\":2,\"competitionsCount\":0,\"athletesCount\":4}", stub.get("/api/licenses/stats?userId=coach-1"))
        // After a successful send, the local counters are reported as synced.
        waitUntil { !StatsManager(ApplicationProvider.getApplicationContext()).hasUnsyncedData() }
    }
}

class EmailVerificationTest : BackendTestBase(registered = true) {
    @Test
    fun confirmsTheEmailWithTheCodeFromTheServerAndRefusesAWrongOne() {
        compose.openSettings()
        compose.onNodeWithText("Данные тренера").performClick()
        // Matching both the text and a set-text action selects the editable E-mail field among
        // nodes carrying that text.
        compose.onNode(hasText("E-mail") and hasSetTextAction()).performTextInput("coach@club.ru")
        compose.onNodeWithText("Отправить код").performClick()
        waitUntil { "code for coach@club.ru" in stub.log }
        // The stub logs the code it "sent", and the regex takes its digits.
        val code = Regex("code for coach@club.ru: (\\d+)").find(stub.log)!!.groupValues[1]

        // A wrong code is tried first; it shows "Неверный код" and leaves emailVerified false.
        compose.onNodeWithText("Код из письма").performTextInput("wrong")
        compose.onNodeWithText("Подтвердить").performClick()
        compose.waitFor("Неверный код")
        assertFalse(settings()!!.emailVerified)

        // Replacement clears "wrong" before the real code goes in.
        compose.onNodeWithText("Код из письма").performTextReplacement(code)
        compose.onNodeWithText("Подтвердить").performClick()
        compose.waitFor("E-mail подтверждён")
        assertTrue(settings()!!.emailVerified)
        assertEquals("coach@club.ru", settings()!!.coachEmail)
    }
}

class PaymentTest : BackendTestBase(registered = true) {
    @Test
    fun showsThePaymentLinkWhileTheLicenceStaysFree() {
        compose.openSettings()
        compose.onNodeWithText("Сообщения поддержки").performScrollTo().performClick()
        compose.onNodeWithText("На 1 месяц").performClick()
        // The link follows its label in the same text, hence the substring match.
        waitUntil { compose.onAllNodes(hasText("Ссылка на оплату", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // The stub logged the plan as unpaid, so the licence stays FREE.
        assertTrue(stub.log.contains("plan MONTH_1: unpaid"))
        assertEquals("FREE", settings()!!.licenseType)
    }
}
