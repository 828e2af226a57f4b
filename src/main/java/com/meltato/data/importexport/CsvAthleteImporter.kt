/*
 * Reads a semicolon-separated start list from a content URI and merges the athletes in it into the
 * database through AthleteDao. importAthletes walks the file line by line on the IO dispatcher.
 * Across lines it keeps one piece of state: the gender taken from the latest group heading, which
 * is written onto athletes inserted after it. An athlete row either creates a record or fills
 * blank gender and team fields on an existing one. Counts and per-line error messages are
 * collected in the ImportStats that is returned.
 */
package com.meltato.data.importexport

import android.content.Context
import android.net.Uri
import com.meltato.data.Athlete
import com.meltato.data.AthleteDao
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the Context, used only to open the URI through its content resolver, and the DAO that does
 * every lookup, insert and update.
 */
class CsvAthleteImporter(
    private val context: Context,
    private val athleteDao: AthleteDao
) {
    private val TAG = "CsvAthleteImport"

    /**
     * The DAO is called inline for each row, so rows are handled strictly in file order. Parse and
     * database failures on one row become messages in stats, and the loop moves on to the next
     * line.
     */
    suspend fun importAthletes(uri: Uri): ImportStats = withContext(Dispatchers.IO) {
        val stats = ImportStats()
        var currentGroupGender: String? = null // "Мужской", "Женский", null

        try {
            // If the resolver returns no stream, the empty stats are returned straight away with
            // no error recorded.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                BufferedReader(InputStreamReader(inputStream, "UTF-8")).use { reader ->
                    val lines = reader.lineSequence()
                    
                    for (line in lines) {
                        var currentLine = line.trim()
                        
                        // Remove BOM if present
                        if (currentLine.startsWith("\ufeff")) {
                            currentLine = currentLine.removePrefix("\ufeff").trim()
                        }

                        // Skip blank lines and lines starting with ###
                        if (currentLine.isBlank() || currentLine.startsWith("###")) continue
                        
                        // More strict check for empty lines: if it contains only semicolons
                        if (currentLine.all { it == ';' }) continue
                        
                        // These lines are fixed title and event-detail lines of the sheet.
                        // Skipping them here keeps them from reaching the heading branch, where
                        // they would reset the current gender.
                        if (currentLine.startsWith("Соревнования по велосипедному спорту")) continue
                        if (currentLine.contains("\"Золотая осень - 2025\"")) continue
                        if (currentLine.contains("Место проведения:;;")) continue
                        if (currentLine.contains("Дата:;;")) continue
                        if (currentLine.contains("Начало соревнований:;;")) continue
                        
                        // Check if it is a start number line (starts with digits followed by semicolon)
                        // Example: 123;Иванов Иван;2010;Team
                        val startNumberPattern = Pattern.compile("^\\d+;.*")
                        
                        // Lines without a start number may be group headers that set the current gender
                        
                        if (startNumberPattern.matcher(currentLine).matches()) {
                            // This is an athlete line
                            // Expected format: StartNum;Name;BirthYear;Team;...
                            val parts = currentLine.split(';', limit = 5)
                            
                            // With limit 5, everything after the fourth semicolon stays in
                            // parts[4]. For example, "123;Ivanov Ivan;2010;Team" gives four parts,
                            // and a row with only number, name and year still passes with team
                            // null.
                            if (parts.size >= 3) {
                                try {
                                    val fullName = parts[1].trim()
                                    val birthYearStr = parts[2].trim()
                                    val team = if (parts.size >= 4) parts[3].trim().takeIf { it.isNotEmpty() } else null
                                    
                                    // Split Full Name: surname first, the rest is the first name
                                    val spaceIndex = fullName.indexOf(' ')
                                    val lastName: String
                                    val firstName: String
                                    // The name is split at the first space. "Ivanov Ivan
                                    // Petrovich" gives lastName "Ivanov" and firstName "Ivan
                                    // Petrovich". A single word becomes the surname with an empty
                                    // first name.
                                    if (spaceIndex > 0) {
                                        lastName = fullName.substring(0, spaceIndex)
                                        firstName = fullName.substring(spaceIndex + 1).trim()
                                    } else {
                                        lastName = fullName
                                        firstName = ""
                                    }
                                    
                                    val birthYear = birthYearStr.toIntOrNull()

                                    // A non-numeric year such as "201O" makes toIntOrNull return
                                    // null, so the row is reported and not stored.
                                    if (lastName.isNotEmpty() && birthYear != null) {
                                        // Check by surname and birth year
                                        val existing = athleteDao.getAthleteByLastNameAndYear(lastName, birthYear)
                                        // Matching uses only surname and birth year; the first
                                        // name is not compared.
                                        if (existing == null) {
                                            val newAthlete = Athlete(
                                                firstName = firstName,
                                                lastName = lastName,
                                                birthYear = birthYear,
                                                gender = currentGroupGender,
                                                team = team
                                            )
                                            val newId = athleteDao.insertAthleteReturningId(newAthlete)
                                            newAthlete.copy(id = newId.toInt())
                                            stats.athletesAdded++
                                        } else {
                                            // Update Gender and Team if missing
                                            var updated = existing
                                            var somethingChanged = false
                                            
                                            // Existing values are never overwritten. Only null
                                            // gender or team fields are filled in. genderUpdates
                                            // counts gender fills only, so team fills do not show
                                            // in stats.
                                            if (existing.gender == null && currentGroupGender != null) {
                                                updated = updated.copy(gender = currentGroupGender)
                                                stats.genderUpdates++
                                                somethingChanged = true
                                            }
                                            if (existing.team == null && team != null) {
                                                updated = updated.copy(team = team)
                                                somethingChanged = true
                                            }
                                            
                                            // Nothing is written to the database when neither
                                            // field was filled.
                                            if (somethingChanged) {
                                                athleteDao.updateAthlete(updated)
                                            }
                                        }
                                    } else {
                                        stats.errors.add("Skipping invalid athlete data: $currentLine")
                                    }
                                } catch (e: Throwable) {
                                    stats.errors.add("Error parsing line '$currentLine': ${e.message}")
                                }
                            } else {
                                stats.errors.add("Insufficient parts: $currentLine")
                            }
                        } else {
                            // Maybe a group header or a non-athlete line
                            if (currentLine.startsWith("Стартовый номер;Фамилия, имя;Год рождения")) {
                                // The column header row is skipped without touching the current
                                // gender.
                                continue // Header row
                            }
                            
                            // Detect gender of the following group from the header text
                            val cleanLine = currentLine.replace("^;*".toRegex(), "").replace(";*$".toRegex(), "").trim()
                            val lower = cleanLine.lowercase()
                            // Every other line that is not an athlete row replaces the gender, and
                            // a line with no group word sets it to null. So only the rows that
                            // directly follow a gender heading receive that gender.
                            currentGroupGender = if (lower.contains("девочки") || lower.contains("девушки") || lower.contains("женщины")) {
                                "Женский"
                            } else if (lower.contains("мальчики") || lower.contains("юноши") || lower.contains("мужчины")) {
                                "Мужской"
                            } else {
                                null
                            }
                            // These lines force null even if their text happens to contain one of
                            // the group words.
                            if (cleanLine.startsWith("Главный судья") || cleanLine.startsWith("Секретарь")) {
                                // Reset gender for judges/secretary to avoid accidental tagging
                                currentGroupGender = null
                            }
                        }
                    }
                }
            } ?: return@withContext stats
        } catch (e: Throwable) {
            // Errors from opening or reading the stream land here. Any rows already inserted or
            // updated stay in the database, and the counts so far are kept.
            stats.errors.add("Failed to read CSV: ${e.message}")
        }

        return@withContext stats
    }
}
