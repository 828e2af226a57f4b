/*
 * Provides one entry point for athlete import and export. Its constructor builds one instance of
 * each importer and one exporter from the same DAOs and logger, and every public method forwards
 * to exactly one of them. Export methods return a boolean directly. Import methods take a Kotlin
 * Continuation and return Object, so callers use them as suspend functions. The manager keeps no
 * mutable state of its own.
 */
package com.meltato.data.importexport;

import kotlin.jvm.functions.Function2;

@androidx.compose.runtime.internal.StabilityInferred(parameters = 0)
public final class ImportExportManager {
    @org.jetbrains.annotations.NotNull()
    private final com.meltato.data.AthleteDao athleteDao;
    @org.jetbrains.annotations.Nullable()
    private final com.meltato.data.SettingsDao settingsDao;
    @org.jetbrains.annotations.NotNull()
    private final com.meltato.data.importexport.CsvLogger logger;
    /**
     * The same logger instance goes to every delegate, so all import and export messages reach one
     * sink.
     */
    @org.jetbrains.annotations.NotNull()
    private final com.meltato.data.importexport.UniversalAthleteImporter universalImporter;
    @org.jetbrains.annotations.NotNull()
    private final com.meltato.data.importexport.XlsImporter xlsImporter;
    @org.jetbrains.annotations.NotNull()
    private final com.meltato.data.importexport.ImprovedCsvImporter csvImporter;
    @org.jetbrains.annotations.NotNull()
    private final com.meltato.data.importexport.JsonImporter jsonImporter;
    @org.jetbrains.annotations.NotNull()
    private final com.meltato.data.importexport.DataExporter exporter;
    public static final int $stable = 8;
    
    // Kotlin default-argument bridge: bits in the mask select the defaulted parameters.
    public ImportExportManager(com.meltato.data.AthleteDao athleteDao, com.meltato.data.SettingsDao settingsDao,
            com.meltato.data.importexport.CsvLogger logger, int mask,
            kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Mask bit 2 forces settingsDao to null and mask bit 4 substitutes a new AndroidCsvLogger;
        // athleteDao has no default and is always used as given.
        this(athleteDao, (mask & 2) != 0 ? null : settingsDao, (mask & 4) != 0 ? new AndroidCsvLogger() : logger);
    }
    
    public ImportExportManager(@org.jetbrains.annotations.NotNull()
    com.meltato.data.AthleteDao athleteDao, @org.jetbrains.annotations.Nullable()
    com.meltato.data.SettingsDao settingsDao, @org.jetbrains.annotations.NotNull()
    com.meltato.data.importexport.CsvLogger logger) {
        super();
        this.athleteDao = athleteDao;
        this.settingsDao = settingsDao;
        this.logger = logger;
        // All delegates are created eagerly here, so each manager holds its own importer and
        // exporter instances rather than sharing them with other managers.
        universalImporter = new UniversalAthleteImporter(athleteDao, settingsDao, logger);
        xlsImporter = new XlsImporter(athleteDao, settingsDao, logger);
        csvImporter = new ImprovedCsvImporter(athleteDao, logger);
        jsonImporter = new JsonImporter(athleteDao, logger);
        exporter = new DataExporter(logger);
    }
    
    public final boolean exportToCsv(@org.jetbrains.annotations.NotNull()
    java.util.List<com.meltato.data.Athlete> athletes, @org.jetbrains.annotations.NotNull()
    android.net.Uri uri, @org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        // The exporter logs any failure and reports it here only as false.
        return exporter.exportToCsv(athletes, uri, context);
    }
    
    public final boolean exportToJson(@org.jetbrains.annotations.NotNull()
    java.util.List<com.meltato.data.Athlete> athletes, @org.jetbrains.annotations.NotNull()
    android.net.Uri uri, @org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        return exporter.exportToJson(athletes, uri, context);
    }
    
    /**
     * Универсальный импорт любого формата
     */
    @org.jetbrains.annotations.Nullable()
    public final java.lang.Object importAthletes(@org.jetbrains.annotations.NotNull()
    android.net.Uri uri, @org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation continuation) {
        // The Continuation is passed through unchanged, so whatever the universal importer
        // returns, either a result or a suspension marker, is returned as is.
        return universalImporter.importAthletes(uri, context, continuation);
    }
    
    /**
     * Импорт с отслеживанием прогресса
     */
    @org.jetbrains.annotations.Nullable()
    public final java.lang.Object importAthletesWithProgress(@org.jetbrains.annotations.NotNull()
    android.net.Uri uri, @org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    Function2 onProgress, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation continuation) {
        // onProgress is a two-argument Kotlin function forwarded untouched; the universal importer
        // decides what values it receives and when.
        return universalImporter.importAthletesWithProgress(uri, context, onProgress, continuation);
    }
    
    /**
     * Импорт только XLS/XLSX файлов
     */
    @org.jetbrains.annotations.Nullable()
    public final java.lang.Object importFromXls(@org.jetbrains.annotations.NotNull()
    android.net.Uri uri, @org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation continuation) {
        // Bypasses the universal importer and calls the XLS importer directly.
        return xlsImporter.importAthletesFromXls(uri, context, continuation);
    }
    
    /**
     * Импорт только CSV файлов
     */
    @org.jetbrains.annotations.Nullable()
    public final java.lang.Object importFromCsv(@org.jetbrains.annotations.NotNull()
    android.net.Uri uri, @org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation continuation) {
        // Calls the CSV importer directly, and that importer was built without the settings DAO.
        return csvImporter.importAthletesFromCsv(uri, context, continuation);
    }
    
    /**
     * Импорт только JSON файлов
     */
    @org.jetbrains.annotations.Nullable()
    public final java.lang.Object importFromJson(@org.jetbrains.annotations.NotNull()
    android.net.Uri uri, @org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    kotlin.coroutines.Continuation continuation) {
        // Calls the JSON importer directly, and that importer was also built without the settings
        // DAO.
        return jsonImporter.importAthletesFromJson(uri, context, continuation);
    }
}
