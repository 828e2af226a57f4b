/*
 * Drives the real participants screen through Compose test APIs to import athletes from XLS, XLSX,
 * CSV and JSON files, and to export them to CSV and JSON. FreshDatabaseRule runs before the
 * activity starts, so each test begins on its own registered database. Input files are built in a
 * TemporaryFolder, either as Apache POI workbooks or as plain text. The system file picker is
 * answered through Robolectric's shadow activity with a file Uri. Checks cover the summary texts
 * on screen and the athletes stored through the DAO, including gender taken from heading rows and
 * the head judge's name.
 */
package com.meltato.data.importexport

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.data.Athlete
import kotlinx.coroutines.runBlocking
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AthleteImportExportTest {
    /**
     * Order 0 resets the database and waits out start-up writes before the activity rule launches
     * MainActivity.
     */
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Reads straight from the DAO, so assertions do not depend on what the list shows.
     */
    private fun stored(): List<Athlete> = runBlocking { fresh.database.athleteDao().getAllAthletesOnce() }

    /**
     * Polls the semantics tree until some node carries the text; waitUntil fails the test once the
     * timeout passes.
     */
    private fun waitFor(text: String, timeout: Long = 10_000) =
        compose.waitUntil(timeout) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun openParticipants() {
        waitFor("Участники")
        compose.onNodeWithText("Участники").performClick()
        compose.waitForIdle()
    }

    /** Chooses a menu item and answers the file picker it opens (the Storage Access Framework) with the file. */
    private fun pick(menuItem: String, file: File) {
        compose.onNodeWithContentDescription("Импорт и экспорт").performClick()
        compose.onNodeWithText(menuItem).performClick()
        compose.waitForIdle()
        // The menu click and waitForIdle must come first, so that the picker request has already
        // been started. The shadow hands back that request, and receiveResult answers it with
        // RESULT_OK and the file's Uri as if the user had picked it.
        val activity = shadowOf(compose.activity)
        val request = activity.nextStartedActivityForResult
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        compose.waitForIdle()
    }

    private fun importFile(menuItem: String, file: File) {
        pick(menuItem, file)
        // The import runs asynchronously, so the test waits for the summary before reading counts.
        waitFor("Импорт завершён")
    }

    private fun closeSummary() {
        compose.onNodeWithText("ОК").performClick()
        compose.waitForIdle()
    }

    /** A workbook whose first sheet holds these rows; a null cell is left out. */
    private fun workbook(name: String, vararg rows: List<Any?>): File {
        // A name ending in .xlsx gives an OOXML workbook; any other name gives a binary .xls one.
        val book: Workbook = if (name.endsWith(".xlsx")) XSSFWorkbook() else HSSFWorkbook()
        val sheet = book.createSheet("Лист1")
        rows.forEachIndexed { r, cells ->
            val row = sheet.createRow(r)
            cells.forEachIndexed { c, value ->
                when (value) {
                    // A null leaves the cell out entirely, which differs from "", which becomes an
                    // empty text cell (used in the mistakes file).
                    null -> Unit
                    is Number -> row.createCell(c).setCellValue(value.toDouble())
                    is Formula -> row.createCell(c).setCellFormula(value.text)
                    else -> row.createCell(c).setCellValue(value.toString())
                }
            }
        }
        // Formulas are evaluated and their results cached in the file, so a reader of cached
        // values sees 2011 for "2000+11".
        book.creationHelper.createFormulaEvaluator().evaluateAll()
        return folder.newFile(name).also { file -> file.outputStream().use { book.write(it) }; book.close() }
    }

    /**
     * Marks a cell value as a formula rather than as text.
     */
    private class Formula(val text: String)

    /**
     * Holds a title row, a head-judge row with name and phone, a header in row 3, and then a
     * heading row before each group's athletes. The file includes one year stored as text ("2011")
     * and one athlete with no team.
     */
    private fun girlsAndBoys(name: String) = workbook(
        name,
        listOf("Соревнования по лёгкой атлетике"),
        listOf("Главный судья", "Петров Пётр Петрович", "+7 900 000-00-01"),
        listOf("Фамилия Имя", "Год рождения", "Команда"),
        listOf("Девочки 2010-2011 г.р."),
        listOf("Иванова Мария", 2010, "Динамо"),
        listOf("Петрова Ольга", "2011"),
        listOf("Мальчики 2010-2011 г.р."),
        listOf("Смирнов Алексей", 2010, "Спартак"),
    )

    /**
     * Keys are "surname first-name", matching how the list shows names.
     */
    private fun genders() = stored().associate { "${it.lastName} ${it.firstName}" to it.gender }

    @Test
    fun importsAnXlsWithThreeAthletesUnderGirlsAndBoysRows() {
        openParticipants()
        importFile("Импорт из Excel (XLS, XLSX)", girlsAndBoys("athletes.xls"))
        compose.onNodeWithText("Добавлено: 3").assertExists()
        closeSummary()
        waitFor("Смирнов Алексей")

        assertEquals(
            mapOf("Иванова Мария" to "Женский", "Петрова Ольга" to "Женский", "Смирнов Алексей" to "Мужской"),
            genders()
        )
        assertEquals("Динамо", stored().single { it.lastName == "Иванова" }.team)
        // The head-judge row's second cell is stored in the settings row.
        assertEquals("Петров Пётр Петрович", runBlocking { fresh.database.settingsDao().getSettingsOnce() }?.headJudgeName)
    }

    @Test
    fun importingTheSameXlsAgainAddsNoDuplicates() {
        val file = girlsAndBoys("athletes.xls")
        openParticipants()
        importFile("Импорт из Excel (XLS, XLSX)", file)
        closeSummary()
        // The second pick of the same file adds nobody; all 3 are reported as already in the list.
        importFile("Импорт из Excel (XLS, XLSX)", file)

        compose.onNodeWithText("Добавлено: 0").assertExists()
        compose.onNodeWithText("Уже были в списке: 3").assertExists()
        assertEquals(3, stored().size)
    }

    @Test
    fun importsAnXlsx() {
        openParticipants()
        importFile("Импорт из Excel (XLS, XLSX)", girlsAndBoys("athletes.xlsx"))
        compose.onNodeWithText("Добавлено: 3").assertExists()
        assertEquals(setOf("Иванова", "Петрова", "Смирнов"), stored().map { it.lastName }.toSet())
    }

    @Test
    fun importsTheValidRowsAndCountsAnEmptyNameAndAYearInWords() {
        // Separate name columns with the header in column A.
        val file = workbook(
            "mistakes.xls",
            listOf("Фамилия", "Имя", "Год рождения", "Команда"),
            listOf("Девочки"),
            listOf("Иванова", "Мария", 2010, "Динамо"),
            listOf("Петрова", "", 2011, "Спартак"),
            listOf("Мальчики"),
            listOf("Смирнов", "Алексей", 2010, "Спартак"),
            listOf("Орлов", "Игорь", "двадцать", "Спартак"),
        )
        openParticipants()
        importFile("Импорт из Excel (XLS, XLSX)", file)

        compose.onNodeWithText("Добавлено: 2").assertExists()
        compose.onNodeWithText("Ошибок: 2").assertExists()
        // Row numbers are 1-based sheet rows: Петрова sits at index 3 and becomes "Строка 4", and
        // Орлов at index 6 becomes "Строка 7".
        compose.onNodeWithText("Строка 4: Пустое имя или фамилия").assertExists()
        compose.onNodeWithText("Строка 7: Некорректный год: двадцать").assertExists()
        // Only the two valid rows are stored, each with a gender taken from its heading row.
        assertEquals(mapOf("Иванова Мария" to "Женский", "Смирнов Алексей" to "Мужской"), genders())
    }

    @Test
    fun rowsAfterAStartNumberWithoutHeaderAndFormulaYearsComeIn() {
        // There is no header row. The numbers in column A are start numbers, and one year is a
        // formula.
        val file = workbook(
            "numbers.xls",
            listOf("Юноши"),
            listOf(1, "Смирнов Алексей", 2010, "Спартак"),
            listOf(2, "Волков Денис", Formula("2000+11"), "Динамо"),
        )
        openParticipants()
        importFile("Импорт из Excel (XLS, XLSX)", file)

        compose.onNodeWithText("Добавлено: 2").assertExists()
        // Волков's year comes from the cached formula result: 2000 + 11 = 2011.
        assertEquals(setOf("Смирнов" to 2010, "Волков" to 2011), stored().map { it.lastName to it.birthYear }.toSet())
    }

    /**
     * Semicolon-separated text; trimIndent strips the indentation, and Петрова's team is an empty
     * last field.
     */
    private val csv = """
        Фамилия;Имя;Год рождения;Команда
        Девочки
        Иванова;Мария;2010;Динамо
        Петрова;Ольга;2011;
        Мальчики
        Смирнов;Алексей;2010;Спартак
    """.trimIndent()

    @Test
    fun importsACsvOnceEvenWhenPickedTwice() {
        val file = folder.newFile("athletes.csv").apply { writeText(csv) }
        openParticipants()
        importFile("Импорт из CSV", file)
        compose.onNodeWithText("Добавлено: 3").assertExists()
        closeSummary()
        assertEquals(
            mapOf("Иванова Мария" to "Женский", "Петрова Ольга" to "Женский", "Смирнов Алексей" to "Мужской"),
            genders()
        )

        // Picking the same file again reports all 3 as already present and leaves the count at 3.
        importFile("Импорт из CSV", file)
        compose.onNodeWithText("Уже были в списке: 3").assertExists()
        assertEquals(3, stored().size)
    }

    /**
     * Seeding goes through the DAO. Genders are already full words, and Смирнов has no team.
     */
    private fun seedTwo() = runBlocking {
        val dao = fresh.database.athleteDao()
        dao.insert(Athlete(firstName = "Мария", lastName = "Иванова", birthYear = 2010, gender = "Женский", team = "Динамо"))
        dao.insert(Athlete(firstName = "Алексей", lastName = "Смирнов", birthYear = 2009, gender = "Мужской"))
    }

    /** Two athletes exported from the participants screen, to CSV and to JSON. */
    private fun exportTwo(): Pair<File, File> {
        seedTwo()
        val csvFile = folder.newFile("out.csv")
        val jsonFile = folder.newFile("out.json")
        openParticipants()
        waitFor("Смирнов Алексей")
        // Waiting for "Файл сохранён" lets the CSV export finish before the menu is opened again
        // for JSON.
        pick("Экспорт в CSV", csvFile)
        waitFor("Файл сохранён")
        pick("Экспорт в JSON", jsonFile)
        // File writing is asynchronous, so the test waits until both files have content.
        compose.waitUntil(10_000) { csvFile.length() > 0 && jsonFile.length() > 0 }
        return csvFile to jsonFile
    }

    @Test
    fun exportsTheAthletesToCsvAndJson() {
        val (csvFile, jsonFile) = exportTwo()

        val bytes = csvFile.readBytes()
        // A UTF-8 byte-order mark must lead the CSV file.
        assertEquals(listOf(0xEF, 0xBB, 0xBF), bytes.take(3).map { it.toInt() and 0xFF })
        val lines = String(bytes, Charsets.UTF_8).removePrefix("\ufeff").trim().lines()
        // Fields run surname, first name, year, gender, team. Смирнов's missing team leaves a
        // trailing ";".
        assertEquals(listOf("Иванова;Мария;2010;Женский;Динамо", "Смирнов;Алексей;2009;Мужской;"), lines.drop(1))
        // The header line has the same 5 fields as the rows.
        assertEquals(5, lines[0].split(";").size)

        val json = JSONArray(jsonFile.readText())
        assertEquals(2, json.length())
        assertEquals("Иванова", json.getJSONObject(0).getString("lastName"))
        assertEquals(2009, json.getJSONObject(1).getInt("birthYear"))
        // A missing team is written to JSON as an empty string.
        assertEquals("", json.getJSONObject(1).getString("team"))
    }

    @Test
    fun importsTheExportedCsvAndJsonBack() {
        val (csvFile, jsonFile) = exportTwo()
        // Смирнов's empty team comes back as null after importing from either format.
        val expected = mapOf("Иванова" to ("Женский" to "Динамо"), "Смирнов" to ("Мужской" to null))

        for ((menuItem, file) in listOf("Импорт из CSV" to csvFile, "Импорт из JSON" to jsonFile)) {
            // The table is cleared before each format, so both imports must report 2 added.
            runBlocking { fresh.database.athleteDao().deleteAllAthletes() }
            importFile(menuItem, file)
            compose.onNodeWithText("Добавлено: 2").assertExists()
            closeSummary()
            // The menu item is the assertion message, naming which format failed.
            assertEquals(menuItem, expected, stored().associate { it.lastName to (it.gender to it.team) })
        }
    }
}
