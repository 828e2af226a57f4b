package com.meltato.data.importexport

import android.content.Context
import android.net.Uri
import com.meltato.data.Athlete
import com.meltato.data.AthleteDao
import kotlinx.coroutines.CancellationException
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * Импортер CSV, устойчивый к боковым этикеткам и лишним столбцам.
 */
class ImprovedCsvImporter(
    private val athleteDao: AthleteDao,
    private val logger: CsvLogger = AndroidCsvLogger()
) {
    private var currentGender: String = "Мужской"
    private var columnMapping: ColumnMapping? = null

    data class ColumnMapping(
        val lastNameIndex: Int,
        val firstNameIndex: Int,
        val birthYearIndex: Int,
        val teamIndex: Int = -1,
        val genderIndex: Int = -1
    )

    private fun detectColumnMapping(line: String): ColumnMapping {
        val columns = line.split(";").map { it.trim() }
        return when {
            columns.size >= 4 -> ColumnMapping(
                lastNameIndex = 0,
                firstNameIndex = 1,
                birthYearIndex = 2,
                // A header row may name the team and gender columns; otherwise team is column 3.
                teamIndex = columns.indexOfFirst { it.lowercase(Locale.ROOT).contains("команда") }.takeIf { it >= 0 } ?: 3,
                genderIndex = columns.indexOfFirst { it.equals("пол", ignoreCase = true) }
            )
            columns.size == 3 -> ColumnMapping(0, 0, 1, 2)
            else -> ColumnMapping(0, 1, 2)
        }
    }

    private fun extractGenderFromHeader(line: String): String {
        val lowerLine = line.lowercase(Locale.ROOT)
        return when {
            lowerLine.contains("девочки") || lowerLine.contains("девушки") ||
                lowerLine.contains("женщины") -> "Женский"
            else -> "Мужской"
        }
    }

    private fun isGenderCategoryHeader(line: String): Boolean {
        val lowerLine = line.lowercase(Locale.ROOT)
        return lowerLine.contains("девочки") ||
            lowerLine.contains("мальчики") ||
            lowerLine.contains("девушки") ||
            lowerLine.contains("юноши") ||
            lowerLine.contains("женщины") ||
            lowerLine.contains("мужчины")
    }

    private fun isHeaderRow(line: String): Boolean {
        val values = line.split(";").map { it.trim().removeSurrounding("\"") }
        if (values.size < 2) return false
        return values.none { value ->
            value.trim().toIntOrNull()?.let { it in 1900..2100 } == true
        }
    }

    private fun processLine(line: String, lineNumber: Int): LineProcessResult {
        if (line.isBlank()) return LineProcessResult.EmptyLine

        val parts = line.split(";").map { it.trim().removeSurrounding("\"") }
        val mapping = columnMapping
            ?: ColumnMapping(0, 1, 2, if (parts.size >= 4) 3 else -1).also { columnMapping = it }

        if (parts.size < 3) {
            return LineProcessResult.Error("Недостаточно полей")
        }

        val lastName: String
        val firstName: String

        if (mapping.lastNameIndex == mapping.firstNameIndex) {
            val fullNameRaw = parts.getOrNull(mapping.lastNameIndex) ?: return LineProcessResult.EmptyLine
            val nameParts = fullNameRaw.split(" ", limit = 2)
            if (nameParts.size < 2) {
                return LineProcessResult.Error("Некорректное ФИО: $fullNameRaw")
            }
            lastName = nameParts[0]
            firstName = nameParts[1]
        } else {
            lastName = parts.getOrNull(mapping.lastNameIndex) ?: return LineProcessResult.Error("Отсутствует фамилия")
            firstName = parts.getOrNull(mapping.firstNameIndex) ?: return LineProcessResult.Error("Отсутствует имя")
        }

        if (firstName.isBlank() || lastName.isBlank()) {
            return LineProcessResult.Error("Пустое имя или фамилия")
        }

        val birthYearStr = parts.getOrNull(mapping.birthYearIndex) ?: return LineProcessResult.Error("Отсутствует год рождения")
        val birthYear = birthYearStr.toIntOrNull()
            ?: return LineProcessResult.Error("Некорректный год: $birthYearStr")

        if (birthYear !in 1900..2025) {
            return LineProcessResult.Error("Некорректный год: $birthYearStr")
        }

        val team = parts.getOrNull(mapping.teamIndex)
            ?.takeIf { mapping.teamIndex >= 0 && it.isNotEmpty() }

        return LineProcessResult.Success(
            Athlete(
                firstName = firstName,
                lastName = lastName,
                birthYear = birthYear,
                gender = parts.getOrNull(mapping.genderIndex)?.takeIf { it.isNotBlank() } ?: currentGender,
                team = team
            )
        )
    }

    suspend fun importAthletesFromCsv(uri: Uri, context: Context): CsvImportResult {
        val errorMessages = mutableListOf<String>()
        val toInsert = mutableListOf<Athlete>()
        val duplicates = mutableListOf<String>()
        var importedCount = 0
        var errors = 0
        var duplicatesCount = 0
        currentGender = "Мужской"
        columnMapping = null

        try {
            context.contentResolver.openInputStream(uri)?.use { stream ->
                BufferedReader(InputStreamReader(stream, StandardCharsets.UTF_8)).use { reader ->
                    var lineNumber = 1
                    var line: String? = reader.readLine()

                    while (line != null) {
                        try {
                            when {
                                isGenderCategoryHeader(line) -> {
                                    currentGender = extractGenderFromHeader(line)
                                    lineNumber++
                                    line = reader.readLine()
                                    continue
                                }
                                // Пустые строки и служебные строки протокола пропускаются
                                line.isBlank() ||
                                    line.contains("Соревнования") ||
                                    line.contains("Место проведения") ||
                                    line.contains("Дата:") ||
                                    line.contains("Начало") ||
                                    line.contains("Главный судья") ||
                                    line.contains("Секретарь") ||
                                    line.contains("абсолютный зачет") -> {
                                    lineNumber++
                                    line = reader.readLine()
                                    continue
                                }
                                columnMapping == null && isHeaderRow(line) -> {
                                    columnMapping = detectColumnMapping(line)
                                    lineNumber++
                                    line = reader.readLine()
                                    continue
                                }
                                else -> {
                                    when (val result = processLine(line, lineNumber)) {
                                        is LineProcessResult.Success -> {
                                            val athlete = result.athlete
                                            val duplicate = athleteDao.findAthleteByFullNameAndYear(
                                                athlete.firstName,
                                                athlete.lastName,
                                                athlete.birthYear
                                            )
                                            if (duplicate != null) {
                                                duplicatesCount++
                                                duplicates.add("${athlete.lastName} ${athlete.firstName}")
                                            } else {
                                                toInsert.add(athlete)
                                                importedCount++
                                            }
                                        }
                                        is LineProcessResult.Error -> {
                                            errorMessages.add("Строка $lineNumber: ${result.message}")
                                            errors++
                                        }
                                        is LineProcessResult.EmptyLine -> {}
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            val message = "Строка $lineNumber: ${e.localizedMessage}"
                            errorMessages.add(message)
                            errors++
                        }

                        lineNumber++
                        line = reader.readLine()
                    }
                }
            }

            // Вставляем спортсменов в БД
            if (toInsert.isNotEmpty()) {
                athleteDao.insertAll(toInsert)
            }
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            errorMessages.add("Критическая ошибка: ${e.message}")
            // Nothing was inserted: insertAll is the last step and runs as one transaction.
            importedCount = 0
            errors++
        }

        return CsvImportResult(
            successCount = maxOf(0, importedCount),
            errorCount = errors,
            errors = errorMessages,
            duplicateStartNumbers = emptyList(),
            totalInFile = importedCount + duplicatesCount + errors,
            duplicateCount = duplicatesCount
        )
    }
}
