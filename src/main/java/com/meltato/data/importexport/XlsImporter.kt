/*
 * Reads an athlete roster from an Excel workbook behind a content URI and inserts athletes not
 * already stored through AthleteDao. If a SettingsDao is given, it also saves coach, head judge
 * and secretary details to settings. The import checks the file size, builds the workbook from the
 * file's leading bytes, picks the first sheet with rows and sorts each row into one of several
 * kinds: gender header, staff row, table header, service row or athlete row. Column offset, column
 * mapping and current gender are instance fields shared by these helpers and reset at the start of
 * each import, so one instance must not run two imports at the same time. Athletes are collected
 * during the scan and inserted only after the workbook is closed.
 */
package com.meltato.data.importexport

import android.content.Context
import android.net.Uri
import com.meltato.data.Athlete
import com.meltato.data.AthleteDao
import com.meltato.data.Settings
import com.meltato.data.SettingsDao
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.apache.poi.hssf.usermodel.HSSFWorkbook
import org.apache.poi.openxml4j.opc.OPCPackage
import org.apache.poi.poifs.filesystem.POIFSFileSystem
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.ss.usermodel.DateUtil
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import java.io.BufferedInputStream
import java.io.IOException
import java.util.Calendar

/**
 * XLS/XLSX импорт (включая .xls старого формата).
 *
 * Поддержка:
 *  - старый бинарный .xls (OLE2 / POIFS) -> HSSFWorkbook
 *  - современный .xlsx (OOXML) -> XSSFWorkbook
 *  - сбор ошибок в CsvImportResult
 *  - идемпотентность (проверка дублей через AthleteDao)
 *  - определение формата через magic bytes (сигнатуру) начала файла
 *
 */
