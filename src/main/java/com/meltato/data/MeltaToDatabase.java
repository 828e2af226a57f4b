package com.meltato.data;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.room.RoomDatabase;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import androidx.room.Room;

@StabilityInferred(parameters = 0)
public abstract class MeltaToDatabase extends RoomDatabase {
    public static final int $stable = 8;
    /**
     * Instance is volatile, so a database built under the lock is visible to threads that read
     * Instance without the lock.
     */
    private static volatile MeltaToDatabase Instance = null;
    private static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite accepts ADD COLUMN with NOT NULL only when a default is given. Existing rows
            // get 0 for both new columns, which readSettings maps to false and 0.
            database.execSQL("ALTER TABLE settings ADD COLUMN emailVerified INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE settings ADD COLUMN emailVerificationSentAt INTEGER NOT NULL DEFAULT 0");
        }
    };
    public static final Companion Companion = new Companion(null);

    public abstract AthleteDao athleteDao();

    public abstract GroupDao groupDao();

    public abstract RaceDao raceDao();

    public abstract RaceGroupDao raceGroupDao();

    public abstract ResultDao resultDao();

    public abstract SettingsDao settingsDao();

    /**
     * Static entry point for Kotlin callers (MeltaToDatabase.getDatabase(context)); same as
     * Companion.getDatabase.
     */
    public static MeltaToDatabase getDatabase(Context context) {
        return Companion.getDatabase(context);
    }

    /**
     * A closed database cannot be used again, so the shared instance is dropped with it: the next
     * getDatabase opens the file anew (the backup closes the database to copy or replace the file).
     */
    @Override
    public void close() {
        super.close();
        synchronized (Companion) {
            if (Instance == this) {
                Instance = null;
            }
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shared instance. On first use it builds the database with the file name
         * "meltato_database" and the migration from version 3 to 4.
         */
        public final MeltaToDatabase getDatabase(Context context) {
            MeltaToDatabase meltaToDatabase = MeltaToDatabase.Instance;
            if (meltaToDatabase == null) {
                synchronized (this) {
                    meltaToDatabase = MeltaToDatabase.Instance;
                    if (meltaToDatabase == null) {
                        MeltaToDatabase built = Room.databaseBuilder(context, MeltaToDatabase.class, "meltato_database")
                                .addMigrations(MeltaToDatabase.MIGRATION_3_4).fallbackToDestructiveMigration().build();
                        MeltaToDatabase.Instance = built;
                        meltaToDatabase = built;
                    }
                }
            }
            return meltaToDatabase;
        }
    }
}
