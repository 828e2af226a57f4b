/*
 * Summarizes a CSV import: counts of successes, errors and duplicates, plus messages.
 */
package com.meltato.data.importexport

data class CsvImportResult(
    val successCount: Int,
    val errorCount: Int,
    val errors: List<String>,
    val duplicateStartNumbers: List<String>,
    val totalInFile: Int = 0,
    val duplicateCount: Int = 0
)
