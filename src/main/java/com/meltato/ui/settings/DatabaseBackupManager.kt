package com.meltato.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import androidx.sqlite.db.SimpleSQLiteQuery
import com.meltato.data.MeltaToDatabase
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Утилита для экспорта и импорта базы данных
 */
object DatabaseBackupManager {

    private const val DATABASE_NAME = "meltato_database"

    /**
     * The authority must match a FileProvider declared as the package name plus ".provider", and
     * the file must lie under a path that provider exposes. The read grant lets the receiving app
     * open the URI.
     */
    private fun shareFile(context: Context, file: File) {
        val authority = "${context.packageName}.provider"
        val uri = FileProvider.getUriForFile(context, authority, file)

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uri)
            type = "application/octet-stream"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // A failure to launch the chooser is only logged, so the caller gets no signal.
        try {
            context.startActivity(Intent.createChooser(shareIntent, "Экспортировать базу данных"))
        } catch (e: Exception) {
            Log.e("DBBackup", "Error starting share intent: ${e.message}", e)
        }
    }

    fun exportDatabase(context: Context) {
        // 1. Получаем инстанс базы данных через синглтон (MeltaToDatabase.getDatabase)
        val database = MeltaToDatabase.getDatabase(context)

        try {
            // --- КРИТИЧЕСКИЙ ШАГ: СБРОС WAL НА ДИСК ---
            // Это гарантирует, что все последние данные будут записаны в основной .db файл.
            database.query(SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)"))
                .use { it.moveToFirst() }

        } catch (e: Exception) {
            Log.e("DBBackup", "Error during WAL checkpoint: ${e.message}", e)
        }

        // 2. КРИТИЧЕСКИЙ ШАГ: ПОЛНОЕ ЗАКРЫТИЕ ФАЙЛА БД.
        try {
            // Closing releases the file before the copy, so no connection writes to it mid-copy.
            if (database.isOpen) {
                database.close()
            }
        } catch (e: Exception) {
            Log.e("DBBackup", "Error closing database after checkpoint: ${e.message}", e)
        }


        // 3. Готовим путь
        val dbPath = context.getDatabasePath(DATABASE_NAME)

        // The function returns with only a log entry, so nothing is shared.
        if (!dbPath.exists()) {
            Log.e("DBBackup", "Database file does not exist: ${dbPath.absolutePath}")
            return
        }

        val backupDir = File(context.cacheDir, "backups")
        if (!backupDir.exists()) {
            if (!backupDir.mkdirs()) {
                Log.e("DBBackup", "Failed to create backup directory: ${backupDir.absolutePath}")
                return
            }
        }

        // Names have one-second resolution. A second export within the same second overwrites the
        // first.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val backupFile = File(backupDir, "MeltaTo_Backup_$timestamp.db")

        try {
            // Копируем
            dbPath.copyTo(backupFile, overwrite = true)
            shareFile(context, backupFile)

        } catch (e: Exception) {
            Log.e("DBBackup", "Failed to copy database file: ${e.message}", e)
            e.printStackTrace()
        }
    }
    /**
     * Импортирует SQLite базу данных из .db файла, предварительно закрыв соединение.
     * @param context Контекст приложения
     * @param uri URI файла, выбранный пользователем
     */
    fun importDatabase(context: Context, uri: Uri) {
        // Any failure is only logged. If openInputStream returns null, nothing is written and no
        // error is reported.
        try {
            // Получаем путь внутреннего хранилища, куда мы должны записать файл
            val dbFile = context.getDatabasePath(DATABASE_NAME)

            // 1. КРИТИЧЕСКИЙ ШАГ: ЗАКРЫТИЕ РЕСУРСА.
            val database = MeltaToDatabase.getDatabase(context)
            // Попытка закрыть базу данных. Это должно быть сделано, если база данных открыта.
            if (database.isOpen) {
                // Closing comes before the database file is overwritten in place.
                database.close()
            }

            // 2. Копируем данные из URI (файла, выбранного пользователем) в локальный файл БД.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                // The copy goes to a file beside dbFile and replaces it only once whole, so a read
                // that fails partway leaves the database as it was.
                val importFile = File(dbFile.path + ".import")
                FileOutputStream(importFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
                Files.move(importFile.toPath(), dbFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
                // The old database's write-ahead log stays beside the file after closing; it would
                // be replayed over the imported file on the next open.
                File(dbFile.path + "-wal").delete()
                File(dbFile.path + "-shm").delete()
            }

        } catch (e: Exception) {
            Log.e("DBBackup", "Error during database import: ${e.message}", e)
            e.printStackTrace()
        }
    }
}
