/*
 * Writes a list of athletes to a content URI either as semicolon-separated text with a header row
 * or as a JSON array of objects. Both public methods open the stream through the context's
 * ContentResolver and write UTF-8 text. They then close the stream and report success as a
 * boolean, sending failures to the injected CsvLogger instead of throwing. In both formats a null
 * gender or team becomes an empty string. JSON string values are escaped, while CSV fields are
 * written exactly as they are.
 */
package com.meltato.data.importexport;

import com.meltato.data.Athlete;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

@androidx.compose.runtime.internal.StabilityInferred(parameters = 0)
public final class DataExporter {
    /**
     * Receives every error message from both export methods; the no-argument constructor supplies
     * an AndroidCsvLogger.
     */
    @org.jetbrains.annotations.NotNull()
    private final com.meltato.data.importexport.CsvLogger logger;
    public static final int $stable = 8;
    
    public DataExporter(@org.jetbrains.annotations.NotNull()
    com.meltato.data.importexport.CsvLogger logger) {
        super();
        this.logger = logger;
    }
    
    public DataExporter() {
        // Mask value 1 makes the bridge constructor replace the null logger with a new
        // AndroidCsvLogger.
        this(null, 1, null);
    }
    
    // Kotlin default-argument bridge: bit 1 of the mask selects the default logger.
    public DataExporter(com.meltato.data.importexport.CsvLogger logger, int mask,
            kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new AndroidCsvLogger() : logger);
    }
    
    /**
     * Builds the whole array in memory, with each athlete as one indented object on its own line
     * and a comma after every object except the last. For two athletes this gives "[", two object
     * lines with only the first ending in a comma, then "]". An empty list gives "[\n]". birthYear
     * is written as a bare number and the other fields as quoted strings.
     */
    private final String buildJsonArray(List<Athlete> athletes) {
        StringBuilder builder = new StringBuilder("[\n");
        Iterator<Athlete> iterator = athletes.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            int nextIndex = index + 1;
            Athlete athlete = iterator.next();
            builder.append("  {");
            builder.append("\"firstName\":\"" + escapeJson(athlete.getFirstName()) + "\",");
            builder.append("\"lastName\":\"" + escapeJson(athlete.getLastName()) + "\",");
            builder.append("\"birthYear\":" + athlete.getBirthYear() + ",");
            String gender = athlete.getGender();
            String team = "";
            if (gender == null) {
                gender = "";
            }
            builder.append("\"gender\":\"" + escapeJson(gender) + "\",");
            String athleteTeam = athlete.getTeam();
            if (athleteTeam != null) {
                team = athleteTeam;
            }
            builder.append("\"team\":\"" + escapeJson(team) + "\"");
            builder.append("}");
            // The zero-based position is compared with size minus one, so the last object gets no
            // comma; this assumes the iterator visits exactly size() elements.
            if (index < athletes.size() - 1) {
                builder.append(",");
            }
            builder.append("\n");
            index = nextIndex;
        }
        return builder.append("]").toString();
    }
    
    /**
     * Backslashes are doubled first so that the backslashes added afterwards for quotes and
     * control characters are not doubled again; for example a"b becomes a\"b. Control characters
     * other than newline, carriage return and tab pass through unchanged.
     */
    private final java.lang.String escapeJson(java.lang.String value) {
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }
    
    public final boolean exportToCsv(@org.jetbrains.annotations.NotNull()
    java.util.List<com.meltato.data.Athlete> athletes, @org.jetbrains.annotations.NotNull()
    android.net.Uri uri, @org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        try {
            // openOutputStream can return null, and that case is logged and reported as false
            // rather than left to fail later.
            OutputStream stream = context.getContentResolver().openOutputStream(uri);
            if (stream == null) {
                logger.e("DataExporter",
                        "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u044c OutputStream",
                        null);
                return false;
            }
            // Try-with-resources closes the writer and then the stream, which flushes the buffered
            // characters before true is returned. An exception from writing or closing falls
            // through to the outer catch.
            try (OutputStream output = stream;
                    Writer writer = new OutputStreamWriter(output, StandardCharsets.UTF_8)) {
                // Byte order mark so spreadsheet applications detect UTF-8
                writer.write("\ufeff");
                // Header row of five semicolon-separated column names, one for each of the five
                // fields written per athlete below.
                writer.write("\u0424\u0430\u043c\u0438\u043b\u0438\u044f;\u0418\u043c\u044f;\u0413\u043e\u0434 \u0440\u043e\u0436\u0434\u0435\u043d\u0438\u044f;\u041f\u043e\u043b;\u041a\u043e\u043c\u0430\u043d\u0434\u0430\n");
                for (Athlete athlete : athletes) {
                    String lastName = athlete.getLastName();
                    String firstName = athlete.getFirstName();
                    int birthYear = athlete.getBirthYear();
                    String gender = athlete.getGender();
                    String team = "";
                    if (gender == null) {
                        gender = "";
                    }
                    String athleteTeam = athlete.getTeam();
                    if (athleteTeam != null) {
                        team = athleteTeam;
                    }
                    // Each row puts the last name before the first name, and every row, including
                    // the last, ends with a newline.
                    writer.write(lastName + ";" + firstName + ";" + birthYear + ";" + gender + ";" + team + "\n");
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception from opening, writing or closing is logged with its stack trace and
            // turns into a false result.
            logger.e("DataExporter",
                    "\u041e\u0448\u0438\u0431\u043a\u0430 \u044d\u043a\u0441\u043f\u043e\u0440\u0442\u0430 CSV", e);
            return false;
        }
    }
    
    public final boolean exportToJson(@org.jetbrains.annotations.NotNull()
    java.util.List<com.meltato.data.Athlete> athletes, @org.jetbrains.annotations.NotNull()
    android.net.Uri uri, @org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        try {
            OutputStream stream = context.getContentResolver().openOutputStream(uri);
            if (stream == null) {
                logger.e("DataExporter",
                        "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u044c OutputStream",
                        null);
                return false;
            }
            try (OutputStream output = stream;
                    Writer writer = new OutputStreamWriter(output, StandardCharsets.UTF_8)) {
                // The full JSON text is built before anything is written, so memory use grows with
                // the size of the list.
                writer.write(buildJsonArray(athletes));
            }
            return true;
        } catch (Exception e) {
            logger.e("DataExporter",
                    "\u041e\u0448\u0438\u0431\u043a\u0430 \u044d\u043a\u0441\u043f\u043e\u0440\u0442\u0430 JSON", e);
            return false;
        }
    }
}
