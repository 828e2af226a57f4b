/*
 * Imports athletes from a spreadsheet Uri. The file type is taken first from the MIME type the
 * content resolver reports, then from the file name's extension, and last from the file's leading
 * bytes. XLS and XLSX both go to a new XlsImporter that shares this importer's DAOs and logger. An
 * unknown type, or any Throwable, becomes a CsvImportResult with one error and zero successes
 * instead of propagating.
 */
package com.meltato.data.importexport

import android.content.Context
import android.net.Uri
import android.util.Log
import com.meltato.data.AthleteDao
import com.meltato.data.SettingsDao

class UniversalAthleteImporter(
    private val athleteDao: AthleteDao,
    private val settingsDao: SettingsDao? = null,
    private val logger: CsvLogger = AndroidCsvLogger()
) {
    companion object {
        private const val TAG = "UniversalImport"
    }

    /**
     * MIME type wins over extension; with no recognised MIME type, a name like "Team.XLSX" still
     * yields XLSX because the extension match ignores case.
     */
    private fun detectFileType(uri: Uri, context: Context): FileType {
        val mimeType = context.contentResolver.getType(uri)
        
        // Определяем тип по MIME-типу
        when (mimeType) {
            "application/vnd.ms-excel" -> return FileType.XLS
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> return FileType.XLSX
        }
        
        // Определяем тип по расширению файла
        val fileName = getFileName(uri, context)
        when {
            // Testing ".xls" before ".xlsx" is harmless, since "a.xlsx" does not end with ".xls".
            fileName.endsWith(".xls", ignoreCase = true) -> return FileType.XLS
            fileName.endsWith(".xlsx", ignoreCase = true) -> return FileType.XLSX
        }
        
        // Определяем тип по содержимому файла
        return detectFileTypeByContent(uri, context)
    }

    private fun detectFileTypeByContent(uri: Uri, context: Context): FileType {
        return try {
            // If openInputStream returns null, the block is skipped and the result is UNKNOWN.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                val buffer = ByteArray(8)
                // One read may return fewer than 8 bytes even for a longer file; that case also
                // ends as UNKNOWN.
                val bytesRead = inputStream.read(buffer)
                
                if (bytesRead >= 8) {
                    // XLS files start with specific bytes
                    if (buffer[0] == 0xD0.toByte() && buffer[1] == 0xCF.toByte() && 
                        buffer[2] == 0x11.toByte() && buffer[3] == 0xE0.toByte()) {
                        // Because use is inline, this return leaves detectFileTypeByContent
                        // directly and still closes the stream.
                        return FileType.XLS
                    }
                    
                    // XLSX files are ZIP archives starting with PK
                    if (buffer[0] == 0x50.toByte() && buffer[1] == 0x4B.toByte() && 
                        (buffer[2] == 0x03.toByte() || buffer[2] == 0x05.toByte())) {
                        return FileType.XLSX
                    }
                }
            }
            FileType.UNKNOWN
        } catch (e: Exception) {
            // Errors while opening or reading map to UNKNOWN, so the caller reports an unsupported
            // format rather than a crash.
            Log.e(TAG, "Ошибка при определении типа файла", e)
            FileType.UNKNOWN
        }
    }

    private fun getFileName(uri: Uri, context: Context): String {
        // A null cursor or a cursor with no rows gives an empty name.
        val displayName = context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                // A missing DISPLAY_NAME column or a null value also gives an empty string.
                if (nameIndex != -1) cursor.getString(nameIndex) ?: "" else ""
            } else ""
        } ?: ""
        // Без отображаемого имени используем путь из Uri
        return if (displayName.isEmpty()) uri.path ?: "" else displayName
    }

    suspend fun importAthletes(uri: Uri, context: Context): CsvImportResult {
        // Delegates with a progress callback that does nothing.
        return importAthletesWithProgress(uri, context) { _, _ -> }
    }

    suspend fun importAthletesWithProgress(
        uri: Uri, 
        context: Context, 
        onProgress: (Int, Int) -> Unit
    ): CsvImportResult {
        return try {
            val fileType = detectFileType(uri, context)
            logger.d(TAG, "Определен тип файла: $fileType")
            
            when (fileType) {
                FileType.XLS, FileType.XLSX -> {
                    logger.d(TAG, "Используется XLS импортер с прогрессом")
                    // Each call builds a fresh importer; a null settingsDao is passed through
                    // unchanged.
                    val xlsImporter = XlsImporter(athleteDao, settingsDao, logger)
                    xlsImporter.importAthletesFromXlsWithProgress(uri, context, onProgress)
                }
                FileType.UNKNOWN -> {
                    logger.e(TAG, "Неизвестный тип файла", null)
                    CsvImportResult(
                        successCount = 0,
                        errorCount = 1,
                        errors = listOf("Неподдерживаемый формат файла. Поддерживаются: XLS, XLSX"),
                        emptyList(),
                        0,
                        0
                    )
                }
            }
        } catch (e: Throwable) {
            // A Throwable that is not an Exception is logged with a null cause, though its message
            // still goes into the result.
            logger.e(TAG, "Ошибка при импорте", e as? Exception)
            CsvImportResult(
                successCount = 0,
                errorCount = 1,
                errors = listOf("Ошибка импорта: ${e.message}"),
                emptyList(),
                0,
                0
            )
        }
    }
}
