package com.meltato.data;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.bv;
import unnamed.fle;
import unnamed.hsg;
import unnamed.kug;
import unnamed.lug;
import unnamed.mje;
import unnamed.mxb;
import unnamed.rge;
import unnamed.s2f;
import unnamed.sbi;
import unnamed.uta;
import unnamed.vhg;
import unnamed.wta;

@SuppressWarnings({"unchecked", "deprecation"})
@StabilityInferred(parameters = 0)
public final class MeltaToDatabase_Impl extends MeltaToDatabase {
  // The lambda passes MeltaToDatabase_Impl.this, so the DAO held by this field is built against
  // this database instance. athleteDao() casts getValue() to AthleteDao.
  private final mje _athleteDao = fle.a(() -> createAthleteDao(MeltaToDatabase_Impl.this));

  private final mje _groupDao = fle.a(() -> createGroupDao(MeltaToDatabase_Impl.this));

  private final mje _raceDao = fle.a(() -> createRaceDao(MeltaToDatabase_Impl.this));

  private final mje _resultDao = fle.a(() -> createResultDao(MeltaToDatabase_Impl.this));

  private final mje _settingsDao = fle.a(() -> createSettingsDao(MeltaToDatabase_Impl.this));

  private final mje _raceGroupDao = fle.a(() -> createRaceGroupDao(MeltaToDatabase_Impl.this));