class XlsImporter(
    private val athleteDao: AthleteDao,
    private val settingsDao: SettingsDao? = null,
    private val logger: CsvLogger = AndroidCsvLogger()
) {

    /**
     * MAX_FILE_SIZE_MB is compared with the byte size divided by 1048576. MIN_BIRTH_YEAR is the
     * lowest birth year processRow accepts. MAX_COLUMN_CHECK caps how many leading cells the
     * header and offset checks read.
     */
    companion object {
        private const val MAX_FILE_SIZE_MB = 10
        private const val MIN_BIRTH_YEAR = 1900
        private const val MAX_COLUMN_CHECK = 5
    }

    /**
     * Gender given to each athlete row. A gender header row changes it, and the new value holds
     * for every following row until the next such header.
     */
    private var currentGender = "Мужской"

    /**
     * Collects staff details across rows. The fields are mutable so that mergePersonnelData can
     * lay later rows over earlier ones.
     */
    data class PersonnelImportData(
        var coachName: String? = null,
        var coachContact: String? = null,
        var coachNotes: String? = null,
        var headJudgeName: String? = null,
        var headJudgeContact: String? = null,
        var headJudgeNotes: String? = null,
        var secretaryName: String? = null,
        var secretaryContact: String? = null,
        var secretaryNotes: String? = null
    ) {
        /**
         * True when at least one of the nine fields has non-blank text. persistPersonnelData runs
         * only when this is true.
         */
        fun hasAnyData(): Boolean = listOf(
            coachName, coachContact, coachNotes,
            headJudgeName, headJudgeContact, headJudgeNotes,
            secretaryName, secretaryContact, secretaryNotes
        ).any { !it.isNullOrBlank() }
    }

    // индексы колонок таблицы спортсменов
    data class ColumnMapping(
        val lastNameIndex: Int,
        val firstNameIndex: Int,
        val birthYearIndex: Int,
        val teamIndex: Int = -1,
        val coachNameIndex: Int = -1,
        val contactInfoIndex: Int = -1,
        val notesIndex: Int = -1
    )
    /**
     * Stays null until a table header row is read, or until processRow installs the default
     * layout. After that it serves every later row until another header row replaces it.
     */
    private var columnMapping: ColumnMapping? = null
    /**
     * Index of the first used column. It shifts the default mapping, the cell that isServiceRow
     * reads and the first cell detectColumnMapping scans.
     */
    private var columnOffset = 0
    /**
     * Once this is set, the offset search on ordinary rows stops. A header row can still recompute
     * the offset, but only while the offset is 0.
     */
    private var columnOffsetFound = false

    /**
     * Основной метод импорта (без явного progress callback).
     * Возвращает CsvImportResult.
     */
    suspend fun importAthletesFromXls(uri: Uri, context: Context): CsvImportResult {
        // Passes a callback that ignores the progress values.
        return importAthletesFromXlsWithProgress(uri, context) { _, _ -> /* noop */ }
    }

    /**
     * Импорт с возможностью передачи progress callback.
     *
     * Алгоритм:
     * 1) Проверяем размер файла.
     * 2) Открываем InputStream и читаем первые 8 байт, по сигнатуре определяем формат:
     *    - OLE2 (old .xls): [D0 CF 11 E0]
     *    - OOXML (.xlsx/zip): [50 4B ...]
     * 3) По сигнатуре создаём HSSFWorkbook или XSSFWorkbook.
     * 4) Берём первый непустой лист, итерируем строки, делегируем processRow.
     * 5) Собираем success/error/duplicate, вставляем по одному, репортируем прогресс.
     */
    suspend fun importAthletesFromXlsWithProgress(
        uri: Uri,
        context: Context,
        progress: (Int, Int) -> Unit
    ): CsvImportResult {
        logger.d("XlsImport", "========== НАЧАЛО ИМПОРТА XLS ==========")

        val errors = mutableListOf<String>()
        // Holds athletes that passed parsing and the duplicate check. They are not in the database
        // until the insert loop after the workbook is closed.
        val success = mutableListOf<Athlete>()
        val skipped = mutableListOf<String>()
        val personnelData = PersonnelImportData()

        // successCount grows only after each insert returns. If a later insert throws, the result
        // still reports how many athletes were actually stored.
        var successCount = 0
        var errorCount = 0
        var skippedCount = 0

        // Сброс состояния парсера для каждого файла
        currentGender = "Мужской"
        // These fields outlive a call. Without this reset, a mapping or offset from the previous
        // file would be used to read the new one.
        columnMapping = null
        columnOffset = 0
        columnOffsetFound = false

        // Any failure in here becomes one error entry, except cancellation. The counts reached up
        // to that point are still returned.
        try {
            // предварительная проверка размера файла
            val fileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
                ?: return CsvImportResult(0, 1, listOf("Файл недоступен"), emptyList(), 0, 0)
            // statSize is in bytes. For example, 15728640 bytes gives 15.00 MB, which is rejected.
            // Exactly 10 MB passes because the comparison is strict.
            val fileSizeMb = fileDescriptor.statSize / (1024 * 1024.0)
            // The descriptor is needed only for the size, so it is closed before the separate
            // stream is opened.
            fileDescriptor.close()

            if (fileSizeMb > MAX_FILE_SIZE_MB) {
                return CsvImportResult(
                    0, 1,
                    listOf("Файл слишком большой (${"%.2f".format(fileSizeMb)} MB). Максимум: $MAX_FILE_SIZE_MB MB"),
                    emptyList(), 0, 0
                )
            }

            // Создаём Workbook — функция определяет формат по магическим байтам
            val workbook = createWorkbookFromUri(uri, context)

            // The finally block closes the workbook whether the row loop finishes or throws. Staff
            // settings and inserts run afterwards and use only data already copied out.
            try {
                var sheet: Sheet? = null

                // При перечислении листов ищем первый лист с данными
                for (i in 0 until workbook.numberOfSheets) {
                    val testSheet = workbook.getSheetAt(i)
                    // lastRowNum is a 0-based index, so adding 1 gives a count. Only the first
                    // sheet with a positive count is kept, because later sheets are skipped once
                    // sheet is set.
                    val rowCount = testSheet.lastRowNum + 1
                    if (rowCount > 0 && sheet == null) {
                        sheet = testSheet
                    }
                }

                if (sheet != null) {
                    // Итерируем строки листа
                    for (rowIndex in sheet.firstRowNum..sheet.lastRowNum) {
                        // Rows that have no cells defined come back as null and are skipped
                        // without any message. physicalRow is 1-based for messages, so index 4 is
                        // reported as "Строка 5".
                        val row = sheet.getRow(rowIndex) ?: continue
                        val physicalRow = rowIndex + 1

                        // An exception in one row becomes that row's error, and the loop moves on
                        // to the next row.
                        try {
                            // Проверяем маркеры гендера в первых ячейках
                            val firstCell = getCellValueAsString(row.getCell(0))
                            val secondCell = getCellValueAsString(row.getCell(1))
                            val thirdCell = getCellValueAsString(row.getCell(2))

                            if (isGenderCategoryHeader(firstCell) ||
                                isGenderCategoryHeader(secondCell) ||
                                isGenderCategoryHeader(thirdCell)
                            ) {
                                // If several of these cells match, the second cell wins, then the
                                // third, then the first. For example, the cells "1", "Девочки"
                                // give "Девочки".
                                val genderText = when {
                                    isGenderCategoryHeader(secondCell) -> secondCell
                                    isGenderCategoryHeader(thirdCell) -> thirdCell
                                    else -> firstCell
                                }
                                currentGender = extractGenderFromHeader(genderText)
                                continue
                            }

                            // Обработка персонала
                            val personnelFromRow = parsePersonnelRow(row)
                            if (personnelFromRow != null) {
                                // A later staff row overwrites only the fields it actually
                                // supplies.
                                mergePersonnelData(personnelData, personnelFromRow)
                                continue
                            }

                            // Автоопределение смещения колонок, пока оно не найдено
                            if (!columnOffsetFound && row.physicalNumberOfCells > 3) {
                                val headerOffset = detectColumnOffsetByHeaders(row)
                                // -1 means neither the header words nor the name, year and data
                                // pattern were found.
                                if (headerOffset >= 0) {
                                    columnOffset = headerOffset
                                    // The row goes on: it is the header or the first athlete.
                                    columnOffsetFound = true
                                }
                            }

                            // Проверяем, является ли строка заголовком таблицы
                            val isHeaderRow = isTableHeaderRow(row)
                            if (isHeaderRow) {
                                // A nonzero offset found on an earlier row is kept. The header is
                                // used to place the columns only while the offset is still 0.
                                if (columnOffset == 0) {
                                    // пересчёт смещения при нетривиальном расположении
                                    val headerOffset = detectColumnOffsetByHeaders(row)
                                    if (headerOffset >= 0) columnOffset = headerOffset
                                }
                                // The mapping scan starts at columnOffset, so cells to the left of
                                // the offset, such as a row number, are never mapped.
                                columnMapping = detectColumnMapping(row)
                                continue
                            }

                            // Пропуск пустых и служебных строк
                            if (isServiceRow(row)) {
                                continue
                            }

                            // Обрабатываем как данные спортсмена
                            val result = processRow(row)
                            when (result) {
                                is LineProcessResult.Success -> {
                                    val athlete = result.athlete
                                    // The match is on first name, last name and birth year against
                                    // stored athletes only. Two identical rows in the same file
                                    // both reach success, because inserts happen after the loop.
                                    val duplicate = athleteDao.findAthleteByFullNameAndYear(
                                        athlete.firstName,
                                        athlete.lastName,
                                        athlete.birthYear
                                    )
                                    if (duplicate != null) {
                                        // Each duplicate adds to duplicateCount in the result, and
                                        // its name goes to skipped.
                                        skipped.add("${athlete.lastName} ${athlete.firstName}")
                                        skippedCount++
                                    } else {
                                        success += athlete
                                    }
                                }
                                is LineProcessResult.Error -> {
                                    errors += "Строка $physicalRow: ${result.message}"
                                    errorCount++
                                }
                                is LineProcessResult.EmptyLine -> Unit
                            }
                        } catch (t: Throwable) {
                            errorCount++
                            errors += "Строка $physicalRow: ${t.localizedMessage}"
                        }
                    }
                } else {
                    // This branch runs only when no sheet has any rows.
                    errors += "Файл не содержит данных"
                    errorCount++
                }
            } finally {
                // рекомендуется закрывать workbook, чтобы освободить ресурсы
                try {
                    // An error while closing is swallowed so that it does not replace the row
                    // results gathered so far.
                    workbook.close()
                } catch (ignore: Throwable) {
                }
            }

            // Сохранение данных персонала
            if (settingsDao != null && personnelData.hasAnyData()) {
                persistPersonnelData(personnelData)
            }

            // Сохранение спортсменов с прогрессом
            val total = success.size
            success.forEachIndexed { index, athlete ->
                athleteDao.insert(athlete)
                successCount++
                progress(total, index + 1)
                // delay is a suspension point, so cancellation here reaches the outer catch, which
                // rethrows it.
                delay(50) // небольшая задержка между вставками
            }

        } catch (t: Throwable) {
            // Cancellation is rethrown so the coroutine actually stops instead of turning the
            // cancellation into an error message.
            if (t is CancellationException) throw t
            reportCriticalError(t, errors)
            errorCount++
        }

        // totalInFile counts only inserted rows, duplicates and errors. Header, gender, staff,
        // service and empty rows are left out, so 5 inserted, 2 duplicates and 1 error give 8.
        // duplicateStartNumbers is always empty here.
        return CsvImportResult(
            successCount = successCount.coerceAtLeast(0),
            errorCount = errorCount,
            errors = errors,
            duplicateStartNumbers = emptyList(),
            totalInFile = successCount + skippedCount + errorCount,
            duplicateCount = skippedCount
        )
    }

    /* ---------------------------
       Создание workbook — детект формата по сигнатуре
       --------------------------- */
    /**
     * Реализация по принципу: читаем первые 8 байт и смотрим на сигнатуру.
     * - OLE2 (.xls): 0xD0 0xCF 0x11 0xE0 -> POIFSFileSystem -> HSSFWorkbook
     * - OOXML (zip / .xlsx): 'P' 'K' -> 0x50 0x4B -> OPCPackage -> XSSFWorkbook
     *
     * Для неизвестной сигнатуры бросается IOException.
     */
    private fun createWorkbookFromUri(uri: Uri, context: Context): Workbook {
        // A null stream from the resolver becomes an IOException, which the caller's outer catch
        // reports.
        val raw = context.contentResolver.openInputStream(uri)
            ?: throw IOException("Не удалось открыть файл")
        // Используем BufferedInputStream, чтобы можно было корректно mark/reset
        val bis = BufferedInputStream(raw)
        try {
            // читаем первые 8 байт
            val bufferSize = 8
            // The mark covers exactly the 8 header bytes. The reset then rewinds, so the POI
            // constructors read the stream from byte zero.
            bis.mark(bufferSize)
            val header = ByteArray(bufferSize)
            val read = bis.read(header)
            bis.reset()

            // A short read, or -1 at end of stream, means the file has fewer than 8 bytes and is
            // rejected.
            if (read < bufferSize) {
                throw IOException("Файл пуст или повреждён")
            }

            val isOle2 = header[0] == 0xD0.toByte() &&
                    header[1] == 0xCF.toByte() &&
                    header[2] == 0x11.toByte() &&
                    header[3] == 0xE0.toByte()

            // Only the first two bytes are compared here, while the OLE2 check above compares
            // four.
            val isOoxml = header[0] == 0x50.toByte() && header[1] == 0x4B.toByte()

            // OLE2 is tested first. For an unknown signature, the message shows the first four
            // bytes as two-digit uppercase hex joined by ", ", for example "01, 02, 03, 04".
            return when {
                isOle2 -> {
                    logger.d("XlsImport", "Обнаружен OLE2 (.xls), создаю HSSFWorkbook напрямую")
                    // Для OLE2 используем POIFSFileSystem -> HSSFWorkbook
                    val fs = POIFSFileSystem(bis)
                    HSSFWorkbook(fs)
                }
                isOoxml -> {
                    logger.d("XlsImport", "Обнаружен OOXML (.xlsx), создаю XSSFWorkbook напрямую")
                    // Для OOXML используем OPCPackage -> XSSFWorkbook
                    val pkg = OPCPackage.open(bis)
                    XSSFWorkbook(pkg)
                }
                else -> throw IOException(
                    "Неподдерживаемый формат файла (сигнатура: " +
                            header.take(4).joinToString { "%02X".format(it) } + ")"
                )
            }
        } catch (e: Exception) {
            // поток закрывается только при ошибке
            try {
                // On success the stream is not closed here; it stays behind the returned workbook.
                // Only the failure path closes it before rethrowing.
                bis.close()
            } catch (ignore: Throwable) {
            }
            throw e
        }
    }

    /* ---------------------------
       Вспомогательные методы
       --------------------------- */

    // Заголовок таблицы: в первых колонках есть «фамилия» или «год рождения»
    private fun isTableHeaderRow(row: Row): Boolean {
        // lastCellNum is -1 for a row without cells, which makes this range empty.
        for (i in 0 until minOf(MAX_COLUMN_CHECK, row.lastCellNum.toInt())) {
            val cellValue = getCellValueAsString(row.getCell(i)).lowercase()
            // "год" and "рождения" must both appear in the same cell. "Фамилия" alone is enough.
            if (cellValue.contains("фамилия") || (cellValue.contains("год") && cellValue.contains("рождения"))) {
                return true
            }
        }
        return false
    }

    /**
     * Scans from columnOffset up to the smaller of 10 and lastCellNum. A later matching column
     * overwrites an earlier one. Branch order matters: a cell containing both "фамилия" and "имя"
     * maps both names to one index, which processRow then splits. For example, with offset 1, the
     * header "№", "Фамилия Имя", "Год рождения", "Команда" gives names at 1, year at 2 and team at
     * 3.
     */
    private fun detectColumnMapping(headerRow: Row): ColumnMapping {
        var lastNameIdx = -1
        var firstNameIdx = -1
        var birthYearIdx = -1
        var teamIdx = -1
        var coachNameIdx = -1
        var contactIdx = -1
        var notesIdx = -1

        val cols = minOf(10, headerRow.lastCellNum.toInt())

        for (i in columnOffset until cols) {
            val cell = getCellValueAsString(headerRow.getCell(i)).lowercase()
            when {
                cell.contains("фамилия") && cell.contains("имя") -> { lastNameIdx = i; firstNameIdx = i }
                cell.contains("фамилия") -> lastNameIdx = i
                cell.contains("имя") && !cell.contains("фамилия") -> firstNameIdx = i
                cell.contains("год") -> birthYearIdx = i
                cell.contains("команда") || cell.contains("клуб") -> teamIdx = i
                cell.contains("тренер") || cell.contains("coach") -> coachNameIdx = i
                cell.contains("контакт") || cell.contains("телефон") || cell.contains("тел.") ||
                        cell.contains("email") || cell.contains("e-mail") || cell.contains("почта") -> contactIdx = i
                cell.contains("примеч") || cell.contains("замет") || cell.contains("коммент") || cell.contains("note") -> notesIdx = i
            }
        }

        // With no surname column found, the result falls back to the same layout processRow uses
        // by default: full name at the offset, year next to it and team after that.
        if (lastNameIdx == -1) { lastNameIdx = columnOffset; firstNameIdx = columnOffset; birthYearIdx = columnOffset + 1; teamIdx = columnOffset + 2 }

        return ColumnMapping(lastNameIdx, firstNameIdx, birthYearIdx, teamIdx, coachNameIdx, contactIdx, notesIdx)
    }

    /**
     * The first pass returns the first of the leading cells whose text names a surname, a first
     * name or a birth year. The second pass looks at content instead: a cell containing a space,
     * followed by a four-digit cell, followed by a non-blank cell. For example, "Иванов Пётр",
     * "2012", "Спартак" in cells 1 to 3 returns 1. With five cells checked, the start column runs
     * from 0 to 2 so that all three cells fit.
     */
    private fun detectColumnOffsetByHeaders(row: Row): Int {
        val checkRange = minOf(MAX_COLUMN_CHECK, row.lastCellNum.toInt())
        for (col in 0 until checkRange) {
            val cellValue = getCellValueAsString(row.getCell(col)).lowercase()
            if (cellValue.contains("фамилия") || cellValue.contains("имя") || (cellValue.contains("год") && cellValue.contains("рождения"))) {
                return col
            }
        }
        // heuristic: ищем паттерн Имя Фамилия + год + что-то
        for (nameCol in 0 until checkRange - 2) {
            val cellFirst = getCellValueAsString(row.getCell(nameCol))
            val cellNext = getCellValueAsString(row.getCell(nameCol + 1))
            val cellAfter = getCellValueAsString(row.getCell(nameCol + 2))

            val hasSpace = cellFirst.contains(" ") && cellFirst.isNotBlank()
            val isYear = cellNext.matches(Regex("\\d{4}"))
            val hasData = cellAfter.isNotBlank()

            if (hasSpace && isYear && hasData) return nameCol
        }
        return -1
    }

    /**
     * Every cell is turned into trimmed text. The first non-blank value is the marker and the rest
     * form the tail. The checks run in a fixed order: head judge, then secretary, then coach or
     * representative, and the first that matches decides the role. null means the row is not a
     * staff row.
     */
    private fun parsePersonnelRow(row: Row): PersonnelImportData? {
        val values = (0 until row.lastCellNum.toInt()).map { getCellValueAsString(row.getCell(it)).trim() }
        val nonEmpty = values.filter { it.isNotBlank() }
        if (nonEmpty.isEmpty()) return null

        val marker = nonEmpty.first()
        val markerLower = marker.lowercase()
        val tail = nonEmpty.drop(1)

        if (markerLower.contains("главный судья")) {
            val inline = extractInlineValue(markerLower, marker, "главный судья")
            val (name, contact, notes) = splitPersonnelFields(tail, inline)
            return PersonnelImportData(headJudgeName = name, headJudgeContact = contact, headJudgeNotes = notes)
        }
        if (markerLower.contains("секретарь")) {
            val inline = extractInlineValue(markerLower, marker, "секретарь")
            val (name, contact, notes) = splitPersonnelFields(tail, inline)
            return PersonnelImportData(secretaryName = name, secretaryContact = contact, secretaryNotes = notes)
        }
        if (markerLower.contains("тренер") || markerLower.contains("представитель")) {
            // "тренер" is tried first and "представитель" second. For example, "Представитель:
            // Петров" finds no "тренер", gets null there and then "Петров" from the second call.
            val inlineValue = extractInlineValue(markerLower, marker, "тренер")
                ?: extractInlineValue(markerLower, marker, "представитель")
            val (name, contact, notes) = splitPersonnelFields(tail, inlineValue)
            return PersonnelImportData(coachName = name, coachContact = contact, coachNotes = notes)
        }
        return null
    }

    /**
     * The inline value, when present, comes before the tail. The first part is the name, the
     * second the contact, and any remaining parts are joined by spaces into notes. For example,
     * the inline value "Петров" with the tail "+7 900", "КМС", "судья" gives name "Петров",
     * contact "+7 900" and notes "КМС судья".
     */
    private fun splitPersonnelFields(tail: List<String>, inline: String?): Triple<String?, String?, String?> {
        val parts = mutableListOf<String>()
        if (!inline.isNullOrBlank()) parts += inline
        parts += tail
        val name = parts.getOrNull(0)
        val contact = parts.getOrNull(1)
        val notes = parts.drop(2).joinToString(" ").ifBlank { null }
        return Triple(name, contact, notes)
    }

    // Значение после метки в той же ячейке, без ведущих ':' и тире
    private fun extractInlineValue(lower: String, original: String, label: String): String? {
        // The index is found in the lowercase text and then used on the original, so the two are
        // expected to line up character by character. For example, "Главный судья: Сидоров" gives
        // "Сидоров". Any leading run of colons, hyphens or dashes is removed.
        val idx = lower.indexOf(label)
        if (idx < 0) return null
        return original.substring(idx + label.length).trim().trimStart(':', '-', '—').trim().takeIf { it.isNotBlank() }
    }

    /**
     * Starts from the stored settings, or from a default Settings when none exist. Each field is
     * replaced only when the imported value is not null. The coach contact goes to the email field
     * if it contains "@" and to the phone field otherwise, leaving the other field as it was. The
     * coach name is stored as coachLastName.
     */
    private suspend fun persistPersonnelData(data: PersonnelImportData) {
        val dao = settingsDao ?: return
        val current = dao.getSettingsOnce() ?: Settings()
        fun normalize(s: String?) = s?.takeIf { it.isNotBlank() }

        val updated = current.copy(
            coachLastName = data.coachName ?: current.coachLastName,
            coachEmail = normalize(data.coachContact).let { contact ->
                when {
                    contact == null -> current.coachEmail
                    contact.contains("@") -> contact
                    else -> current.coachEmail
                }
            },
            coachPhone = normalize(data.coachContact).let { contact ->
                when {
                    contact == null -> current.coachPhone
                    contact.contains("@") -> current.coachPhone
                    else -> contact
                }
            },
            coachNotes = data.coachNotes ?: current.coachNotes,
            headJudgeName = data.headJudgeName ?: current.headJudgeName,
            headJudgeContact = data.headJudgeContact ?: current.headJudgeContact,
            headJudgeNotes = data.headJudgeNotes ?: current.headJudgeNotes,
            secretaryName = data.secretaryName ?: current.secretaryName,
            secretaryContact = data.secretaryContact ?: current.secretaryContact,
            secretaryNotes = data.secretaryNotes ?: current.secretaryNotes
        )

        dao.updateSettings(updated)
    }

    /**
     * Whole numbers lose their fraction, so 2010.0 becomes "2010" while 2010.5 stays "2010.5". A
     * date-formatted cell gives Date.toString text, which a year check will not parse as a number.
     */
    private fun getCellValueAsString(cell: Cell?): String {
        if (cell == null) return ""
        return when (cell.cellType) {
            CellType.STRING -> cell.stringCellValue
            CellType.NUMERIC -> {
                if (DateUtil.isCellDateFormatted(cell)) cell.dateCellValue.toString()
                else {
                    val value = cell.numericCellValue
                    if (value % 1.0 == 0.0) value.toInt().toString() else value.toString()
                }
            }
            CellType.BOOLEAN -> cell.booleanCellValue.toString()
            CellType.FORMULA -> {
                // The cached string result is used when there is one. Otherwise the numeric result
                // is written like a numeric cell, so 2010.0 becomes "2010".
                try { cell.stringCellValue } catch (e: Exception) { cell.numericCellValue.let { if (it % 1.0 == 0.0) it.toInt().toString() else it.toString() } }
            }
            // BLANK, ERROR и прочие типы
            else -> ""
        }
    }

    /**
     * The check matches these plural group words anywhere in the text, ignoring case.
     */
    private fun isGenderCategoryHeader(value: String): Boolean {
        val lower = value.lowercase()
        return lower.contains("девочки") ||
                lower.contains("мальчики") ||
                lower.contains("девушки") ||
                lower.contains("юноши") ||
                lower.contains("женщины") ||
                lower.contains("мужчины")
    }

    /**
     * Unlike the other checks, these matches are case-sensitive and read only the cell at
     * columnOffset. "Дата:" matches only when the colon is present.
     */
    private fun isServiceRow(row: Row): Boolean {
        val firstCell = getCellValueAsString(row.getCell(columnOffset))
        return firstCell.isBlank() ||
                firstCell.contains("Соревнования") ||
                firstCell.contains("Место проведения") ||
                firstCell.contains("Дата:") ||
                firstCell.contains("Начало") ||
                firstCell.contains("Главный судья") ||
                firstCell.contains("Секретарь") ||
                firstCell.contains("абсолютный зачет")
    }

    /**
     * The result is female when any of the three female words appears, and male otherwise. So
     * "Юноши", "Мужчины" or any other text gives "Мужской".
     */
    private fun extractGenderFromHeader(headerText: String): String {
        val lowerText = headerText.lowercase()
        return when {
            lowerText.contains("девочки") || lowerText.contains("девушки") || lowerText.contains("женщины") -> "Женский"
            else -> "Мужской"
        }
    }

    /**
     * A null field in source keeps the target's value, and a non-null one replaces it, so the last
     * row seen for a role wins.
     */
    private fun mergePersonnelData(target: PersonnelImportData, source: PersonnelImportData) {
        target.coachName = source.coachName ?: target.coachName
        target.coachContact = source.coachContact ?: target.coachContact
        target.coachNotes = source.coachNotes ?: target.coachNotes
        target.headJudgeName = source.headJudgeName ?: target.headJudgeName
        target.headJudgeContact = source.headJudgeContact ?: target.headJudgeContact
        target.headJudgeNotes = source.headJudgeNotes ?: target.headJudgeNotes
        target.secretaryName = source.secretaryName ?: target.secretaryName
        target.secretaryContact = source.secretaryContact ?: target.secretaryContact
        target.secretaryNotes = source.secretaryNotes ?: target.secretaryNotes
    }

    /**
     * When no header has been seen, this installs the default layout: full name at the offset,
     * year at offset+1 and team at offset+2. That layout is kept for every later row. When both
     * name indices are the same, the cell is split at the first space: "Иванов Пётр Сергеевич"
     * gives last name "Иванов" and first name "Пётр Сергеевич". A single word is an error.
     */
    private fun processRow(row: Row): LineProcessResult {
        val mapping = columnMapping ?: run {
            val defaultMapping = ColumnMapping(columnOffset, columnOffset, columnOffset + 1, columnOffset + 2)
            columnMapping = defaultMapping
            defaultMapping
        }

        val lastName: String
        val firstName: String

        if (mapping.lastNameIndex == mapping.firstNameIndex) {
            val fullLastFirst = getCellValueAsString(row.getCell(mapping.lastNameIndex))
            if (fullLastFirst.isBlank()) return LineProcessResult.EmptyLine
            val names = fullLastFirst.split(" ", limit = 2)
            if (names.size < 2) return LineProcessResult.Error("Некорректное ФИО: $fullLastFirst")
            lastName = names[0]
            firstName = names[1]
        } else {
            lastName = getCellValueAsString(row.getCell(mapping.lastNameIndex))
            firstName = getCellValueAsString(row.getCell(mapping.firstNameIndex))
        }

        // Both names blank means an empty line that is not counted. Only one blank name is an
        // error.
        if (lastName.isBlank() && firstName.isBlank()) return LineProcessResult.EmptyLine
        if (firstName.isBlank() || lastName.isBlank()) return LineProcessResult.Error("Пустое имя или фамилия")

        val birthYearStr = getCellValueAsString(row.getCell(mapping.birthYearIndex))
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val birthYear = birthYearStr.toIntOrNull()

        // The accepted range runs from 1900 up to ten years past the current calendar year, both
        // ends included. Text such as "2010 г." fails toIntOrNull and is reported with its raw
        // text.
        if (birthYear == null || birthYear < MIN_BIRTH_YEAR || birthYear > currentYear + 10) {
            return LineProcessResult.Error("Некорректный год: $birthYearStr")
        }

        // The team is checked with isNotEmpty, so text made only of spaces is kept as the team.
        // The other optional fields use isNotBlank and become null in that case.
        val team = if (mapping.teamIndex >= 0) getCellValueAsString(row.getCell(mapping.teamIndex)).takeIf { it.isNotEmpty() } else null
        val coachName = if (mapping.coachNameIndex >= 0) getCellValueAsString(row.getCell(mapping.coachNameIndex)).takeIf { it.isNotBlank() } else null
        val contactInfo = if (mapping.contactInfoIndex >= 0) getCellValueAsString(row.getCell(mapping.contactInfoIndex)).takeIf { it.isNotBlank() } else null
        val notes = if (mapping.notesIndex >= 0) getCellValueAsString(row.getCell(mapping.notesIndex)).takeIf { it.isNotBlank() } else null

        // A missing coach is stored as an empty string, while the other optional fields stay null.
        val athlete = Athlete(
            firstName = firstName,
            lastName = lastName,
            birthYear = birthYear,
            gender = currentGender,
            team = team,
            coachName = coachName ?: "",
            contactInfo = contactInfo,
            notes = notes
        )

        return LineProcessResult.Success(athlete)
    }

    /**
     * Adds a line for the top-level throwable and, when it differs, a second line for the deepest
     * cause. The log call receives the throwable object only when it is an Exception, but its
     * stack trace is always included in the message text.
     */
    private fun reportCriticalError(t: Throwable, errors: MutableList<String>) {
        val rootCause = findRootCause(t)
        val rootCauseClass = rootCause?.let { it::class.qualifiedName ?: it.javaClass.name }
        val topClass = t::class.qualifiedName ?: t.javaClass.name

        errors.add("Критическая ошибка [$topClass]: ${t.message}")
        if (rootCause != null && rootCause !== t) {
            errors.add("Корневая причина [$rootCauseClass]: ${rootCause.message}")
        }

        logger.e("XlsImport", "Критическая ошибка импорта [$topClass]: ${t.message}\n${t.stackTraceToString()}", t as? Exception)
    }

    /**
     * Follows cause links to the last one and returns it. For example, A caused by B caused by C
     * gives C. When t has no cause the result is null, so only the top-level line is reported. The
     * loop also stops if the chain leads back to t.
     */
    private fun findRootCause(t: Throwable): Throwable? {
        var cause: Throwable? = t.cause
        var prev: Throwable? = null
        while (cause != null && cause !== t) {
            prev = cause
            cause = cause.cause
        }
        return prev
    }
}
