/*
 * Reads the whole document as UTF-8 text, parses it as one JSON array, and sorts each item into an
 * error, a duplicate of a stored athlete, or a new Athlete. Duplicates are checked against the
 * database item by item, and new athletes are written in a single insertAll after the loop. Any
 * exception, including malformed JSON, ends the import with zero imported and one extra error.
 */
package com.meltato.data.importexport

import android.content.Context
import android.net.Uri
import com.meltato.data.Athlete
import com.meltato.data.AthleteDao
import kotlinx.coroutines.CancellationException
import org.json.JSONArray
import java.nio.charset.StandardCharsets
import java.util.Calendar

/**
 * Imports the array DataExporter.exportToJson writes: objects with firstName, lastName, birthYear
 * (a number), gender and team, where "" stands for no value. Rows are checked and de-duplicated
 * like the other importers, then inserted together.
 */
class JsonImporter(
    private val athleteDao: AthleteDao,
    private val logger: CsvLogger = AndroidCsvLogger()
) {
    suspend fun importAthletesFromJson(uri: Uri, context: Context): CsvImportResult {
        val errorMessages = mutableListOf<String>()
        val toInsert = mutableListOf<Athlete>()
        var errors = 0
        var duplicatesCount = 0
        var total = 0
        // The latest birth year accepted is ten years past the current calendar year; 1900 is the
        // lower bound checked below.
        val maxYear = Calendar.getInstance().get(Calendar.YEAR) + 10

        try {
            // A null stream from the resolver returns at once with one error and total 0; use
            // closes the stream after reading.
            val text = context.contentResolver.openInputStream(uri)?.use { it.readBytes().toString(StandardCharsets.UTF_8) }
                ?: return CsvImportResult(0, 1, listOf("Файл недоступен"), emptyList(), 0, 0)
            // A leading byte-order mark is dropped so the parser sees the opening bracket first;
            // text that is not an array throws and ends in the catch.
            val array = JSONArray(text.removePrefix("\ufeff"))
            total = array.length()
            for (i in 0 until array.length()) {
                // An item that is not an object gives null here, so both names read as empty and
                // the item is reported as a name error.
                val item = array.optJSONObject(i)
                val firstName = item?.optString("firstName").orEmpty().trim()
                val lastName = item?.optString("lastName").orEmpty().trim()
                // Accepts a number or numeric text: 2001 and "2001" both give 2001, while 2001.5
                // or an empty string give null and a year error.
                val birthYear = item?.opt("birthYear")?.toString()?.toIntOrNull()
                when {
                    firstName.isBlank() || lastName.isBlank() -> {
                        errorMessages.add("Запись ${i + 1}: Пустое имя или фамилия")
                        errors++
                    }
                    birthYear == null || birthYear < 1900 || birthYear > maxYear -> {
                        errorMessages.add("Запись ${i + 1}: Некорректный год: ${item?.opt("birthYear") ?: ""}")
                        errors++
                    }
                    // Only stored rows are compared, so two equal items in the same file are both
                    // added.
                    athleteDao.findAthleteByFullNameAndYear(firstName, lastName, birthYear) != null -> duplicatesCount++
                    else -> toInsert.add(
                        Athlete(
                            firstName = firstName,
                            lastName = lastName,
                            birthYear = birthYear,
                            gender = item?.optString("gender")?.takeIf { it.isNotBlank() },
                            team = item?.optString("team")?.takeIf { it.isNotBlank() }
                        )
                    )
                }
            }
            // Nothing is written until every item has been checked, and an empty batch skips the
            // database call.
            if (toInsert.isNotEmpty()) {
                athleteDao.insertAll(toInsert)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that cancelling the coroutine is not reported as an
            // import error.
            if (e is CancellationException) throw e
            logger.e("JsonImport", "Ошибка импорта JSON", e)
            errorMessages.add("Критическая ошибка: ${e.message}")
            // Imported is 0 here because insertAll is the last step in the try; total keeps the
            // item count read before the failure.
            return CsvImportResult(0, errors + 1, errorMessages, emptyList(), total, duplicatesCount)
        }

        // Example: 10 items with 2 errors and 3 duplicates report 5 imported, 2 errors, total 10
        // and 3 duplicates.
        return CsvImportResult(toInsert.size, errors, errorMessages, emptyList(), total, duplicatesCount)
    }
}