  @Override
  public hsg createOpenDelegate() {
    // The second argument is the same string that createAllTables writes into room_master_table.
    final hsg _openDelegate = new hsg(4, "e3f0686af3d8ea343f60648b54fabf84", "3bb2863bd4f22ba25f3524f58fc3b61a") {
      @Override
      public void createAllTables(final lug db) {
        // With AUTOINCREMENT, SQLite never reuses an id, even after the row with the highest id is
        // deleted. A stale local athlete id therefore cannot come to point at a different athlete.
        // The same holds for groups, races, results and race_groups.
        kug.a(db, "CREATE TABLE IF NOT EXISTS `athletes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `middleName` TEXT, `birthYear` INTEGER NOT NULL, `gender` TEXT, `team` TEXT, `coachName` TEXT NOT NULL, `contactInfo` TEXT, `notes` TEXT, `isArchived` INTEGER NOT NULL)");
        kug.a(db, "CREATE INDEX IF NOT EXISTS `index_athletes_lastName_firstName` ON `athletes` (`lastName`, `firstName`)");
        kug.a(db, "CREATE INDEX IF NOT EXISTS `index_athletes_birthYear` ON `athletes` (`birthYear`)");
        kug.a(db, "CREATE INDEX IF NOT EXISTS `index_athletes_gender` ON `athletes` (`gender`)");
        kug.a(db, "CREATE INDEX IF NOT EXISTS `index_athletes_team` ON `athletes` (`team`)");
        kug.a(db, "CREATE INDEX IF NOT EXISTS `index_athletes_isArchived` ON `athletes` (`isArchived`)");
        kug.a(db, "CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `creationTime` INTEGER NOT NULL)");
        // Both keys cascade, so deleting an athlete or a group removes its membership rows. The
        // composite primary key allows one row per athlete and group, and adding the same pair
        // twice is a constraint error. Lookups by athleteId alone can use the primary key index
        // because athleteId is its first column. groupId gets its own index below.
        kug.a(db, "CREATE TABLE IF NOT EXISTS `athlete_group_cross_ref` (`athleteId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, PRIMARY KEY(`athleteId`, `groupId`), FOREIGN KEY(`athleteId`) REFERENCES `athletes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`groupId`) REFERENCES `groups`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        kug.a(db, "CREATE INDEX IF NOT EXISTS `index_athlete_group_cross_ref_groupId` ON `athlete_group_cross_ref` (`groupId`)");
        // races has no index beyond its primary key and no foreign keys of its own. results,
        // race_participants and race_groups all reference it with ON DELETE CASCADE, so deleting a
        // race clears its rows in all three.
        kug.a(db, "CREATE TABLE IF NOT EXISTS `races` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `distance` INTEGER NOT NULL, `laps` INTEGER NOT NULL, `creationTime` INTEGER NOT NULL, `scheduledTime` TEXT NOT NULL, `location` TEXT NOT NULL, `city` TEXT NOT NULL, `notes` TEXT NOT NULL, `referenceTime` INTEGER NOT NULL, `startType` TEXT NOT NULL, `status` TEXT NOT NULL, `actualStartTime` INTEGER, `finishTime` INTEGER, `groupInterval` INTEGER NOT NULL, `delayed_start` INTEGER NOT NULL, `delayed_start_seconds` INTEGER NOT NULL, `accessCode` TEXT NOT NULL, `isSyncedToServer` INTEGER NOT NULL, `isControlTraining` INTEGER NOT NULL, `isJoinedTraining` INTEGER NOT NULL, `coachName` TEXT NOT NULL, `originalCoachName` TEXT NOT NULL, `createdByDevice` TEXT NOT NULL, `totalParticipants` INTEGER NOT NULL, `createdAt` INTEGER, `updatedAt` INTEGER, `judgeName` TEXT NOT NULL, `secretaryName` TEXT NOT NULL)");
        // results.athleteId uses ON DELETE NO ACTION, while results.raceId cascades. With foreign
        // keys on, deleting a race also removes its results. Deleting an athlete who still has
        // results fails until those results are deleted first.
        kug.a(db, "CREATE TABLE IF NOT EXISTS `results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `athleteId` INTEGER NOT NULL, `raceId` INTEGER NOT NULL, `lap` INTEGER NOT NULL, `time` INTEGER NOT NULL, `absoluteTime` INTEGER, `isSyncedToServer` INTEGER NOT NULL, FOREIGN KEY(`athleteId`) REFERENCES `athletes`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION , FOREIGN KEY(`raceId`) REFERENCES `races`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        kug.a(db, "CREATE INDEX IF NOT EXISTS `index_results_athleteId` ON `results` (`athleteId`)");
        kug.a(db, "CREATE INDEX IF NOT EXISTS `index_results_raceId` ON `results` (`raceId`)");
        // This index is not UNIQUE, so the schema accepts several results rows for the same race,
        // athlete and lap. Any one-row-per-lap rule has to be kept by the code that writes
        // results.
        kug.a(db, "CREATE INDEX IF NOT EXISTS `index_results_raceId_athleteId_lap` ON `results` (`raceId`, `athleteId`, `lap`)");
        // There is one row per (raceId, athleteId), so an athlete is entered in a race at most
        // once, and adding the same pair again is a constraint error. Deleting either the race or
        // the athlete removes the entry. groupId is nullable and indexed but has no foreign key.
        // Nothing in the schema ties it to race_groups or groups, and deleting a group leaves the
        // stored value as it was.
        kug.a(db, "CREATE TABLE IF NOT EXISTS `race_participants` (`raceId` INTEGER NOT NULL, `athleteId` INTEGER NOT NULL, `serverId` TEXT, `status` TEXT NOT NULL, `startNumber` INTEGER, `groupId` INTEGER, PRIMARY KEY(`raceId`, `athleteId`), FOREIGN KEY(`raceId`) REFERENCES `races`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`athleteId`) REFERENCES `athletes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        kug.a(db, "CREATE INDEX IF NOT EXISTS `index_race_participants_athleteId` ON `race_participants` (`athleteId`)");
        kug.a(db, "CREATE INDEX IF NOT EXISTS `index_race_participants_groupId` ON `race_participants` (`groupId`)");
        // Deleting a race removes its groups. Every column from startNumberFrom to
        // intervalBetweenAthletes is nullable, so a group may leave any of them unset.
        kug.a(db, "CREATE TABLE IF NOT EXISTS `race_groups` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `raceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `orderIndex` INTEGER NOT NULL, `startNumberFrom` INTEGER, `birthYearFrom` INTEGER, `birthYearTo` INTEGER, `gender` TEXT, `distance` INTEGER, `laps` INTEGER, `intervalBetweenAthletes` INTEGER, FOREIGN KEY(`raceId`) REFERENCES `races`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        kug.a(db, "CREATE INDEX IF NOT EXISTS `index_race_groups_raceId` ON `race_groups` (`raceId`)");
        // settings declares id as its primary key without AUTOINCREMENT, unlike the other tables
        // with an id column. Every other column is NOT NULL, so a row cannot be written without a
        // value for each setting, even if that value is an empty string or zero.
        kug.a(db, "CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER NOT NULL, `coachLastName` TEXT NOT NULL, `coachFirstName` TEXT NOT NULL, `coachMiddleName` TEXT NOT NULL, `coachEmail` TEXT NOT NULL, `coachPhone` TEXT NOT NULL, `coachCity` TEXT NOT NULL, `coachClub` TEXT NOT NULL, `coachAddress` TEXT NOT NULL, `coachNotes` TEXT NOT NULL, `optimalNtpRequests` INTEGER NOT NULL, `beepMode` TEXT NOT NULL, `lapTapClickEnabled` INTEGER NOT NULL, `lapTapBeepEnabled` INTEGER NOT NULL, `licenseType` TEXT NOT NULL, `planCode` TEXT NOT NULL, `distanceUnit` TEXT NOT NULL, `preStartDelaySeconds` INTEGER NOT NULL, `headJudgeName` TEXT NOT NULL, `headJudgeContact` TEXT NOT NULL, `headJudgeNotes` TEXT NOT NULL, `secretaryName` TEXT NOT NULL, `secretaryContact` TEXT NOT NULL, `secretaryNotes` TEXT NOT NULL, `userId` TEXT NOT NULL, `registrationComplete` INTEGER NOT NULL, `welcomeShown` INTEGER NOT NULL, `installationTimestamp` INTEGER NOT NULL, `serverUrl` TEXT NOT NULL, `proExpiresAt` TEXT NOT NULL, `emailVerified` INTEGER NOT NULL, `emailVerificationSentAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        kug.a(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps room_master_table at a single row, so running this
        // again overwrites the stored hash instead of adding a row. The hash is the same literal
        // passed as the second argument when the delegate is built, and the two are kept equal.
        kug.a(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e3f0686af3d8ea343f60648b54fabf84')");
      }

      @Override
      public void dropAllTables(final lug db) {
        // IF EXISTS lets this run when some or all tables are missing. Only the eight app tables
        // are dropped here, and room_master_table is left in place.
        kug.a(db, "DROP TABLE IF EXISTS `athletes`");
        kug.a(db, "DROP TABLE IF EXISTS `groups`");
        kug.a(db, "DROP TABLE IF EXISTS `athlete_group_cross_ref`");
        kug.a(db, "DROP TABLE IF EXISTS `races`");
        kug.a(db, "DROP TABLE IF EXISTS `results`");
        kug.a(db, "DROP TABLE IF EXISTS `race_participants`");
        kug.a(db, "DROP TABLE IF EXISTS `race_groups`");
        kug.a(db, "DROP TABLE IF EXISTS `settings`");
      }

      @Override
      public void onCreate(final lug db) {
      }

      @Override
      public void onOpen(final lug db) {
        // SQLite starts every new connection with foreign key enforcement off, so it is switched
        // on each time the database opens. Without it none of the ON DELETE CASCADE clauses below
        // take effect and references go unchecked.
        kug.a(db, "PRAGMA foreign_keys = ON");
        MeltaToDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(final lug db) {
        mxb.a(db);
      }

      @Override
      public void onPostMigrate(final lug db) {
      }

      // Checks the eight tables in turn, each against a hand-built description that mirrors its
      // CREATE statement in createAllTables. The first table that differs ends the check with
      // false and a message holding both the expected and the found description. Tables after it
      // are not reported. Any change to a CREATE statement needs the same change in the matching
      // block here, or that block returns false.
      @Override
      public hsg.a onValidateSchema(final lug db) {
        final Map<String, sbi.a> _columnsAthletes = new LinkedHashMap<String, sbi.a>();
        // The arguments follow the CREATE statement. The boolean is true exactly for NOT NULL
        // columns. The number is the column's position in the primary key, or 0 when the column is
        // not part of it. Here id is 1. In athlete_group_cross_ref, athleteId is 1 and groupId is
        // 2, matching PRIMARY KEY(`athleteId`, `groupId`).
        _columnsAthletes.put("id", new sbi.a("id", "INTEGER", true, 1, null, 1));
        _columnsAthletes.put("serverId", new sbi.a("serverId", "TEXT", false, 0, null, 1));
        _columnsAthletes.put("firstName", new sbi.a("firstName", "TEXT", true, 0, null, 1));
        _columnsAthletes.put("lastName", new sbi.a("lastName", "TEXT", true, 0, null, 1));
        _columnsAthletes.put("middleName", new sbi.a("middleName", "TEXT", false, 0, null, 1));
        _columnsAthletes.put("birthYear", new sbi.a("birthYear", "INTEGER", true, 0, null, 1));
        _columnsAthletes.put("gender", new sbi.a("gender", "TEXT", false, 0, null, 1));
        _columnsAthletes.put("team", new sbi.a("team", "TEXT", false, 0, null, 1));
        _columnsAthletes.put("coachName", new sbi.a("coachName", "TEXT", true, 0, null, 1));
        _columnsAthletes.put("contactInfo", new sbi.a("contactInfo", "TEXT", false, 0, null, 1));
        _columnsAthletes.put("notes", new sbi.a("notes", "TEXT", false, 0, null, 1));
        _columnsAthletes.put("isArchived", new sbi.a("isArchived", "INTEGER", true, 0, null, 1));
        final Set<sbi.c> _foreignKeysAthletes = new LinkedHashSet<sbi.c>();
        final Set<sbi.d> _indicesAthletes = new LinkedHashSet<sbi.d>();
        // Each index entry gives the name, false for a plain CREATE INDEX, the columns in index
        // order, and one sort order per column. Here that is two columns and two ASC values,
        // matching the CREATE INDEX above.
        _indicesAthletes.add(new sbi.d("index_athletes_lastName_firstName", false, wta.q(new String[]{
            "lastName", "firstName"}), wta.q(new String[]{"ASC", "ASC"})));
        _indicesAthletes.add(new sbi.d("index_athletes_birthYear", false, uta.e("birthYear"), uta.e("ASC")));
        _indicesAthletes.add(new sbi.d("index_athletes_gender", false, uta.e("gender"), uta.e("ASC")));
        _indicesAthletes.add(new sbi.d("index_athletes_team", false, uta.e("team"), uta.e("ASC")));
        _indicesAthletes.add(new sbi.d("index_athletes_isArchived", false, uta.e("isArchived"), uta.e("ASC")));
        final sbi _infoAthletes = new sbi("athletes", _columnsAthletes, _foreignKeysAthletes, _indicesAthletes);
        final sbi _existingAthletes = sbi.e.a(db, "athletes");
        if (!_infoAthletes.equals(_existingAthletes)) {
          return new hsg.a(false, "athletes(com.meltato.data.Athlete).\n"
                  + " Expected:\n" + _infoAthletes + "\n"
                  + " Found:\n" + _existingAthletes);
        }
        final Map<String, sbi.a> _columnsGroups = new LinkedHashMap<String, sbi.a>();
        _columnsGroups.put("id", new sbi.a("id", "INTEGER", true, 1, null, 1));
        _columnsGroups.put("name", new sbi.a("name", "TEXT", true, 0, null, 1));
        _columnsGroups.put("creationTime", new sbi.a("creationTime", "INTEGER", true, 0, null, 1));
        final Set<sbi.c> _foreignKeysGroups = new LinkedHashSet<sbi.c>();
        final Set<sbi.d> _indicesGroups = new LinkedHashSet<sbi.d>();
        // groups has no foreign keys or indices of its own. Its only references come from
        // athlete_group_cross_ref.
        final sbi _infoGroups = new sbi("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final sbi _existingGroups = sbi.e.a(db, "groups");
        if (!_infoGroups.equals(_existingGroups)) {
          return new hsg.a(false, "groups(com.meltato.data.Group).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        final Map<String, sbi.a> _columnsAthleteGroupCrossRef = new LinkedHashMap<String, sbi.a>();
        _columnsAthleteGroupCrossRef.put("athleteId", new sbi.a("athleteId", "INTEGER", true, 1, null, 1));
        _columnsAthleteGroupCrossRef.put("groupId", new sbi.a("groupId", "INTEGER", true, 2, null, 1));
        final Set<sbi.c> _foreignKeysAthleteGroupCrossRef = new LinkedHashSet<sbi.c>();
        // The first action string matches the ON DELETE clause and the second matches ON UPDATE.
        // This entry therefore reads ON DELETE CASCADE, ON UPDATE NO ACTION, as in the CREATE
        // statement.
        _foreignKeysAthleteGroupCrossRef.add(new sbi.c("athletes", "CASCADE", "NO ACTION", uta.e("athleteId"), uta.e("id")));
        _foreignKeysAthleteGroupCrossRef.add(new sbi.c("groups", "CASCADE", "NO ACTION", uta.e("groupId"), uta.e("id")));
        final Set<sbi.d> _indicesAthleteGroupCrossRef = new LinkedHashSet<sbi.d>();
        _indicesAthleteGroupCrossRef.add(new sbi.d("index_athlete_group_cross_ref_groupId", false, uta.e("groupId"), uta.e("ASC")));
        final sbi _infoAthleteGroupCrossRef = new sbi("athlete_group_cross_ref", _columnsAthleteGroupCrossRef, _foreignKeysAthleteGroupCrossRef, _indicesAthleteGroupCrossRef);
        final sbi _existingAthleteGroupCrossRef = sbi.e.a(db, "athlete_group_cross_ref");
        if (!_infoAthleteGroupCrossRef.equals(_existingAthleteGroupCrossRef)) {
          return new hsg.a(false, "athlete_group_cross_ref(com.meltato.data.AthleteGroupCrossRef).\n"
                  + " Expected:\n" + _infoAthleteGroupCrossRef + "\n"
                  + " Found:\n" + _existingAthleteGroupCrossRef);
        }
        final Map<String, sbi.a> _columnsRaces = new LinkedHashMap<String, sbi.a>();
        _columnsRaces.put("id", new sbi.a("id", "INTEGER", true, 1, null, 1));
        _columnsRaces.put("serverId", new sbi.a("serverId", "TEXT", false, 0, null, 1));
        _columnsRaces.put("name", new sbi.a("name", "TEXT", true, 0, null, 1));
        _columnsRaces.put("type", new sbi.a("type", "TEXT", true, 0, null, 1));
        _columnsRaces.put("distance", new sbi.a("distance", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("laps", new sbi.a("laps", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("creationTime", new sbi.a("creationTime", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("scheduledTime", new sbi.a("scheduledTime", "TEXT", true, 0, null, 1));
        _columnsRaces.put("location", new sbi.a("location", "TEXT", true, 0, null, 1));
        _columnsRaces.put("city", new sbi.a("city", "TEXT", true, 0, null, 1));
        _columnsRaces.put("notes", new sbi.a("notes", "TEXT", true, 0, null, 1));
        _columnsRaces.put("referenceTime", new sbi.a("referenceTime", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("startType", new sbi.a("startType", "TEXT", true, 0, null, 1));
        _columnsRaces.put("status", new sbi.a("status", "TEXT", true, 0, null, 1));
        _columnsRaces.put("actualStartTime", new sbi.a("actualStartTime", "INTEGER", false, 0, null, 1));
        _columnsRaces.put("finishTime", new sbi.a("finishTime", "INTEGER", false, 0, null, 1));
        _columnsRaces.put("groupInterval", new sbi.a("groupInterval", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("delayed_start", new sbi.a("delayed_start", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("delayed_start_seconds", new sbi.a("delayed_start_seconds", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("accessCode", new sbi.a("accessCode", "TEXT", true, 0, null, 1));
        _columnsRaces.put("isSyncedToServer", new sbi.a("isSyncedToServer", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("isControlTraining", new sbi.a("isControlTraining", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("isJoinedTraining", new sbi.a("isJoinedTraining", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("coachName", new sbi.a("coachName", "TEXT", true, 0, null, 1));
        _columnsRaces.put("originalCoachName", new sbi.a("originalCoachName", "TEXT", true, 0, null, 1));
        _columnsRaces.put("createdByDevice", new sbi.a("createdByDevice", "TEXT", true, 0, null, 1));
        _columnsRaces.put("totalParticipants", new sbi.a("totalParticipants", "INTEGER", true, 0, null, 1));
        _columnsRaces.put("createdAt", new sbi.a("createdAt", "INTEGER", false, 0, null, 1));
        _columnsRaces.put("updatedAt", new sbi.a("updatedAt", "INTEGER", false, 0, null, 1));
        _columnsRaces.put("judgeName", new sbi.a("judgeName", "TEXT", true, 0, null, 1));
        _columnsRaces.put("secretaryName", new sbi.a("secretaryName", "TEXT", true, 0, null, 1));
        final Set<sbi.c> _foreignKeysRaces = new LinkedHashSet<sbi.c>();
        final Set<sbi.d> _indicesRaces = new LinkedHashSet<sbi.d>();
        // races declares no foreign keys and no indices, so both sets stay empty. The races CREATE
        // statement likewise creates none, and an index added there must also be added here.
        final sbi _infoRaces = new sbi("races", _columnsRaces, _foreignKeysRaces, _indicesRaces);
        final sbi _existingRaces = sbi.e.a(db, "races");
        if (!_infoRaces.equals(_existingRaces)) {
          return new hsg.a(false, "races(com.meltato.data.Race).\n"
                  + " Expected:\n" + _infoRaces + "\n"
                  + " Found:\n" + _existingRaces);
        }
        final Map<String, sbi.a> _columnsResults = new LinkedHashMap<String, sbi.a>();
        _columnsResults.put("id", new sbi.a("id", "INTEGER", true, 1, null, 1));
        _columnsResults.put("athleteId", new sbi.a("athleteId", "INTEGER", true, 0, null, 1));
        _columnsResults.put("raceId", new sbi.a("raceId", "INTEGER", true, 0, null, 1));
        _columnsResults.put("lap", new sbi.a("lap", "INTEGER", true, 0, null, 1));
        _columnsResults.put("time", new sbi.a("time", "INTEGER", true, 0, null, 1));
        _columnsResults.put("absoluteTime", new sbi.a("absoluteTime", "INTEGER", false, 0, null, 1));
        _columnsResults.put("isSyncedToServer", new sbi.a("isSyncedToServer", "INTEGER", true, 0, null, 1));
        final Set<sbi.c> _foreignKeysResults = new LinkedHashSet<sbi.c>();
        // Both actions are NO ACTION, matching the results CREATE statement. This is the one
        // reference to athletes that does not cascade, and the two places have to change together.
        _foreignKeysResults.add(new sbi.c("athletes", "NO ACTION", "NO ACTION", uta.e("athleteId"), uta.e("id")));
        _foreignKeysResults.add(new sbi.c("races", "CASCADE", "NO ACTION", uta.e("raceId"), uta.e("id")));
        final Set<sbi.d> _indicesResults = new LinkedHashSet<sbi.d>();
        _indicesResults.add(new sbi.d("index_results_athleteId", false, uta.e("athleteId"), uta.e("ASC")));
        _indicesResults.add(new sbi.d("index_results_raceId", false, uta.e("raceId"), uta.e("ASC")));
        _indicesResults.add(new sbi.d("index_results_raceId_athleteId_lap", false, wta.q(new String[]{
            "raceId", "athleteId", "lap"}), wta.q(new String[]{"ASC", "ASC", "ASC"})));
        final sbi _infoResults = new sbi("results", _columnsResults, _foreignKeysResults, _indicesResults);
        final sbi _existingResults = sbi.e.a(db, "results");
        if (!_infoResults.equals(_existingResults)) {
          return new hsg.a(false, "results(com.meltato.data.Result).\n"
                  + " Expected:\n" + _infoResults + "\n"
                  + " Found:\n" + _existingResults);
        }
        final Map<String, sbi.a> _columnsRaceParticipants = new LinkedHashMap<String, sbi.a>();
        _columnsRaceParticipants.put("raceId", new sbi.a("raceId", "INTEGER", true, 1, null, 1));
        _columnsRaceParticipants.put("athleteId", new sbi.a("athleteId", "INTEGER", true, 2, null, 1));
        _columnsRaceParticipants.put("serverId", new sbi.a("serverId", "TEXT", false, 0, null, 1));
        _columnsRaceParticipants.put("status", new sbi.a("status", "TEXT", true, 0, null, 1));
        _columnsRaceParticipants.put("startNumber", new sbi.a("startNumber", "INTEGER", false, 0, null, 1));
        _columnsRaceParticipants.put("groupId", new sbi.a("groupId", "INTEGER", false, 0, null, 1));
        final Set<sbi.c> _foreignKeysRaceParticipants = new LinkedHashSet<sbi.c>();
        _foreignKeysRaceParticipants.add(new sbi.c("races", "CASCADE", "NO ACTION", uta.e("raceId"), uta.e("id")));
        _foreignKeysRaceParticipants.add(new sbi.c("athletes", "CASCADE", "NO ACTION", uta.e("athleteId"), uta.e("id")));
        final Set<sbi.d> _indicesRaceParticipants = new LinkedHashSet<sbi.d>();
        _indicesRaceParticipants.add(new sbi.d("index_race_participants_athleteId", false, uta.e("athleteId"), uta.e("ASC")));
        _indicesRaceParticipants.add(new sbi.d("index_race_participants_groupId", false, uta.e("groupId"), uta.e("ASC")));
        final sbi _infoRaceParticipants = new sbi("race_participants", _columnsRaceParticipants, _foreignKeysRaceParticipants, _indicesRaceParticipants);
        final sbi _existingRaceParticipants = sbi.e.a(db, "race_participants");
        if (!_infoRaceParticipants.equals(_existingRaceParticipants)) {
          return new hsg.a(false, "race_participants(com.meltato.data.RaceParticipant).\n"
                  + " Expected:\n" + _infoRaceParticipants + "\n"
                  + " Found:\n" + _existingRaceParticipants);
        }
        final Map<String, sbi.a> _columnsRaceGroups = new LinkedHashMap<String, sbi.a>();
        _columnsRaceGroups.put("id", new sbi.a("id", "INTEGER", true, 1, null, 1));
        _columnsRaceGroups.put("raceId", new sbi.a("raceId", "INTEGER", true, 0, null, 1));
        _columnsRaceGroups.put("name", new sbi.a("name", "TEXT", true, 0, null, 1));
        _columnsRaceGroups.put("orderIndex", new sbi.a("orderIndex", "INTEGER", true, 0, null, 1));
        _columnsRaceGroups.put("startNumberFrom", new sbi.a("startNumberFrom", "INTEGER", false, 0, null, 1));
        _columnsRaceGroups.put("birthYearFrom", new sbi.a("birthYearFrom", "INTEGER", false, 0, null, 1));
        _columnsRaceGroups.put("birthYearTo", new sbi.a("birthYearTo", "INTEGER", false, 0, null, 1));
        _columnsRaceGroups.put("gender", new sbi.a("gender", "TEXT", false, 0, null, 1));
        _columnsRaceGroups.put("distance", new sbi.a("distance", "INTEGER", false, 0, null, 1));
        _columnsRaceGroups.put("laps", new sbi.a("laps", "INTEGER", false, 0, null, 1));
        _columnsRaceGroups.put("intervalBetweenAthletes", new sbi.a("intervalBetweenAthletes", "INTEGER", false, 0, null, 1));
        final Set<sbi.c> _foreignKeysRaceGroups = new LinkedHashSet<sbi.c>();
        _foreignKeysRaceGroups.add(new sbi.c("races", "CASCADE", "NO ACTION", uta.e("raceId"), uta.e("id")));
        final Set<sbi.d> _indicesRaceGroups = new LinkedHashSet<sbi.d>();
        _indicesRaceGroups.add(new sbi.d("index_race_groups_raceId", false, uta.e("raceId"), uta.e("ASC")));
        final sbi _infoRaceGroups = new sbi("race_groups", _columnsRaceGroups, _foreignKeysRaceGroups, _indicesRaceGroups);
        final sbi _existingRaceGroups = sbi.e.a(db, "race_groups");
        if (!_infoRaceGroups.equals(_existingRaceGroups)) {
          return new hsg.a(false, "race_groups(com.meltato.data.RaceGroup).\n"
                  + " Expected:\n" + _infoRaceGroups + "\n"
                  + " Found:\n" + _existingRaceGroups);
        }
        final Map<String, sbi.a> _columnsSettings = new LinkedHashMap<String, sbi.a>();
        _columnsSettings.put("id", new sbi.a("id", "INTEGER", true, 1, null, 1));
        _columnsSettings.put("coachLastName", new sbi.a("coachLastName", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachFirstName", new sbi.a("coachFirstName", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachMiddleName", new sbi.a("coachMiddleName", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachEmail", new sbi.a("coachEmail", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachPhone", new sbi.a("coachPhone", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachCity", new sbi.a("coachCity", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachClub", new sbi.a("coachClub", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachAddress", new sbi.a("coachAddress", "TEXT", true, 0, null, 1));
        _columnsSettings.put("coachNotes", new sbi.a("coachNotes", "TEXT", true, 0, null, 1));
        _columnsSettings.put("optimalNtpRequests", new sbi.a("optimalNtpRequests", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("beepMode", new sbi.a("beepMode", "TEXT", true, 0, null, 1));
        _columnsSettings.put("lapTapClickEnabled", new sbi.a("lapTapClickEnabled", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("lapTapBeepEnabled", new sbi.a("lapTapBeepEnabled", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("licenseType", new sbi.a("licenseType", "TEXT", true, 0, null, 1));
        _columnsSettings.put("planCode", new sbi.a("planCode", "TEXT", true, 0, null, 1));
        _columnsSettings.put("distanceUnit", new sbi.a("distanceUnit", "TEXT", true, 0, null, 1));
        _columnsSettings.put("preStartDelaySeconds", new sbi.a("preStartDelaySeconds", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("headJudgeName", new sbi.a("headJudgeName", "TEXT", true, 0, null, 1));
        _columnsSettings.put("headJudgeContact", new sbi.a("headJudgeContact", "TEXT", true, 0, null, 1));
        _columnsSettings.put("headJudgeNotes", new sbi.a("headJudgeNotes", "TEXT", true, 0, null, 1));
        _columnsSettings.put("secretaryName", new sbi.a("secretaryName", "TEXT", true, 0, null, 1));
        _columnsSettings.put("secretaryContact", new sbi.a("secretaryContact", "TEXT", true, 0, null, 1));
        _columnsSettings.put("secretaryNotes", new sbi.a("secretaryNotes", "TEXT", true, 0, null, 1));
        _columnsSettings.put("userId", new sbi.a("userId", "TEXT", true, 0, null, 1));
        _columnsSettings.put("registrationComplete", new sbi.a("registrationComplete", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("welcomeShown", new sbi.a("welcomeShown", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("installationTimestamp", new sbi.a("installationTimestamp", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("serverUrl", new sbi.a("serverUrl", "TEXT", true, 0, null, 1));
        _columnsSettings.put("proExpiresAt", new sbi.a("proExpiresAt", "TEXT", true, 0, null, 1));
        _columnsSettings.put("emailVerified", new sbi.a("emailVerified", "INTEGER", true, 0, null, 1));
        _columnsSettings.put("emailVerificationSentAt", new sbi.a("emailVerificationSentAt", "INTEGER", true, 0, null, 1));
        final Set<sbi.c> _foreignKeysSettings = new LinkedHashSet<sbi.c>();
        final Set<sbi.d> _indicesSettings = new LinkedHashSet<sbi.d>();
        final sbi _infoSettings = new sbi("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final sbi _existingSettings = sbi.e.a(db, "settings");
        if (!_infoSettings.equals(_existingSettings)) {
          return new hsg.a(false, "settings(com.meltato.data.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        // This is reached only when all eight tables matched their expected descriptions.
        return new hsg.a(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public androidx.room.c createInvalidationTracker() {
    // The schema has no shadow tables and no views, so both maps stay empty.
    final Map<String, String> _shadowTablesMap = new LinkedHashMap<String, String>();
    final Map<String, Set<String>> _viewTables = new LinkedHashMap<String, Set<String>>();
    // The table names here, the ones in clearAllTables and the tables built in createAllTables are
    // the same eight. A new table has to be added to all three lists.
    return new androidx.room.c(this, _shadowTablesMap, _viewTables, "athletes","groups","athlete_group_cross_ref","races","results","race_participants","race_groups","settings");
  }

  @Override
  public void clearAllTables() {
    super.performClear(true, "athletes", "groups", "athlete_group_cross_ref", "races", "results",
        "race_participants", "race_groups", "settings");
  }

  @Override
  public List<s2f> createAutoMigrations(final Map<rge, ? extends bv> autoMigrationSpecs) {
    // Returns a new, empty list on every call.
    final List<s2f> currentAutoMigrationsList = new ArrayList<s2f>();
    return currentAutoMigrationsList;
  }

  @Override
  public Set<rge> getRequiredAutoMigrationSpecClasses() {
    // Returns a new, empty set on every call.
    final Set<rge> autoMigrationSpecsSet = new LinkedHashSet<rge>();
    return autoMigrationSpecsSet;
  }

  @Override
  public Map<rge, List<rge>> getRequiredTypeConverterClasses() {
    final Map<rge, List<rge>> _typeConvertersMap = new LinkedHashMap<rge, List<rge>>();
    // Each entry pairs a DAO interface with the list reported by the companion of its matching
    // _Impl class. A new DAO needs its own entry here.
    _typeConvertersMap.put(vhg.b(AthleteDao.class), AthleteDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(vhg.b(GroupDao.class), GroupDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(vhg.b(RaceDao.class), RaceDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(vhg.b(ResultDao.class), ResultDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(vhg.b(SettingsDao.class), SettingsDao_Impl.Companion.getRequiredConverters());
    _typeConvertersMap.put(vhg.b(RaceGroupDao.class), RaceGroupDao_Impl.Companion.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AthleteDao athleteDao() {
    return (AthleteDao) _athleteDao.getValue();
  }

  // Each call builds a new AthleteDao_Impl. athleteDao() goes through _athleteDao instead of
  // calling this directly.
  public static AthleteDao_Impl createAthleteDao(final MeltaToDatabase_Impl this$0) {
    return new AthleteDao_Impl(this$0);
  }

  @Override
  public GroupDao groupDao() {
    return (GroupDao) _groupDao.getValue();
  }

  public static GroupDao_Impl createGroupDao(final MeltaToDatabase_Impl this$0) {
    return new GroupDao_Impl(this$0);
  }

  @Override
  public RaceDao raceDao() {
    return (RaceDao) _raceDao.getValue();
  }

  public static RaceDao_Impl createRaceDao(final MeltaToDatabase_Impl this$0) {
    return new RaceDao_Impl(this$0);
  }

  @Override
  public RaceGroupDao raceGroupDao() {
    return (RaceGroupDao) _raceGroupDao.getValue();
  }

  public static RaceGroupDao_Impl createRaceGroupDao(final MeltaToDatabase_Impl this$0) {
    return new RaceGroupDao_Impl(this$0);
  }

  @Override
  public ResultDao resultDao() {
    return (ResultDao) _resultDao.getValue();
  }

  public static ResultDao_Impl createResultDao(final MeltaToDatabase_Impl this$0) {
    return new ResultDao_Impl(this$0);
  }

  @Override
  public SettingsDao settingsDao() {
    return (SettingsDao) _settingsDao.getValue();
  }

  public static SettingsDao_Impl createSettingsDao(final MeltaToDatabase_Impl this$0) {
    return new SettingsDao_Impl(this$0);
  }
}
