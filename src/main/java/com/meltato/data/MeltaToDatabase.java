package com.meltato.data;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;

import unnamed.asg;
import unnamed.d5c;
import unnamed.q5i;
import unnamed.s2f;
import unnamed.trg;

@StabilityInferred(parameters = 0)
public abstract class MeltaToDatabase extends asg {
    public static final int $stable = 8;
    /**
     * Instance is volatile, so a database built under the lock is visible to threads that read
     * Instance without the lock.
     */
    private static volatile MeltaToDatabase Instance = null;
    private static final s2f MIGRATION_3_4 = new s2f(3, 4) {
        @Override // unnamed.s2f
        public void migrate(q5i database) {
            // SQLite accepts ADD COLUMN with NOT NULL only when a default is given. Existing rows
            // get 0 for both new columns, which readSettings maps to false and 0.
            database.U("ALTER TABLE settings ADD COLUMN emailVerified INTEGER NOT NULL DEFAULT 0");
            database.U("ALTER TABLE settings ADD COLUMN emailVerificationSentAt INTEGER NOT NULL DEFAULT 0");
        }
    };
    public static final Companion Companion = new Companion(null);

    public abstract AthleteDao athleteDao();

    public abstract GroupDao groupDao();

    public abstract RaceDao raceDao();

    public abstract RaceGroupDao raceGroupDao();

    public abstract ResultDao resultDao();

    public abstract SettingsDao settingsDao();

    public static final class Companion {

        private Companion() {
        }

        public Companion(d5c marker) {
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
                    MeltaToDatabase built = (MeltaToDatabase) trg.a(context, MeltaToDatabase.class, "meltato_database")
                            .b(MeltaToDatabase.MIGRATION_3_4).e().d();
                    MeltaToDatabase.Instance = built;
                    meltaToDatabase = built;
                }
            }
            return meltaToDatabase;
        }
    }
}
