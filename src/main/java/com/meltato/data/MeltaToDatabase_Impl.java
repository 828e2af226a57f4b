/*
 * Implements the Room database for MeltaToDatabase. It creates eight tables with their indices and
 * foreign keys, and on open it checks that an existing file has exactly that layout. It also hands
 * out one DAO per data area, each built the first time it is asked for. createOpenDelegate
 * supplies the hooks used when the file is created, dropped, opened, migrated and validated, and
 * onOpen turns on foreign-key enforcement before the invalidation tracker is initialised. The same
 * eight table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so a schema change has to be made in all five
 * places together.
 */
package com.meltato.data;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.migration.AutoMigrationSpec;
import kotlin.LazyKt;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import kotlin.Lazy;
import androidx.room.util.DBUtil;
import kotlin.reflect.KClass;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

/**
 * "unchecked" covers the casts of the raw Lazy values to their DAO interfaces in the accessors
 * below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
@StabilityInferred(parameters = 0)
public final class MeltaToDatabase_Impl extends MeltaToDatabase {
  // The lambda passes MeltaToDatabase_Impl.this, so the DAO held by this field is built against
  // this database instance. athleteDao() casts getValue() to AthleteDao.
  private final Lazy _athleteDao = LazyKt.lazy(() -> createAthleteDao(MeltaToDatabase_Impl.this));

  // Built on the first groupDao() call and reused afterwards. Kotlin's lazy(initializer) is
  // synchronized by default, so two threads racing on the first call still share one
  // GroupDao_Impl.
  private final Lazy _groupDao = LazyKt.lazy(() -> createGroupDao(MeltaToDatabase_Impl.this));

  // Holds the single RaceDao_Impl for this database and creates it only when raceDao() is first
  // called.
  private final Lazy _raceDao = LazyKt.lazy(() -> createRaceDao(MeltaToDatabase_Impl.this));

  // Holds the single ResultDao_Impl, bound to this database through createResultDao.
  private final Lazy _resultDao = LazyKt.lazy(() -> createResultDao(MeltaToDatabase_Impl.this));

  // Holds the single SettingsDao_Impl. Until settingsDao() is called, no settings DAO object
  // exists.
  private final Lazy _settingsDao = LazyKt.lazy(() -> createSettingsDao(MeltaToDatabase_Impl.this));

  // Holds the single RaceGroupDao_Impl, created on the first raceGroupDao() call.
  private final Lazy _raceGroupDao = LazyKt.lazy(() -> createRaceGroupDao(MeltaToDatabase_Impl.this));

  // Builds the delegate that Room consults when opening the file: it creates or drops the schema,
  // runs per-connection setup and validates an existing file against the expected layout.
  @Override
  public RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version, 4. The second string must equal the value that
    // createAllTables writes into room_master_table, so the stored hash and the delegate agree on
    // a freshly created file.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(4, "e3f0686af3d8ea343f60648b54fabf84", "3b85f71bdbaf01086bccb8129cfb5a14") {
      // Creates every table, then every index on it, in a fixed order. IF NOT EXISTS lets the
      // statements run against a file that already holds some of these objects without failing.
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted athlete. Boolean fields such
        // as isArchived are stored as INTEGER 0 or 1.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `athletes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `middleName` TEXT, `birthYear` INTEGER NOT NULL, `gender` TEXT, `team` TEXT, `coachName` TEXT NOT NULL, `contactInfo` TEXT, `notes` TEXT, `isArchived` INTEGER NOT NULL)");
        // Column order matters for this composite index. A search on lastName, or on lastName and
        // firstName together, can use it; a search on firstName alone cannot.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_athletes_lastName_firstName` ON `athletes` (`lastName`, `firstName`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_athletes_birthYear` ON `athletes` (`birthYear`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_athletes_gender` ON `athletes` (`gender`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_athletes_team` ON `athletes` (`team`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_athletes_isArchived` ON `athletes` (`isArchived`)");
        // Groups are standalone rows. Membership lives in athlete_group_cross_ref, not in a column
        // here.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `creationTime` INTEGER NOT NULL)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `athlete_group_cross_ref` (`athleteId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, PRIMARY KEY(`athleteId`, `groupId`), FOREIGN KEY(`athleteId`) REFERENCES `athletes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`groupId`) REFERENCES `groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The primary-key index starts with athleteId, so it cannot serve lookups by groupId
        // alone. This separate index covers those lookups and the cascade from groups.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_athlete_group_cross_ref_groupId` ON `athlete_group_cross_ref` (`groupId`)");
        // Races have no foreign keys. Nullable columns such as actualStartTime and finishTime stay
        // NULL until a value is written; the timestamp columns are INTEGER and scheduledTime is
        // TEXT.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `races` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `distance` INTEGER NOT NULL, `laps` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `scheduledTime` TEXT NOT NULL, `location` TEXT NOT NULL, `city` TEXT NOT NULL, `notes` TEXT NOT NULL, `referenceTime` INTEGER NOT NULL, `startType` TEXT NOT NULL, `status` TEXT NOT NULL, `actualStartTime` INTEGER, `finishTime` INTEGER, `groupInterval` INTEGER NOT NULL, `delayed_start` INTEGER NOT NULL, `delayed_start_seconds` INTEGER NOT NULL, `accessCode` TEXT NOT NULL, `isSyncedToServer` INTEGER NOT NULL, `isControlTraining` INTEGER NOT NULL, `isJoinedTraining` INTEGER NOT NULL, `coachName` TEXT NOT NULL, `originalCoachName` TEXT NOT NULL, `createdByDevice` TEXT NOT NULL, `totalParticipants` INTEGER NOT NULL, `createdAt` INTEGER, `updatedAt` INTEGER, `judgeName` TEXT NOT NULL, `secretaryName` TEXT NOT NULL)");
        // The athlete reference uses NO ACTION. With enforcement on, deleting an athlete who still
        // has result rows fails, whereas deleting a race cascades and removes its results.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `athleteId` INTEGER NOT NULL, `raceId` INTEGER NOT NULL, `lap` INTEGER NOT NULL, `time` INTEGER NOT NULL, `absoluteTime` INTEGER, `isSyncedToServer` INTEGER NOT NULL, FOREIGN KEY(`athleteId`) REFERENCES `athletes`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`raceId`) REFERENCES `races`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_results_athleteId` ON `results` (`athleteId`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_results_raceId` ON `results` (`raceId`)");
        // Leads with raceId, then athleteId, then lap, so a search for one athlete's laps in one
        // race can use all three columns.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_results_raceId_athleteId_lap` ON `results` (`raceId`, `athleteId`, `lap`)");
        // The primary key (raceId, athleteId) allows each athlete into a race at most once.
        // groupId and startNumber are nullable, and groupId carries no foreign key.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `race_participants` (`raceId` INTEGER NOT NULL, `athleteId` INTEGER NOT NULL, `serverId` TEXT, `status` TEXT NOT NULL, `startNumber` INTEGER, `groupId` INTEGER, PRIMARY KEY(`raceId`, `athleteId`), FOREIGN KEY(`raceId`) REFERENCES `races`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`athleteId`) REFERENCES `athletes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_race_participants_athleteId` ON `race_participants` (`athleteId`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_race_participants_groupId` ON `race_participants` (`groupId`)");
        // Race groups cascade away with their race. The nullable columns (birth-year range,
        // gender, distance, laps, interval) stay NULL when a group does not set them.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `race_groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `raceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `orderIndex` INTEGER NOT NULL, `startNumberFrom` INTEGER, `birthYearFrom` INTEGER, `birthYearTo` INTEGER, `gender` TEXT, `distance` INTEGER, `laps` INTEGER, `intervalBetweenAthletes` INTEGER, FOREIGN KEY(`raceId`) REFERENCES `races`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_race_groups_raceId` ON `race_groups` (`raceId`)");
        // id is a plain primary key without AUTOINCREMENT, so the DAO decides which row id it
        // writes. Every other column is NOT NULL, so each insert must supply all of them.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `coachLastName` TEXT NOT NULL, `coachFirstName` TEXT NOT NULL, `coachMiddleName` TEXT NOT NULL, `coachEmail` TEXT NOT NULL, `coachPhone` TEXT NOT NULL, `coachCity` TEXT NOT NULL, `coachClub` TEXT NOT NULL, `coachAddress` TEXT NOT NULL, `coachNotes` TEXT NOT NULL, `optimalNtpRequests` INTEGER NOT NULL, `beepMode` TEXT NOT NULL, `lapTapClickEnabled` INTEGER NOT NULL, `lapTapBeepEnabled` INTEGER NOT NULL, `licenseType` TEXT NOT NULL, `planCode` TEXT NOT NULL, `distanceUnit` TEXT NOT NULL, `preStartDelaySeconds` INTEGER NOT NULL, `headJudgeName` TEXT NOT NULL, `headJudgeContact` TEXT NOT NULL, `headJudgeNotes` TEXT NOT NULL, `secretaryName` TEXT NOT NULL, `secretaryContact` TEXT NOT NULL, `secretaryNotes` TEXT NOT NULL, `userId` TEXT NOT NULL, `registrationComplete` INTEGER NOT NULL, `welcomeShown` INTEGER NOT NULL, `installationTimestamp` INTEGER NOT NULL, `serverUrl` TEXT NOT NULL, `proExpiresAt` TEXT NOT NULL, `emailVerified` INTEGER NOT NULL, `emailVerificationSentAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table is Room's own bookkeeping table, created alongside the app tables.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps exactly one row. Rerunning this overwrites the
        // stored hash instead of adding a duplicate row.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e3f0686af3d8ea343f60648b54fabf84')");
      }

      // Removes the app's eight tables; room_master_table is not dropped here. IF EXISTS lets this
      // run on a file that lacks some of the tables.
      @Override
      public void dropAllTables(final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `athletes`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `groups`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `athlete_group_cross_ref`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `races`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `results`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `race_participants`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `race_groups`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `settings`");
      }

      // Does nothing after the tables are created, so every table, including settings, starts with
      // no rows.
      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      // Runs on every open connection, after creation or migration has finished.
      @Override
      public void onOpen(final SQLiteConnection db) {
        // SQLite ships with foreign keys off and the setting is per connection. Every CASCADE and
        // NO ACTION rule in the schema depends on this statement.
        SQLite.execSQL(db, "PRAGMA foreign_keys = ON");
        MeltaToDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      // Runs before any migration step.
      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        // Removes any FTS sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing extra happens after a migration; onValidateSchema still checks the result.
      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      // Checks the tables one by one in the order they are created. For each, it builds the
      // expected TableInfo, reads the actual one from the file and compares them. The first
      // mismatch returns a failed result naming the table and showing both descriptions; only if
      // all eight match is the result valid.
      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection db) {
        final Map<String, TableInfo.Column> _columnsAthletes = new LinkedHashMap<String, TableInfo.Column>();
        // Column arguments are name, type affinity, not-null flag, position in the primary key (0
        // means not part of it), default value and origin flag. Here id is INTEGER, NOT NULL and
        // the first key column.
        _columnsAthletes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAthletes.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, 1));
        _columnsAthletes.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
        _columnsAthletes.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, 1));
        _columnsAthletes.put("middleName", new TableInfo.Column("middleName", "TEXT", false, 0, null, 1));
        _columnsAthletes.put("birthYear", new TableInfo.Column("birthYear", "INTEGER", true, 0, null, 1));
        _columnsAthletes.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsAthletes.put("team", new TableInfo.Column("team", "TEXT", false, 0, null, 1));
        _columnsAthletes.put("coachName", new TableInfo.Column("coachName", "TEXT", true, 0, null, 1));
        _columnsAthletes.put("contactInfo", new TableInfo.Column("contactInfo", "TEXT", false, 0, null, 1));
        _columnsAthletes.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
        _columnsAthletes.put("isArchived", new TableInfo.Column("isArchived", "INTEGER", true, 0, null, 1));
        // Empty because athletes references no table. If the file held a foreign key on athletes,
        // the sets would differ and validation would fail.
        final Set<TableInfo.ForeignKey> _foreignKeysAthletes = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesAthletes = new LinkedHashSet<TableInfo.Index>();
        // Index arguments are name, unique flag, columns and per-column sort orders. The column
        // list must match the CREATE INDEX order, lastName then firstName.
        _indicesAthletes.add(new TableInfo.Index("index_athletes_lastName_firstName", false, CollectionsKt.listOf(new String[]{
            "lastName", "firstName"}), CollectionsKt.listOf(new String[]{"ASC", "ASC"})));
        _indicesAthletes.add(new TableInfo.Index("index_athletes_birthYear", false, CollectionsKt.listOf("birthYear"), CollectionsKt.listOf("ASC")));
        _indicesAthletes.add(new TableInfo.Index("index_athletes_gender", false, CollectionsKt.listOf("gender"), CollectionsKt.listOf("ASC")));
        _indicesAthletes.add(new TableInfo.Index("index_athletes_team", false, CollectionsKt.listOf("team"), CollectionsKt.listOf("ASC")));
        _indicesAthletes.add(new TableInfo.Index("index_athletes_isArchived", false, CollectionsKt.listOf("isArchived"), CollectionsKt.listOf("ASC")));
        final TableInfo _infoAthletes = new TableInfo("athletes", _columnsAthletes, _foreignKeysAthletes, _indicesAthletes);
        // Reads the table's real columns, foreign keys and indices from the open file. A missing
        // table yields empty contents, which fails the comparison below.
        final TableInfo _existingAthletes = TableInfo.Companion.read(db, "athletes");
        // equals compares name, columns, foreign keys and indices. Any extra, missing or altered
        // column, key or index makes the file invalid.
        if (!_infoAthletes.equals(_existingAthletes)) {
          return new RoomOpenDelegate.ValidationResult(false, "athletes(com.meltato.data.Athlete).\n"
                  + " Expected:\n" + _infoAthletes + "\n"
                  + " Found:\n" + _existingAthletes);
        }
        // groups has no foreign keys and no indices, so both sets stay empty.
        final Map<String, TableInfo.Column> _columnsGroups = new LinkedHashMap<String, TableInfo.Column>();
        _columnsGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsGroups.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysGroups = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesGroups = new LinkedHashSet<TableInfo.Index>();
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.Companion.read(db, "groups");
        if (!_infoGroups.equals(_existingGroups)) {
          return new RoomOpenDelegate.ValidationResult(false, "groups(com.meltato.data.Group).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        final Map<String, TableInfo.Column> _columnsAthleteGroupCrossRef = new LinkedHashMap<String, TableInfo.Column>();
        // Key positions 1 and 2 mirror PRIMARY KEY(athleteId, groupId). Swapping them would
        // describe a different key and fail against the created table.
        _columnsAthleteGroupCrossRef.put("athleteId", new TableInfo.Column("athleteId", "INTEGER", true, 1, null, 1));
        _columnsAthleteGroupCrossRef.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 2, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysAthleteGroupCrossRef = new LinkedHashSet<TableInfo.ForeignKey>();
        // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE action,
        // the child columns and the parent columns. So "CASCADE", "NO ACTION" matches ON DELETE
        // CASCADE with ON UPDATE NO ACTION.
        _foreignKeysAthleteGroupCrossRef.add(new TableInfo.ForeignKey("athletes", "CASCADE", "NO ACTION", CollectionsKt.listOf("athleteId"), CollectionsKt.listOf("id")));
        _foreignKeysAthleteGroupCrossRef.add(new TableInfo.ForeignKey("groups", "CASCADE", "NO ACTION", CollectionsKt.listOf("groupId"), CollectionsKt.listOf("id")));
        final Set<TableInfo.Index> _indicesAthleteGroupCrossRef = new LinkedHashSet<TableInfo.Index>();
        _indicesAthleteGroupCrossRef.add(new TableInfo.Index("index_athlete_group_cross_ref_groupId", false, CollectionsKt.listOf("groupId"), CollectionsKt.listOf("ASC")));
        final TableInfo _infoAthleteGroupCrossRef = new TableInfo("athlete_group_cross_ref", _columnsAthleteGroupCrossRef, _foreignKeysAthleteGroupCrossRef, _indicesAthleteGroupCrossRef);
        final TableInfo _existingAthleteGroupCrossRef = TableInfo.Companion.read(db, "athlete_group_cross_ref");
        if (!_infoAthleteGroupCrossRef.equals(_existingAthleteGroupCrossRef)) {
          return new RoomOpenDelegate.ValidationResult(false, "athlete_group_cross_ref(com.meltato.data.AthleteGroupCrossRef).\n"
                  + " Expected:\n" + _infoAthleteGroupCrossRef + "\n"
                  + " Found:\n" + _existingAthleteGroupCrossRef);
        }
        // The races table has the most columns, and every column in the CREATE statement needs a
        // matching entry here.
        final Map<String, TableInfo.Column> _columnsRaces = new LinkedHashMap<String, TableInfo.Column>();
        _columnsRaces.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRaces.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, 1));
        _columnsRaces.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsRaces.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsRaces.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("laps", new TableInfo.Column("laps", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("creationTime", new TableInfo.Column("creationTime", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("scheduledTime", new TableInfo.Column("scheduledTime", "TEXT", true, 0, null, 1));
        _columnsRaces.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
        _columnsRaces.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, 1));
        _columnsRaces.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, 1));
        _columnsRaces.put("referenceTime", new TableInfo.Column("referenceTime", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("startType", new TableInfo.Column("startType", "TEXT", true, 0, null, 1));
        _columnsRaces.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        // actualStartTime and finishTime pass false for not-null because the table leaves them
        // nullable.
        _columnsRaces.put("actualStartTime", new TableInfo.Column("actualStartTime", "INTEGER", false, 0, null, 1));
        _columnsRaces.put("finishTime", new TableInfo.Column("finishTime", "INTEGER", false, 0, null, 1));
        _columnsRaces.put("groupInterval", new TableInfo.Column("groupInterval", "INTEGER", true, 0, null, 1));
        // These two names are snake_case in the table, unlike the other columns. Renaming them in
        // either place alone breaks validation.
        _columnsRaces.put("delayed_start", new TableInfo.Column("delayed_start", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("delayed_start_seconds", new TableInfo.Column("delayed_start_seconds", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("accessCode", new TableInfo.Column("accessCode", "TEXT", true, 0, null, 1));
        _columnsRaces.put("isSyncedToServer", new TableInfo.Column("isSyncedToServer", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("isControlTraining", new TableInfo.Column("isControlTraining", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("isJoinedTraining", new TableInfo.Column("isJoinedTraining", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("coachName", new TableInfo.Column("coachName", "TEXT", true, 0, null, 1));
        _columnsRaces.put("originalCoachName", new TableInfo.Column("originalCoachName", "TEXT", true, 0, null, 1));
        _columnsRaces.put("createdByDevice", new TableInfo.Column("createdByDevice", "TEXT", true, 0, null, 1));
        _columnsRaces.put("totalParticipants", new TableInfo.Column("totalParticipants", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
        _columnsRaces.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsRaces.put("judgeName", new TableInfo.Column("judgeName", "TEXT", true, 0, null, 1));
        _columnsRaces.put("secretaryName", new TableInfo.Column("secretaryName", "TEXT", true, 0, null, 1));
        // Both sets are empty because races declares no foreign keys and no extra indices.
        final Set<TableInfo.ForeignKey> _foreignKeysRaces = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesRaces = new LinkedHashSet<TableInfo.Index>();
        final TableInfo _infoRaces = new TableInfo("races", _columnsRaces, _foreignKeysRaces, _indicesRaces);
        final TableInfo _existingRaces = TableInfo.Companion.read(db, "races");
        if (!_infoRaces.equals(_existingRaces)) {
          return new RoomOpenDelegate.ValidationResult(false, "races(com.meltato.data.Race).\n"
                  + " Expected:\n" + _infoRaces + "\n"
                  + " Found:\n" + _existingRaces);
        }
        final Map<String, TableInfo.Column> _columnsResults = new LinkedHashMap<String, TableInfo.Column>();
        _columnsResults.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsResults.put("athleteId", new TableInfo.Column("athleteId", "INTEGER", true, 0, null, 1));
        _columnsResults.put("raceId", new TableInfo.Column("raceId", "INTEGER", true, 0, null, 1));
        _columnsResults.put("lap", new TableInfo.Column("lap", "INTEGER", true, 0, null, 1));
        _columnsResults.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        _columnsResults.put("absoluteTime", new TableInfo.Column("absoluteTime", "INTEGER", false, 0, null, 1));
        _columnsResults.put("isSyncedToServer", new TableInfo.Column("isSyncedToServer", "INTEGER", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysResults = new LinkedHashSet<TableInfo.ForeignKey>();
        // The athlete link uses NO ACTION for both delete and update, unlike the race link below,
        // which cascades on delete.
        _foreignKeysResults.add(new TableInfo.ForeignKey("athletes", "NO ACTION", "NO ACTION", CollectionsKt.listOf("athleteId"), CollectionsKt.listOf("id")));
        _foreignKeysResults.add(new TableInfo.ForeignKey("races", "CASCADE", "NO ACTION", CollectionsKt.listOf("raceId"), CollectionsKt.listOf("id")));
        final Set<TableInfo.Index> _indicesResults = new LinkedHashSet<TableInfo.Index>();
        // The raceId index and the composite index below are separate entries, and each must exist
        // in the file.
        _indicesResults.add(new TableInfo.Index("index_results_athleteId", false, CollectionsKt.listOf("athleteId"), CollectionsKt.listOf("ASC")));
        _indicesResults.add(new TableInfo.Index("index_results_raceId", false, CollectionsKt.listOf("raceId"), CollectionsKt.listOf("ASC")));
        // The three columns are in raceId, athleteId, lap order, each ascending, as in CREATE
        // INDEX.
        _indicesResults.add(new TableInfo.Index("index_results_raceId_athleteId_lap", false, CollectionsKt.listOf(new String[]{
            "raceId", "athleteId", "lap"}), CollectionsKt.listOf(new String[]{"ASC", "ASC", "ASC"})));
        final TableInfo _infoResults = new TableInfo("results", _columnsResults, _foreignKeysResults, _indicesResults);
        final TableInfo _existingResults = TableInfo.Companion.read(db, "results");
        if (!_infoResults.equals(_existingResults)) {
          return new RoomOpenDelegate.ValidationResult(false, "results(com.meltato.data.Result).\n"
                  + " Expected:\n" + _infoResults + "\n"
                  + " Found:\n" + _existingResults);
        }
        final Map<String, TableInfo.Column> _columnsRaceParticipants = new LinkedHashMap<String, TableInfo.Column>();
        // raceId and athleteId take key positions 1 and 2, the same order as PRIMARY KEY(raceId,
        // athleteId).
        _columnsRaceParticipants.put("raceId", new TableInfo.Column("raceId", "INTEGER", true, 1, null, 1));
        _columnsRaceParticipants.put("athleteId", new TableInfo.Column("athleteId", "INTEGER", true, 2, null, 1));
        _columnsRaceParticipants.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, 1));
        _columnsRaceParticipants.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsRaceParticipants.put("startNumber", new TableInfo.Column("startNumber", "INTEGER", false, 0, null, 1));
        // groupId is nullable and has no ForeignKey entry, matching the table, which does not link
        // it to race_groups.
        _columnsRaceParticipants.put("groupId", new TableInfo.Column("groupId", "INTEGER", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysRaceParticipants = new LinkedHashSet<TableInfo.ForeignKey>();
        // Both parent links cascade, so removing a race or an athlete removes the participation
        // row.
        _foreignKeysRaceParticipants.add(new TableInfo.ForeignKey("races", "CASCADE", "NO ACTION", CollectionsKt.listOf("raceId"), CollectionsKt.listOf("id")));
        _foreignKeysRaceParticipants.add(new TableInfo.ForeignKey("athletes", "CASCADE", "NO ACTION", CollectionsKt.listOf("athleteId"), CollectionsKt.listOf("id")));
        final Set<TableInfo.Index> _indicesRaceParticipants = new LinkedHashSet<TableInfo.Index>();
        _indicesRaceParticipants.add(new TableInfo.Index("index_race_participants_athleteId", false, CollectionsKt.listOf("athleteId"), CollectionsKt.listOf("ASC")));
        _indicesRaceParticipants.add(new TableInfo.Index("index_race_participants_groupId", false, CollectionsKt.listOf("groupId"), CollectionsKt.listOf("ASC")));
        final TableInfo _infoRaceParticipants = new TableInfo("race_participants", _columnsRaceParticipants, _foreignKeysRaceParticipants, _indicesRaceParticipants);
        final TableInfo _existingRaceParticipants = TableInfo.Companion.read(db, "race_participants");
        if (!_infoRaceParticipants.equals(_existingRaceParticipants)) {
          return new RoomOpenDelegate.ValidationResult(false, "race_participants(com.meltato.data.RaceParticipant).\n"
                  + " Expected:\n" + _infoRaceParticipants + "\n"
                  + " Found:\n" + _existingRaceParticipants);
        }
        // Apart from id, raceId, name and orderIndex, every column is nullable (not-null flag
        // false).
        final Map<String, TableInfo.Column> _columnsRaceGroups = new LinkedHashMap<String, TableInfo.Column>();
        _columnsRaceGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRaceGroups.put("raceId", new TableInfo.Column("raceId", "INTEGER", true, 0, null, 1));
        _columnsRaceGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsRaceGroups.put("orderIndex", new TableInfo.Column("orderIndex", "INTEGER", true, 0, null, 1));
        _columnsRaceGroups.put("startNumberFrom", new TableInfo.Column("startNumberFrom", "INTEGER", false, 0, null, 1));
        _columnsRaceGroups.put("birthYearFrom", new TableInfo.Column("birthYearFrom", "INTEGER", false, 0, null, 1));
        _columnsRaceGroups.put("birthYearTo", new TableInfo.Column("birthYearTo", "INTEGER", false, 0, null, 1));
        _columnsRaceGroups.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsRaceGroups.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, 1));
        _columnsRaceGroups.put("laps", new TableInfo.Column("laps", "INTEGER", false, 0, null, 1));
        _columnsRaceGroups.put("intervalBetweenAthletes", new TableInfo.Column("intervalBetweenAthletes", "INTEGER", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysRaceGroups = new LinkedHashSet<TableInfo.ForeignKey>();
        // The race link cascades on delete, so a race's groups disappear with it.
        _foreignKeysRaceGroups.add(new TableInfo.ForeignKey("races", "CASCADE", "NO ACTION", CollectionsKt.listOf("raceId"), CollectionsKt.listOf("id")));
        final Set<TableInfo.Index> _indicesRaceGroups = new LinkedHashSet<TableInfo.Index>();
        _indicesRaceGroups.add(new TableInfo.Index("index_race_groups_raceId", false, CollectionsKt.listOf("raceId"), CollectionsKt.listOf("ASC")));
        final TableInfo _infoRaceGroups = new TableInfo("race_groups", _columnsRaceGroups, _foreignKeysRaceGroups, _indicesRaceGroups);
        final TableInfo _existingRaceGroups = TableInfo.Companion.read(db, "race_groups");
        if (!_infoRaceGroups.equals(_existingRaceGroups)) {
          return new RoomOpenDelegate.ValidationResult(false, "race_groups(com.meltato.data.RaceGroup).\n"
                  + " Expected:\n" + _infoRaceGroups + "\n"
                  + " Found:\n" + _existingRaceGroups);
        }
        // Every settings column except the key is TEXT or INTEGER with NOT NULL set, so each one
        // is checked with true.
        final Map<String, TableInfo.Column> _columnsSettings = new LinkedHashMap<String, TableInfo.Column>();
        _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSettings.put("coachLastName", new TableInfo.Column("coachLastName", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachFirstName", new TableInfo.Column("coachFirstName", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachMiddleName", new TableInfo.Column("coachMiddleName", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachEmail", new TableInfo.Column("coachEmail", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachPhone", new TableInfo.Column("coachPhone", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachCity", new TableInfo.Column("coachCity", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachClub", new TableInfo.Column("coachClub", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachAddress", new TableInfo.Column("coachAddress", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachNotes", new TableInfo.Column("coachNotes", "TEXT", true, 0, null, 1));
        _columnsSettings.put("optimalNtpRequests", new TableInfo.Column("optimalNtpRequests", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("beepMode", new TableInfo.Column("beepMode", "TEXT", true, 0, null, 1));
        _columnsSettings.put("lapTapClickEnabled", new TableInfo.Column("lapTapClickEnabled", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("lapTapBeepEnabled", new TableInfo.Column("lapTapBeepEnabled", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("licenseType", new TableInfo.Column("licenseType", "TEXT", true, 0, null, 1));
        _columnsSettings.put("planCode", new TableInfo.Column("planCode", "TEXT", true, 0, null, 1));
        _columnsSettings.put("distanceUnit", new TableInfo.Column("distanceUnit", "TEXT", true, 0, null, 1));
        _columnsSettings.put("preStartDelaySeconds", new TableInfo.Column("preStartDelaySeconds", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("headJudgeName", new TableInfo.Column("headJudgeName", "TEXT", true, 0, null, 1));
        _columnsSettings.put("headJudgeContact", new TableInfo.Column("headJudgeContact", "TEXT", true, 0, null, 1));
        _columnsSettings.put("headJudgeNotes", new TableInfo.Column("headJudgeNotes", "TEXT", true, 0, null, 1));
        _columnsSettings.put("secretaryName", new TableInfo.Column("secretaryName", "TEXT", true, 0, null, 1));
        _columnsSettings.put("secretaryContact", new TableInfo.Column("secretaryContact", "TEXT", true, 0, null, 1));
        _columnsSettings.put("secretaryNotes", new TableInfo.Column("secretaryNotes", "TEXT", true, 0, null, 1));
        _columnsSettings.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsSettings.put("registrationComplete", new TableInfo.Column("registrationComplete", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("welcomeShown", new TableInfo.Column("welcomeShown", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("installationTimestamp", new TableInfo.Column("installationTimestamp", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("serverUrl", new TableInfo.Column("serverUrl", "TEXT", true, 0, null, 1));
        _columnsSettings.put("proExpiresAt", new TableInfo.Column("proExpiresAt", "TEXT", true, 0, null, 1));
        _columnsSettings.put("emailVerified", new TableInfo.Column("emailVerified", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("emailVerificationSentAt", new TableInfo.Column("emailVerificationSentAt", "INTEGER", true, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysSettings = new LinkedHashSet<TableInfo.ForeignKey>();
        final Set<TableInfo.Index> _indicesSettings = new LinkedHashSet<TableInfo.Index>();
        final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        // This is the last table checked; reaching it means the seven tables before it all
        // matched.
        final TableInfo _existingSettings = TableInfo.Companion.read(db, "settings");
        if (!_infoSettings.equals(_existingSettings)) {
          return new RoomOpenDelegate.ValidationResult(false, "settings(com.meltato.data.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        // All eight tables matched, so the file is accepted and no message is needed.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // Tells the tracker which tables to watch for change notifications.
  @Override
  public androidx.room.InvalidationTracker createInvalidationTracker() {
    // Empty because the schema has no FTS tables whose shadow tables would need mapping.
    final Map<String, String> _shadowTablesMap = new LinkedHashMap<String, String>();
    // Empty because the database defines no views.
    final Map<String, Set<String>> _viewTables = new LinkedHashMap<String, Set<String>>();
    // These names must match the created tables; a table left out here would never trigger
    // observers.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "athletes","groups","athlete_group_cross_ref","races","results","race_participants","race_groups","settings");
  }

  // Deletes every row from all eight tables while keeping the schema.
  @Override
  public void clearAllTables() {
    // Passing true declares that the schema has foreign keys, so Room defers foreign-key checks
    // during the deletes. This lets rows such as results and athletes be removed in any order
    // without a NO ACTION failure.
    super.performClear(true, "athletes", "groups", "athlete_group_cross_ref", "races", "results",
        "race_participants", "race_groups", "settings");
  }

  // This database declares no auto-migrations, so the returned list is always empty and ignores
  // the specs passed in.
  @Override
  public List<Migration> createAutoMigrations(final Map<KClass<? extends AutoMigrationSpec>, ? extends AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> currentAutoMigrationsList = new ArrayList<Migration>();
    return currentAutoMigrationsList;
  }

  // No auto-migration needs a spec class, so the required set is empty.
  @Override
  public Set<KClass<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecClasses() {
    final Set<KClass<? extends AutoMigrationSpec>> autoMigrationSpecsSet = new LinkedHashSet<KClass<? extends AutoMigrationSpec>>();
    return autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the type-converter classes its implementation requires, so Room can
  // check that those converters were supplied.
  @Override
  public Map<KClass<?>, List<KClass<?>>> getRequiredTypeConverterClasses() {
    final Map<KClass<?>, List<KClass<?>>> _typeConvertersMap = new LinkedHashMap<KClass<?>, List<KClass<?>>>();
    // Each entry pairs a DAO interface with the list reported by its implementation's companion.
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(AthleteDao.class), AthleteDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(GroupDao.class), GroupDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(RaceDao.class), RaceDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(ResultDao.class), ResultDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(SettingsDao.class), SettingsDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(RaceGroupDao.class), RaceGroupDao_Impl.Companion.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Repeated calls return the same AthleteDao_Impl held in _athleteDao.
  @Override
  public AthleteDao athleteDao() {
    return (AthleteDao) _athleteDao.getValue();
  }

  // A public static factory that returns a new AthleteDao_Impl on every call. Only the Lazy field
  // makes the accessor's instance a single shared one.
  public static AthleteDao_Impl createAthleteDao(final MeltaToDatabase_Impl database) {
    return new AthleteDao_Impl(database);
  }

  // Returns the cached group DAO, building it through createGroupDao on the first call.
  @Override
  public GroupDao groupDao() {
    return (GroupDao) _groupDao.getValue();
  }

  // Binds the new GroupDao_Impl to the given database; it is called from the _groupDao
  // initializer.
  public static GroupDao_Impl createGroupDao(final MeltaToDatabase_Impl database) {
    return new GroupDao_Impl(database);
  }

  // Returns the single RaceDao_Impl cached in _raceDao.
  @Override
  public RaceDao raceDao() {
    return (RaceDao) _raceDao.getValue();
  }

  // Creates a new RaceDao_Impl for the given database; every call makes a fresh instance.
  public static RaceDao_Impl createRaceDao(final MeltaToDatabase_Impl database) {
    return new RaceDao_Impl(database);
  }

  // Returns the single RaceGroupDao_Impl cached in _raceGroupDao.
  @Override
  public RaceGroupDao raceGroupDao() {
    return (RaceGroupDao) _raceGroupDao.getValue();
  }

  // Creates a RaceGroupDao_Impl bound to the given database; it is called once through the Lazy
  // field.
  public static RaceGroupDao_Impl createRaceGroupDao(final MeltaToDatabase_Impl database) {
    return new RaceGroupDao_Impl(database);
  }

  // Returns the single ResultDao_Impl cached in _resultDao.
  @Override
  public ResultDao resultDao() {
    return (ResultDao) _resultDao.getValue();
  }

  // Creates a ResultDao_Impl bound to the given database; it is called once through the Lazy
  // field.
  public static ResultDao_Impl createResultDao(final MeltaToDatabase_Impl database) {
    return new ResultDao_Impl(database);
  }

  // Returns the single SettingsDao_Impl cached in _settingsDao.
  @Override
  public SettingsDao settingsDao() {
    return (SettingsDao) _settingsDao.getValue();
  }

  // Creates a SettingsDao_Impl bound to the given database; calling it directly bypasses the
  // cached instance.
  public static SettingsDao_Impl createSettingsDao(final MeltaToDatabase_Impl database) {
    return new SettingsDao_Impl(database);
  }
}
