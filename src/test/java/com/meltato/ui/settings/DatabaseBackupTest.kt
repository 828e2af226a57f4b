package com.meltato.ui.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.core.content.IntentCompat
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.data.Athlete
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.IOException
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DatabaseBackupTest {
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun athletes() = runBlocking { fresh.database.athleteDao().getAllAthletesOnce().map { it.lastName } }

    /** Picks the file in the settings' import; the screens are then built anew on the database. */
    private fun importFrom(picked: Uri) {
        val screens = compose.activity
        compose.onNodeWithText("Импорт базы данных").performScrollTo().performClick()
        val pick = shadowOf(compose.activity).nextStartedActivityForResult
        shadowOf(compose.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        compose.waitUntilDone { compose.activity !== screens }
        compose.waitFor("Предстартовая задержка")
    }

    // A text field in a dialog never gets idle under Robolectric on screens wider than 320dp
    // (robolectric/robolectric#8460), so the maintenance dialog is used on a narrower phone.
    @Test
    @Config(qualifiers = "w320dp-h640dp-xhdpi")
    fun exportDeleteAndImportBringsTheAthleteBack() {
        runBlocking { fresh.database.athleteDao().insert(Athlete(firstName = "Анна", lastName = "Сидорова", birthYear = 2010)) }
        // The app's start-up work on the database (it ends by storing the install time) is done
        // before the file is copied and replaced.
        compose.waitUntilDone { runBlocking { fresh.database.settingsDao().getSettingsOnce()?.installationTimestamp ?: 0L } != 0L }
        compose.openSettings()

        val screens = compose.activity
        compose.onNodeWithText("Экспорт базы данных").performScrollTo().performClick()
        // The screens are built anew on the reopened database.
        compose.waitUntilDone { compose.activity !== screens }
        compose.waitFor("Предстартовая задержка")
        var chooser: Intent? = null
        compose.waitUntilDone { chooser = shadowOf(compose.activity).nextStartedActivity; chooser != null }
        val send = IntentCompat.getParcelableExtra(chooser!!, Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val backup = IntentCompat.getParcelableExtra(send, Intent.EXTRA_STREAM, Uri::class.java)!!

        // The app goes on after the export: the athlete can be deleted.
        compose.onNodeWithText("Удалить всех спортсменов").performScrollTo().performClick()
        compose.onNodeWithText("Код подтверждения").performTextInput("1234")
        compose.onNodeWithText("Удалить").performClick()
        compose.waitUntilDone { athletes().isEmpty() }
        compose.waitFor("Все спортсмены удалены")

        // The shared file itself is picked: reading it through the FileProvider needs java.io opened
        // to Robolectric on JDK 17.
        importFrom(Uri.fromFile(File(File(compose.activity.cacheDir, "backups"), backup.lastPathSegment!!)))
        assertEquals(listOf("Сидорова"), athletes())

        // ... and after the import: a setting is still stored.
        compose.onAllNodes(isRadioButton)[1].performClick() // Метры (м)
        compose.waitUntil(5000) { runBlocking { fresh.database.settingsDao().getSettingsOnce()?.distanceUnit } == "M" }
    }

    @Test
    fun anImportWhoseFileBreaksOffLeavesTheDatabaseAsItWas() {
        runBlocking { fresh.database.athleteDao().insert(Athlete(firstName = "Анна", lastName = "Сидорова", birthYear = 2010)) }
        compose.waitUntilDone { runBlocking { fresh.database.settingsDao().getSettingsOnce()?.installationTimestamp ?: 0L } != 0L }
        compose.openSettings()
        // The chosen file gives 100 bytes, then its reading fails (a connection lost, say).
        val picked = Uri.parse("content://com.meltato.test/backup.db")
        shadowOf(compose.activity.contentResolver).registerInputStream(picked, object : InputStream() {
            private var left = 100
            override fun read(): Int = if (left-- > 0) 0 else throw IOException("connection lost")
        })
        importFrom(picked)
        assertEquals(listOf("Сидорова"), athletes())
    }
}
