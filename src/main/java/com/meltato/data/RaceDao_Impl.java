/*
 * Implements RaceDao on a Room database, moving races, race participants, race groups and joined
 * athlete rows between entity objects and SQLite rows. Each interface method builds its SQL text
 * and passes a lambda either to FlowUtil.createFlow, whose result runs again when the named tables
 * change, or to DBUtil.performSuspending, for one-shot reads and writes. The lambdas call static
 * query or perform helpers that prepare a statement on the supplied connection, bind parameters,
 * step through rows and close the statement in a finally block. Whole-entity writes go through
 * adapter objects built once in the constructor. Date columns pass through one shared
 * DateConverter, and status enums through private name converters.
 */
package com.meltato.data;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.room.RoomDatabase;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.coroutines.Continuation;
import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import androidx.sqlite.SQLiteConnection;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;
import kotlin.reflect.KClass;
import androidx.room.coroutines.FlowUtil;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.Flow;

/**
 * No field is reassigned after construction, so one instance can serve every call. Per-call state
 * lives only in locals and in the statements each helper prepares and closes.
 */
@StabilityInferred(parameters = 0)
public final class RaceDao_Impl implements RaceDao {
   /**
    * Database handed to every performSuspending and createFlow call. It supplies the connection
    * that each static helper receives as its last argument.
    */
   private final RoomDatabase __db;
   /**
    * Shared by the two Race adapters and by every Race read helper for all five Date columns. When
    * dateToTimestamp yields null, the adapters bind SQL NULL. On read, only creationTime is
    * checked for a null result.
    */
   private final DateConverter __dateConverter;
   /**
    * Writes a full Race row with INSERT OR REPLACE. insert() uses it through insertAndReturnId, so
    * the caller gets back the stored row's id.
    */
   private final EntityInsertAdapter __insertAdapterOfRace;
   /**
    * Writes RaceParticipant rows. insertParticipant() passes a single object and
    * insertParticipants() passes a whole list.
    */
   private final EntityInsertAdapter __insertAdapterOfRaceParticipant;
   /**
    * Used only by insertGroup() through performInsertGroup, which returns the new row's id.
    */
   private final EntityInsertAdapter __insertAdapterOfRaceGroup;
   /**
    * Deletes a race by id for delete(). Only Race.getId() of the passed object is bound.
    */
   private final EntityDeleteOrUpdateAdapter __deleteAdapterOfRace;
   /**
    * Deletes a participant by the pair raceId and athleteId for deleteParticipant().
    */
   private final EntityDeleteOrUpdateAdapter __deleteAdapterOfRaceParticipant;
   /**
    * Deletes a race group by id for deleteGroup().
    */
   private final EntityDeleteOrUpdateAdapter __deleteAdapterOfRaceGroup;
   /**
    * Full-row update by id. update() and updateRace() both reach this same adapter, so the two
    * methods write exactly the same thing.
    */
   private final EntityDeleteOrUpdateAdapter __updateAdapterOfRace;
   /**
    * Full-row update of a race group by id for updateGroup().
    */
   private final EntityDeleteOrUpdateAdapter __updateAdapterOfRaceGroup;
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   public static final int $stable = 8;

   /**
    * Builds every adapter once, so each later call reuses them. The anonymous Race and
    * RaceParticipant adapters are inner classes that read __dateConverter and the enum helpers
    * through RaceDao_Impl.this when bind runs. The group and delete adapters are standalone
    * classes and need no state from this DAO.
    */
   public RaceDao_Impl(RoomDatabase __db) {
      this.__dateConverter = new DateConverter();
      this.__db = __db;
      // The column list and placeholders must stay in step with the bind indexes below. Position 1
      // is id and position 31 is secretaryName, so adding a column means adding it to the list,
      // the VALUES and the bind code together.
      this.__insertAdapterOfRace = new EntityInsertAdapter() {
         @Override
         public String createQuery() {
            // nullif(?, 0) turns a bound id of 0 into NULL, so a Race with id 0 is inserted
            // without an explicit id. Any other id is written as given, and under OR REPLACE it
            // overwrites a stored row that conflicts on a unique key instead of failing.
            return "INSERT OR REPLACE INTO `races` (`id`,`serverId`,`name`,`type`,`distance`,`laps`,`creationTime`,`scheduledTime`,`location`,`city`,`notes`,`referenceTime`,`startType`,`status`,`actualStartTime`,`finishTime`,`groupInterval`,`delayed_start`,`delayed_start_seconds`,`accessCode`,`isSyncedToServer`,`isControlTraining`,`isJoinedTraining`,`coachName`,`originalCoachName`,`createdByDevice`,`totalParticipants`,`createdAt`,`updatedAt`,`judgeName`,`secretaryName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Untyped entry point of the adapter; delegates to the typed overload.
         @Override
         public void bind(SQLiteStatement statement, Object entity) {
            bind(statement, (Race) entity);
         }

         // Binds all 31 values in column order. serverId and the five Date-derived timestamps may
         // become SQL NULL. Every other value is bound directly, and booleans are stored as 1 or
         // 0.
         public void bind(SQLiteStatement statement, Race entity) {
            statement.bindLong(1, entity.getId());
            if (entity.getServerId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getServerId());
            }

            statement.bindText(3, entity.getName());
            statement.bindText(4, entity.getType());
            statement.bindLong(5, entity.getDistance());
            statement.bindLong(6, entity.getLaps());
            // A null creation timestamp is stored here as NULL. The read helpers, however, throw
            // IllegalStateException when fromTimestamp yields null for this column, so the write
            // side and the read side must agree on what a missing creation time means.
            Date creationTime = entity.getCreationTime();
            Long creationTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(creationTime);
            if (creationTimestamp == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, creationTimestamp);
            }

            statement.bindText(8, entity.getScheduledTime());
            statement.bindText(9, entity.getLocation());
            statement.bindText(10, entity.getCity());
            statement.bindText(11, entity.getNotes());
            statement.bindLong(12, entity.getReferenceTime());
            statement.bindText(13, entity.getStartType());
            // Status is stored as the constant's name, so RaceStatus.IN_PROGRESS becomes the text
            // IN_PROGRESS. getActiveRacesCount and getFinishedRacesCount compare these exact texts
            // in their SQL.
            statement.bindText(14, RaceDao_Impl.this.__RaceStatus_enumToString(entity.getStatus()));
            Date actualStartTime = entity.getActualStartTime();
            Long actualStartTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(actualStartTime);
            if (actualStartTimestamp == null) {
               statement.bindNull(15);
            } else {
               statement.bindLong(15, actualStartTimestamp);
            }

            Date finishTime = entity.getFinishTime();
            Long finishTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(finishTime);
            if (finishTimestamp == null) {
               statement.bindNull(16);
            } else {
               statement.bindLong(16, finishTimestamp);
            }

            statement.bindLong(17, entity.getGroupInterval());
            // delayed_start and delayed_start_seconds use snake_case column names while the other
            // columns match the property names. The read helpers look them up by these same names,
            // and 1 or 0 here reads back as true or false.
            statement.bindLong(18, entity.getDelayedStart() ? 1 : 0);
            statement.bindLong(19, entity.getDelayedStartSeconds());
            statement.bindText(20, entity.getAccessCode());
            statement.bindLong(21, entity.isSyncedToServer() ? 1 : 0);
            statement.bindLong(22, entity.isControlTraining() ? 1 : 0);
            statement.bindLong(23, entity.isJoinedTraining() ? 1 : 0);
            statement.bindText(24, entity.getCoachName());
            statement.bindText(25, entity.getOriginalCoachName());
            statement.bindText(26, entity.getCreatedByDevice());
            statement.bindLong(27, entity.getTotalParticipants());
            Date createdAt = entity.getCreatedAt();
            Long createdTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(createdAt);
            if (createdTimestamp == null) {
               statement.bindNull(28);
            } else {
               statement.bindLong(28, createdTimestamp);
            }

            Date updatedAt = entity.getUpdatedAt();
            Long updatedTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(updatedAt);
            if (updatedTimestamp == null) {
               statement.bindNull(29);
            } else {
               statement.bindLong(29, updatedTimestamp);
            }

            statement.bindText(30, entity.getJudgeName());
            statement.bindText(31, entity.getSecretaryName());
         }
      };
      // No column here goes through nullif. Every value, including raceId and athleteId, is
      // written exactly as given.
      this.__insertAdapterOfRaceParticipant = new EntityInsertAdapter() {
         @Override
         public String createQuery() {
            // With OR REPLACE, inserting a participant that conflicts with a stored row on a
            // unique constraint overwrites that row instead of raising an error.
            return "INSERT OR REPLACE INTO `race_participants` (`raceId`,`athleteId`,`serverId`,`status`,`startNumber`,`groupId`) VALUES (?,?,?,?,?,?)";
         }

         @Override
         public void bind(SQLiteStatement statement, Object entity) {
            bind(statement, (RaceParticipant) entity);
         }

         // startNumber and groupId may be NULL. A participant stored with a NULL groupId never
         // matches getParticipantsForGroup or deleteParticipantsForGroup, because their SQL
         // compares groupId with = and NULL never compares equal.
         public void bind(SQLiteStatement statement, RaceParticipant entity) {
            statement.bindLong(1, entity.getRaceId());
            statement.bindLong(2, entity.getAthleteId());
            if (entity.getServerId() == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, entity.getServerId());
            }

            // Stores the ParticipantStatus name, such as DNF. queryParticipantsByStatus binds the
            // same text form when it filters.
            statement.bindText(4, RaceDao_Impl.this.__ParticipantStatus_enumToString(entity.getStatus()));
            if (entity.getStartNumber() == null) {
               statement.bindNull(5);
            } else {
               statement.bindLong(5, entity.getStartNumber());
            }

            if (entity.getGroupId() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.getGroupId());
            }

         }
      };
      // These four adapters bind only ids, nullable numbers and plain text. They need neither the
      // DateConverter nor the enum helpers, so they live outside this class.
      this.__insertAdapterOfRaceGroup = new RaceGroupInsertAdapter();
      this.__deleteAdapterOfRace = new RaceDeleteAdapter();
      this.__deleteAdapterOfRaceParticipant = new RaceParticipantDeleteAdapter();
      this.__deleteAdapterOfRaceGroup = new RaceGroupDeleteAdapter();
      // Uses the same bind order as the insert adapter, plus a 32nd parameter for the WHERE
      // clause. With UPDATE OR ABORT, a constraint violation fails the statement rather than
      // replacing another row.
      this.__updateAdapterOfRace = new EntityDeleteOrUpdateAdapter() {
         @Override
         public String createQuery() {
            // A Race whose id matches no row updates nothing and raises no error. id appears both
            // in SET and in WHERE.
            return "UPDATE OR ABORT `races` SET `id` = ?,`serverId` = ?,`name` = ?,`type` = ?,`distance` = ?,`laps` = ?,`creationTime` = ?,`scheduledTime` = ?,`location` = ?,`city` = ?,`notes` = ?,`referenceTime` = ?,`startType` = ?,`status` = ?,`actualStartTime` = ?,`finishTime` = ?,`groupInterval` = ?,`delayed_start` = ?,`delayed_start_seconds` = ?,`accessCode` = ?,`isSyncedToServer` = ?,`isControlTraining` = ?,`isJoinedTraining` = ?,`coachName` = ?,`originalCoachName` = ?,`createdByDevice` = ?,`totalParticipants` = ?,`createdAt` = ?,`updatedAt` = ?,`judgeName` = ?,`secretaryName` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(SQLiteStatement statement, Object entity) {
            bind(statement, (Race) entity);
         }

         // Positions 1 to 31 mirror the insert adapter exactly. A column added to races must be
         // added in both adapters and in every Race read helper.
         public void bind(SQLiteStatement statement, Race entity) {
            statement.bindLong(1, entity.getId());
            if (entity.getServerId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindText(2, entity.getServerId());
            }

            statement.bindText(3, entity.getName());
            statement.bindText(4, entity.getType());
            statement.bindLong(5, entity.getDistance());
            statement.bindLong(6, entity.getLaps());
            Date creationTime = entity.getCreationTime();
            Long creationTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(creationTime);
            if (creationTimestamp == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, creationTimestamp);
            }

            statement.bindText(8, entity.getScheduledTime());
            statement.bindText(9, entity.getLocation());
            statement.bindText(10, entity.getCity());
            statement.bindText(11, entity.getNotes());
            statement.bindLong(12, entity.getReferenceTime());
            statement.bindText(13, entity.getStartType());
            statement.bindText(14, RaceDao_Impl.this.__RaceStatus_enumToString(entity.getStatus()));
            Date actualStartTime = entity.getActualStartTime();
            Long actualStartTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(actualStartTime);
            if (actualStartTimestamp == null) {
               statement.bindNull(15);
            } else {
               statement.bindLong(15, actualStartTimestamp);
            }

            Date finishTime = entity.getFinishTime();
            Long finishTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(finishTime);
            if (finishTimestamp == null) {
               statement.bindNull(16);
            } else {
               statement.bindLong(16, finishTimestamp);
            }

            statement.bindLong(17, entity.getGroupInterval());
            statement.bindLong(18, entity.getDelayedStart() ? 1 : 0);
            statement.bindLong(19, entity.getDelayedStartSeconds());
            statement.bindText(20, entity.getAccessCode());
            statement.bindLong(21, entity.isSyncedToServer() ? 1 : 0);
            statement.bindLong(22, entity.isControlTraining() ? 1 : 0);
            statement.bindLong(23, entity.isJoinedTraining() ? 1 : 0);
            statement.bindText(24, entity.getCoachName());
            statement.bindText(25, entity.getOriginalCoachName());
            statement.bindText(26, entity.getCreatedByDevice());
            statement.bindLong(27, entity.getTotalParticipants());
            Date createdAt = entity.getCreatedAt();
            Long createdTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(createdAt);
            if (createdTimestamp == null) {
               statement.bindNull(28);
            } else {
               statement.bindLong(28, createdTimestamp);
            }

            Date updatedAt = entity.getUpdatedAt();
            Long updatedTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(updatedAt);
            if (updatedTimestamp == null) {
               statement.bindNull(29);
            } else {
               statement.bindLong(29, updatedTimestamp);
            }

            statement.bindText(30, entity.getJudgeName());
            statement.bindText(31, entity.getSecretaryName());
            // The same getId() is bound again as the key. The SET value at position 1 and this key
            // are always equal, so the stored id itself is never changed here.
            statement.bindLong(32, entity.getId());
         }
      };
      this.__updateAdapterOfRaceGroup = new RaceGroupUpdateAdapter();
   }

   /**
    * Reads Athlete rows chosen by a join with race_participants, with raceId bound to the single
    * placeholder. Column indexes are looked up by name once, before the loop.
    * getColumnIndexOrThrow throws if a column is missing, so the SELECT must return every Athlete
    * column. A race with no participants gives an empty list.
    */
   public static List<Athlete> queryParticipantsForRace(String _sql, long raceId, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      List<Athlete> list;
      try {
         statement.bindLong(1, raceId);
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _cursorIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
         int _cursorIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "firstName");
         int _cursorIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastName");
         int _cursorIndexOfMiddleName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "middleName");
         int _cursorIndexOfBirthYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "birthYear");
         int _cursorIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gender");
         int _cursorIndexOfTeam = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "team");
         int _cursorIndexOfCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coachName");
         int _cursorIndexOfContactInfo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contactInfo");
         int _cursorIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes");
         int _cursorIndexOfIsArchived = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isArchived");
         list = new ArrayList<>();
         while (statement.step()) {
            // id and birthYear come from 64-bit integer columns and are narrowed to int. A stored
            // value outside the int range would wrap.
            int id = (int) statement.getLong(_cursorIndexOfId);
            String serverId = statement.isNull(_cursorIndexOfServerId) ? null : statement.getText(_cursorIndexOfServerId);
            String firstName = statement.getText(_cursorIndexOfFirstName);
            String lastName = statement.getText(_cursorIndexOfLastName);
            String middleName = statement.isNull(_cursorIndexOfMiddleName) ? null : statement.getText(_cursorIndexOfMiddleName);
            int birthYear = (int) statement.getLong(_cursorIndexOfBirthYear);
            String gender = statement.isNull(_cursorIndexOfGender) ? null : statement.getText(_cursorIndexOfGender);
            String team = statement.isNull(_cursorIndexOfTeam) ? null : statement.getText(_cursorIndexOfTeam);
            String coachName = statement.getText(_cursorIndexOfCoachName);
            String contactInfo = statement.isNull(_cursorIndexOfContactInfo) ? null : statement.getText(_cursorIndexOfContactInfo);
            String notes = statement.isNull(_cursorIndexOfNotes) ? null : statement.getText(_cursorIndexOfNotes);
            // Any nonzero stored value counts as archived, not only 1.
            boolean isArchived = (int) statement.getLong(_cursorIndexOfIsArchived) != 0;
            list.add(new Athlete(id, serverId, firstName, lastName, middleName, birthYear, gender, team, coachName,
                    contactInfo, notes, isArchived));
         }
      } finally {
         // Closing in finally releases the statement even when a column lookup or a conversion
         // throws. The list is returned only after the statement has closed.
         statement.close();
      }
      return list;
   }

   /**
    * Uses the same Race mapping as queryAllRaces, with the limit bound to the single placeholder.
    * Rows come largest creationTime first, so a limit of 5 returns the five races with the
    * greatest creation timestamps. SQLite treats a negative LIMIT as no limit.
    */
   public static List<Race> queryRecentRaces(String _sql, int limit, RaceDao_Impl impl, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      List<Race> list;
      try {
         statement.bindLong(1, limit);
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _cursorIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
         int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
         int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _cursorIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "distance");
         int _cursorIndexOfLaps = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "laps");
         int _cursorIndexOfCreationTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "creationTime");
         int _cursorIndexOfScheduledTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "scheduledTime");
         int _cursorIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "location");
         int _cursorIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "city");
         int _cursorIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes");
         int _cursorIndexOfReferenceTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "referenceTime");
         int _cursorIndexOfStartType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startType");
         int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
         int _cursorIndexOfActualStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "actualStartTime");
         int _cursorIndexOfFinishTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "finishTime");
         int _cursorIndexOfGroupInterval = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupInterval");
         int _cursorIndexOfDelayedStart = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "delayed_start");
         int _cursorIndexOfDelayedStartSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "delayed_start_seconds");
         int _cursorIndexOfAccessCode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "accessCode");
         int _cursorIndexOfIsSyncedToServer = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isSyncedToServer");
         int _cursorIndexOfIsControlTraining = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isControlTraining");
         int _cursorIndexOfIsJoinedTraining = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isJoinedTraining");
         int _cursorIndexOfCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coachName");
         int _cursorIndexOfOriginalCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "originalCoachName");
         int _cursorIndexOfCreatedByDevice = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdByDevice");
         int _cursorIndexOfTotalParticipants = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalParticipants");
         int _cursorIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _cursorIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedAt");
         int _cursorIndexOfJudgeName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "judgeName");
         int _cursorIndexOfSecretaryName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "secretaryName");
         list = new ArrayList<>();
         while (statement.step()) {
            long id = statement.getLong(_cursorIndexOfId);
            String serverId = statement.isNull(_cursorIndexOfServerId) ? null : statement.getText(_cursorIndexOfServerId);
            String name = statement.getText(_cursorIndexOfName);
            String type = statement.getText(_cursorIndexOfType);
            int distance = (int) statement.getLong(_cursorIndexOfDistance);
            int laps = (int) statement.getLong(_cursorIndexOfLaps);
            // creationTime is the only Date column that must not be null. A null result here
            // aborts the whole query with IllegalStateException, so one such row fails the entire
            // list instead of being skipped.
            Long creationTimestamp = statement.isNull(_cursorIndexOfCreationTime) ? null : Long.valueOf(statement.getLong(_cursorIndexOfCreationTime));
            Date creationTime = impl.__dateConverter.fromTimestamp(creationTimestamp);
            if (creationTime == null) {
               throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            }
            String scheduledTime = statement.getText(_cursorIndexOfScheduledTime);
            String location = statement.getText(_cursorIndexOfLocation);
            String city = statement.getText(_cursorIndexOfCity);
            String notes = statement.getText(_cursorIndexOfNotes);
            long referenceTime = statement.getLong(_cursorIndexOfReferenceTime);
            String startType = statement.getText(_cursorIndexOfStartType);
            // The status text must be one of the three RaceStatus names. Any other text goes to
            // an IllegalArgumentException inside __RaceStatus_stringToEnum.
            RaceStatus status = impl.__RaceStatus_stringToEnum(statement.getText(_cursorIndexOfStatus));
            // actualStartTime, finishTime, createdAt and updatedAt pass a NULL column through as a
            // null timestamp, and the resulting Date is accepted whatever its value.
            Long actualStartTimestamp = statement.isNull(_cursorIndexOfActualStartTime) ? null : Long.valueOf(statement.getLong(_cursorIndexOfActualStartTime));
            Date actualStartTime = impl.__dateConverter.fromTimestamp(actualStartTimestamp);
            Long finishTimestamp = statement.isNull(_cursorIndexOfFinishTime) ? null : Long.valueOf(statement.getLong(_cursorIndexOfFinishTime));
            Date finishTime = impl.__dateConverter.fromTimestamp(finishTimestamp);
            int groupInterval = (int) statement.getLong(_cursorIndexOfGroupInterval);
            // The four boolean columns are read as integers, and any nonzero value means true.
            boolean delayedStart = (int) statement.getLong(_cursorIndexOfDelayedStart) != 0;
            int delayedStartSeconds = (int) statement.getLong(_cursorIndexOfDelayedStartSeconds);
            String accessCode = statement.getText(_cursorIndexOfAccessCode);
            boolean isSyncedToServer = (int) statement.getLong(_cursorIndexOfIsSyncedToServer) != 0;
            boolean isControlTraining = (int) statement.getLong(_cursorIndexOfIsControlTraining) != 0;
            boolean isJoinedTraining = (int) statement.getLong(_cursorIndexOfIsJoinedTraining) != 0;
            String coachName = statement.getText(_cursorIndexOfCoachName);
            String originalCoachName = statement.getText(_cursorIndexOfOriginalCoachName);
            String createdByDevice = statement.getText(_cursorIndexOfCreatedByDevice);
            int totalParticipants = (int) statement.getLong(_cursorIndexOfTotalParticipants);
            Long createdTimestamp = statement.isNull(_cursorIndexOfCreatedAt) ? null : Long.valueOf(statement.getLong(_cursorIndexOfCreatedAt));
            Date createdAt = impl.__dateConverter.fromTimestamp(createdTimestamp);
            Long updatedTimestamp = statement.isNull(_cursorIndexOfUpdatedAt) ? null : Long.valueOf(statement.getLong(_cursorIndexOfUpdatedAt));
            Date updatedAt = impl.__dateConverter.fromTimestamp(updatedTimestamp);
            String judgeName = statement.getText(_cursorIndexOfJudgeName);
            String secretaryName = statement.getText(_cursorIndexOfSecretaryName);
            // The arguments are positional, and several neighbours share a type, such as location,
            // city and notes. Reordering them would still compile but would put values into the
            // wrong fields.
            list.add(new Race(id, serverId, name, type, distance, laps, creationTime, scheduledTime, location, city,
                    notes, referenceTime, startType, status, actualStartTime, finishTime, groupInterval, delayedStart,
                    delayedStartSeconds, accessCode, isSyncedToServer, isControlTraining, isJoinedTraining, coachName,
                    originalCoachName, createdByDevice, totalParticipants, createdAt, updatedAt, judgeName,
                    secretaryName));
         }
      } finally {
         statement.close();
      }
      return list;
   }

   /**
    * Reads every row of races, with no parameter to bind. It backs the Flow from getAllRaces and
    * runs again whenever that Flow sees the races table change.
    */
   public static List<Race> queryAllRaces(String _sql, RaceDao_Impl impl, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      List<Race> list;
      try {
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _cursorIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
         int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
         int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _cursorIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "distance");
         int _cursorIndexOfLaps = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "laps");
         int _cursorIndexOfCreationTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "creationTime");
         int _cursorIndexOfScheduledTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "scheduledTime");
         int _cursorIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "location");
         int _cursorIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "city");
         int _cursorIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes");
         int _cursorIndexOfReferenceTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "referenceTime");
         int _cursorIndexOfStartType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startType");
         int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
         int _cursorIndexOfActualStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "actualStartTime");
         int _cursorIndexOfFinishTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "finishTime");
         int _cursorIndexOfGroupInterval = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupInterval");
         int _cursorIndexOfDelayedStart = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "delayed_start");
         int _cursorIndexOfDelayedStartSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "delayed_start_seconds");
         int _cursorIndexOfAccessCode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "accessCode");
         int _cursorIndexOfIsSyncedToServer = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isSyncedToServer");
         int _cursorIndexOfIsControlTraining = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isControlTraining");
         int _cursorIndexOfIsJoinedTraining = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isJoinedTraining");
         int _cursorIndexOfCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coachName");
         int _cursorIndexOfOriginalCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "originalCoachName");
         int _cursorIndexOfCreatedByDevice = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdByDevice");
         int _cursorIndexOfTotalParticipants = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalParticipants");
         int _cursorIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _cursorIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedAt");
         int _cursorIndexOfJudgeName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "judgeName");
         int _cursorIndexOfSecretaryName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "secretaryName");
         list = new ArrayList<>();
         while (statement.step()) {
            long id = statement.getLong(_cursorIndexOfId);
            String serverId = statement.isNull(_cursorIndexOfServerId) ? null : statement.getText(_cursorIndexOfServerId);
            String name = statement.getText(_cursorIndexOfName);
            String type = statement.getText(_cursorIndexOfType);
            int distance = (int) statement.getLong(_cursorIndexOfDistance);
            int laps = (int) statement.getLong(_cursorIndexOfLaps);
            Long creationTimestamp = statement.isNull(_cursorIndexOfCreationTime) ? null : Long.valueOf(statement.getLong(_cursorIndexOfCreationTime));
            Date creationTime = impl.__dateConverter.fromTimestamp(creationTimestamp);
            if (creationTime == null) {
               throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            }
            String scheduledTime = statement.getText(_cursorIndexOfScheduledTime);
            String location = statement.getText(_cursorIndexOfLocation);
            String city = statement.getText(_cursorIndexOfCity);
            String notes = statement.getText(_cursorIndexOfNotes);
            long referenceTime = statement.getLong(_cursorIndexOfReferenceTime);
            String startType = statement.getText(_cursorIndexOfStartType);
            // The status text is converted through __RaceStatus_stringToEnum. One row with unknown
            // text throws and fails the whole list.
            RaceStatus status = impl.__RaceStatus_stringToEnum(statement.getText(_cursorIndexOfStatus));
            Long actualStartTimestamp = statement.isNull(_cursorIndexOfActualStartTime) ? null : Long.valueOf(statement.getLong(_cursorIndexOfActualStartTime));
            Date actualStartTime = impl.__dateConverter.fromTimestamp(actualStartTimestamp);
            Long finishTimestamp = statement.isNull(_cursorIndexOfFinishTime) ? null : Long.valueOf(statement.getLong(_cursorIndexOfFinishTime));
            Date finishTime = impl.__dateConverter.fromTimestamp(finishTimestamp);
            int groupInterval = (int) statement.getLong(_cursorIndexOfGroupInterval);
            boolean delayedStart = (int) statement.getLong(_cursorIndexOfDelayedStart) != 0;
            int delayedStartSeconds = (int) statement.getLong(_cursorIndexOfDelayedStartSeconds);
            String accessCode = statement.getText(_cursorIndexOfAccessCode);
            boolean isSyncedToServer = (int) statement.getLong(_cursorIndexOfIsSyncedToServer) != 0;
            boolean isControlTraining = (int) statement.getLong(_cursorIndexOfIsControlTraining) != 0;
            boolean isJoinedTraining = (int) statement.getLong(_cursorIndexOfIsJoinedTraining) != 0;
            String coachName = statement.getText(_cursorIndexOfCoachName);
            String originalCoachName = statement.getText(_cursorIndexOfOriginalCoachName);
            String createdByDevice = statement.getText(_cursorIndexOfCreatedByDevice);
            int totalParticipants = (int) statement.getLong(_cursorIndexOfTotalParticipants);
            Long createdTimestamp = statement.isNull(_cursorIndexOfCreatedAt) ? null : Long.valueOf(statement.getLong(_cursorIndexOfCreatedAt));
            Date createdAt = impl.__dateConverter.fromTimestamp(createdTimestamp);
            Long updatedTimestamp = statement.isNull(_cursorIndexOfUpdatedAt) ? null : Long.valueOf(statement.getLong(_cursorIndexOfUpdatedAt));
            Date updatedAt = impl.__dateConverter.fromTimestamp(updatedTimestamp);
            String judgeName = statement.getText(_cursorIndexOfJudgeName);
            String secretaryName = statement.getText(_cursorIndexOfSecretaryName);
            list.add(new Race(id, serverId, name, type, distance, laps, creationTime, scheduledTime, location, city,
                    notes, referenceTime, startType, status, actualStartTime, finishTime, groupInterval, delayedStart,
                    delayedStartSeconds, accessCode, isSyncedToServer, isControlTraining, isJoinedTraining, coachName,
                    originalCoachName, createdByDevice, totalParticipants, createdAt, updatedAt, judgeName,
                    secretaryName));
         }
      } finally {
         statement.close();
      }
      return list;
   }

   /**
    * Returns the Race with the bound id, or null when no row matches. Unlike queryRaceById, it
    * never throws for a missing row. Only the first row is read, which is enough because the SQL
    * filters on id.
    */
   public static Race queryRaceByIdOnce(String _sql, long raceId, RaceDao_Impl impl, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      Race race;
      try {
         statement.bindLong(1, raceId);
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _cursorIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
         int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
         int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _cursorIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "distance");
         int _cursorIndexOfLaps = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "laps");
         int _cursorIndexOfCreationTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "creationTime");
         int _cursorIndexOfScheduledTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "scheduledTime");
         int _cursorIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "location");
         int _cursorIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "city");
         int _cursorIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes");
         int _cursorIndexOfReferenceTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "referenceTime");
         int _cursorIndexOfStartType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startType");
         int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
         int _cursorIndexOfActualStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "actualStartTime");
         int _cursorIndexOfFinishTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "finishTime");
         int _cursorIndexOfGroupInterval = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupInterval");
         int _cursorIndexOfDelayedStart = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "delayed_start");
         int _cursorIndexOfDelayedStartSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "delayed_start_seconds");
         int _cursorIndexOfAccessCode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "accessCode");
         int _cursorIndexOfIsSyncedToServer = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isSyncedToServer");
         int _cursorIndexOfIsControlTraining = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isControlTraining");
         int _cursorIndexOfIsJoinedTraining = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isJoinedTraining");
         int _cursorIndexOfCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coachName");
         int _cursorIndexOfOriginalCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "originalCoachName");
         int _cursorIndexOfCreatedByDevice = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdByDevice");
         int _cursorIndexOfTotalParticipants = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalParticipants");
         int _cursorIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _cursorIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedAt");
         int _cursorIndexOfJudgeName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "judgeName");
         int _cursorIndexOfSecretaryName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "secretaryName");
         race = null;
         // No matching row yields null
         if (statement.step()) {
            long id = statement.getLong(_cursorIndexOfId);
            String serverId = statement.isNull(_cursorIndexOfServerId) ? null : statement.getText(_cursorIndexOfServerId);
            String name = statement.getText(_cursorIndexOfName);
            String type = statement.getText(_cursorIndexOfType);
            int distance = (int) statement.getLong(_cursorIndexOfDistance);
            int laps = (int) statement.getLong(_cursorIndexOfLaps);
            Long creationTimestamp = statement.isNull(_cursorIndexOfCreationTime) ? null : Long.valueOf(statement.getLong(_cursorIndexOfCreationTime));
            Date creationTime = impl.__dateConverter.fromTimestamp(creationTimestamp);
            if (creationTime == null) {
               throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            }
            String scheduledTime = statement.getText(_cursorIndexOfScheduledTime);
            String location = statement.getText(_cursorIndexOfLocation);
            String city = statement.getText(_cursorIndexOfCity);
            String notes = statement.getText(_cursorIndexOfNotes);
            long referenceTime = statement.getLong(_cursorIndexOfReferenceTime);
            String startType = statement.getText(_cursorIndexOfStartType);
            RaceStatus status = impl.__RaceStatus_stringToEnum(statement.getText(_cursorIndexOfStatus));
            Long actualStartTimestamp = statement.isNull(_cursorIndexOfActualStartTime) ? null : Long.valueOf(statement.getLong(_cursorIndexOfActualStartTime));
            Date actualStartTime = impl.__dateConverter.fromTimestamp(actualStartTimestamp);
            Long finishTimestamp = statement.isNull(_cursorIndexOfFinishTime) ? null : Long.valueOf(statement.getLong(_cursorIndexOfFinishTime));
            Date finishTime = impl.__dateConverter.fromTimestamp(finishTimestamp);
            int groupInterval = (int) statement.getLong(_cursorIndexOfGroupInterval);
            boolean delayedStart = (int) statement.getLong(_cursorIndexOfDelayedStart) != 0;
            int delayedStartSeconds = (int) statement.getLong(_cursorIndexOfDelayedStartSeconds);
            String accessCode = statement.getText(_cursorIndexOfAccessCode);
            boolean isSyncedToServer = (int) statement.getLong(_cursorIndexOfIsSyncedToServer) != 0;
            boolean isControlTraining = (int) statement.getLong(_cursorIndexOfIsControlTraining) != 0;
            boolean isJoinedTraining = (int) statement.getLong(_cursorIndexOfIsJoinedTraining) != 0;
            String coachName = statement.getText(_cursorIndexOfCoachName);
            String originalCoachName = statement.getText(_cursorIndexOfOriginalCoachName);
            String createdByDevice = statement.getText(_cursorIndexOfCreatedByDevice);
            int totalParticipants = (int) statement.getLong(_cursorIndexOfTotalParticipants);
            Long createdTimestamp = statement.isNull(_cursorIndexOfCreatedAt) ? null : Long.valueOf(statement.getLong(_cursorIndexOfCreatedAt));
            Date createdAt = impl.__dateConverter.fromTimestamp(createdTimestamp);
            Long updatedTimestamp = statement.isNull(_cursorIndexOfUpdatedAt) ? null : Long.valueOf(statement.getLong(_cursorIndexOfUpdatedAt));
            Date updatedAt = impl.__dateConverter.fromTimestamp(updatedTimestamp);
            String judgeName = statement.getText(_cursorIndexOfJudgeName);
            String secretaryName = statement.getText(_cursorIndexOfSecretaryName);
            race = new Race(id, serverId, name, type, distance, laps, creationTime, scheduledTime, location, city,
                    notes, referenceTime, startType, status, actualStartTime, finishTime, groupInterval, delayedStart,
                    delayedStartSeconds, accessCode, isSyncedToServer, isControlTraining, isJoinedTraining, coachName,
                    originalCoachName, createdByDevice, totalParticipants, createdAt, updatedAt, judgeName,
                    secretaryName);
         }
      } finally {
         statement.close();
      }
      return race;
   }

   /**
    * Deletes by id through the adapter. Only getId() of the given Race is bound, so its other
    * fields may differ from the stored row. Whatever handle returns is dropped, so deleting a
    * missing race passes silently.
    */
   public static Unit performDelete(RaceDao_Impl impl, Race race, SQLiteConnection connection) {
      impl.__deleteAdapterOfRace.handle(connection, race);
      return Unit.INSTANCE;
   }

   /**
    * Binds the status name, then the converted actualStartTime or NULL, then raceId, matching the
    * three placeholders of the UPDATE in updateRaceStatus. When the converter yields null, the
    * column is set to NULL, clearing any stored start time. finishTime and all other columns stay
    * unchanged.
    */
   public static Unit performUpdateRaceStatus(String _sql, RaceDao_Impl impl, RaceStatus status, Date actualStartTime,
           long raceId, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      try {
         statement.bindText(1, impl.__RaceStatus_enumToString(status));
         Long actualStartTimestamp = impl.__dateConverter.dateToTimestamp(actualStartTime);
         if (actualStartTimestamp == null) {
            statement.bindNull(2);
         } else {
            statement.bindLong(2, actualStartTimestamp);
         }
         statement.bindLong(3, raceId);
         // One step runs the UPDATE. It produces no result rows to read.
         statement.step();
      } finally {
         statement.close();
      }
      return Unit.INSTANCE;
   }

   /**
    * Removes every race_participants row for the race. The race row and its race_groups rows are
    * not named by this statement.
    */
   public static Unit performDeleteParticipantsForRace(String _sql, long raceId, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      try {
         statement.bindLong(1, raceId);
         statement.step();
      } finally {
         statement.close();
      }
      return Unit.INSTANCE;
   }

   /**
    * Maps the race_participants rows of one race. startNumber and groupId stay null where the
    * column is NULL. The mapping is identical to queryAllParticipantsForRace, and only the calling
    * path differs.
    */
   public static List<RaceParticipant> queryAllParticipantsWithGroups(String _sql, long raceId, RaceDao_Impl impl,
           SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      List<RaceParticipant> list;
      try {
         statement.bindLong(1, raceId);
         int _cursorIndexOfRaceId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "raceId");
         int _cursorIndexOfAthleteId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "athleteId");
         int _cursorIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
         int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
         int _cursorIndexOfStartNumber = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startNumber");
         int _cursorIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupId");
         list = new ArrayList<>();
         while (statement.step()) {
            long participantRaceId = statement.getLong(_cursorIndexOfRaceId);
            // athleteId is narrowed to int, matching the int athleteId parameters used by the
            // update and lookup methods.
            int athleteId = (int) statement.getLong(_cursorIndexOfAthleteId);
            String serverId = statement.isNull(_cursorIndexOfServerId) ? null : statement.getText(_cursorIndexOfServerId);
            // Unknown status text throws IllegalArgumentException from
            // __ParticipantStatus_stringToEnum, which fails the whole list.
            ParticipantStatus status = impl.__ParticipantStatus_stringToEnum(statement.getText(_cursorIndexOfStatus));
            Integer startNumber = statement.isNull(_cursorIndexOfStartNumber) ? null : Integer.valueOf((int) statement.getLong(_cursorIndexOfStartNumber));
            Long groupId = statement.isNull(_cursorIndexOfGroupId) ? null : Long.valueOf(statement.getLong(_cursorIndexOfGroupId));
            list.add(new RaceParticipant(participantRaceId, athleteId, serverId, status, startNumber, groupId));
         }
      } finally {
         statement.close();
      }
      return list;
   }

   /**
    * Binds raceId and then groupId, in the order of the SQL placeholders. Rows whose groupId is
    * NULL are never deleted by this call.
    */
   public static Unit performDeleteParticipantsForGroup(String _sql, long raceId, long groupId, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      try {
         statement.bindLong(1, raceId);
         statement.bindLong(2, groupId);
         statement.step();
      } finally {
         statement.close();
      }
      return Unit.INSTANCE;
   }

   /**
    * Parameters follow the SQL: the status text first, then the key pair raceId and athleteId. A
    * pair that matches no participant changes nothing and raises no error.
    */
   public static Unit performUpdateParticipantStatus(String _sql, RaceDao_Impl impl, ParticipantStatus status,
           long raceId, int athleteId, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      try {
         statement.bindText(1, impl.__ParticipantStatus_enumToString(status));
         statement.bindLong(2, raceId);
         statement.bindLong(3, athleteId);
         statement.step();
      } finally {
         statement.close();
      }
      return Unit.INSTANCE;
   }

   /**
    * Reads COUNT(*) from column 0. If step yields no row, the method falls back to 0.
    */
   public static int queryRaceCountOnDate(String _sql, long timestamp, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      try {
         statement.bindLong(1, timestamp);
         return statement.step() ? (int) statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * Runs a fixed COUNT with no parameters and returns 0 if no row comes back.
    */
   public static int queryActiveRacesCount(String _sql, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      try {
         return statement.step() ? (int) statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * Uses the same Athlete mapping and the same SQL as queryParticipantsForRace. It runs once
    * through performSuspending instead of inside a Flow.
    */
   public static List<Athlete> queryParticipantsForRaceOnce(String _sql, long raceId, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      List<Athlete> list;
      try {
         statement.bindLong(1, raceId);
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _cursorIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
         int _cursorIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "firstName");
         int _cursorIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastName");
         int _cursorIndexOfMiddleName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "middleName");
         int _cursorIndexOfBirthYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "birthYear");
         int _cursorIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gender");
         int _cursorIndexOfTeam = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "team");
         int _cursorIndexOfCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coachName");
         int _cursorIndexOfContactInfo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contactInfo");
         int _cursorIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes");
         int _cursorIndexOfIsArchived = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isArchived");
         list = new ArrayList<>();
         while (statement.step()) {
            int id = (int) statement.getLong(_cursorIndexOfId);
            String serverId = statement.isNull(_cursorIndexOfServerId) ? null : statement.getText(_cursorIndexOfServerId);
            String firstName = statement.getText(_cursorIndexOfFirstName);
            String lastName = statement.getText(_cursorIndexOfLastName);
            String middleName = statement.isNull(_cursorIndexOfMiddleName) ? null : statement.getText(_cursorIndexOfMiddleName);
            int birthYear = (int) statement.getLong(_cursorIndexOfBirthYear);
            String gender = statement.isNull(_cursorIndexOfGender) ? null : statement.getText(_cursorIndexOfGender);
            String team = statement.isNull(_cursorIndexOfTeam) ? null : statement.getText(_cursorIndexOfTeam);
            String coachName = statement.getText(_cursorIndexOfCoachName);
            String contactInfo = statement.isNull(_cursorIndexOfContactInfo) ? null : statement.getText(_cursorIndexOfContactInfo);
            String notes = statement.isNull(_cursorIndexOfNotes) ? null : statement.getText(_cursorIndexOfNotes);
            boolean isArchived = (int) statement.getLong(_cursorIndexOfIsArchived) != 0;
            list.add(new Athlete(id, serverId, firstName, lastName, middleName, birthYear, gender, team, coachName,
                    contactInfo, notes, isArchived));
         }
      } finally {
         statement.close();
      }
      return list;
   }

   /**
    * Updates the race_groups row whose id equals group.getId(). Every column is overwritten from
    * the object, so a nullable field left null clears the stored value.
    */
   public static Unit performUpdateGroup(RaceDao_Impl impl, RaceGroup group, SQLiteConnection connection) {
      impl.__updateAdapterOfRaceGroup.handle(connection, group);
      return Unit.INSTANCE;
   }

   /**
    * Backs the Flow from getAllParticipantsForRace and runs again each time race_participants
    * changes.
    */
   public static List<RaceParticipant> queryAllParticipantsForRace(String _sql, long raceId, RaceDao_Impl impl,
           SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      List<RaceParticipant> list;
      try {
         statement.bindLong(1, raceId);
         int _cursorIndexOfRaceId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "raceId");
         int _cursorIndexOfAthleteId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "athleteId");
         int _cursorIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
         int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
         int _cursorIndexOfStartNumber = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startNumber");
         int _cursorIndexOfGroupId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupId");
         list = new ArrayList<>();
         while (statement.step()) {
            long participantRaceId = statement.getLong(_cursorIndexOfRaceId);
            int athleteId = (int) statement.getLong(_cursorIndexOfAthleteId);
            String serverId = statement.isNull(_cursorIndexOfServerId) ? null : statement.getText(_cursorIndexOfServerId);
            ParticipantStatus status = impl.__ParticipantStatus_stringToEnum(statement.getText(_cursorIndexOfStatus));
            Integer startNumber = statement.isNull(_cursorIndexOfStartNumber) ? null : Integer.valueOf((int) statement.getLong(_cursorIndexOfStartNumber));
            Long groupId = statement.isNull(_cursorIndexOfGroupId) ? null : Long.valueOf(statement.getLong(_cursorIndexOfGroupId));
            list.add(new RaceParticipant(participantRaceId, athleteId, serverId, status, startNumber, groupId));
         }
      } finally {
         statement.close();
      }
      return list;
   }

   /**
    * Deletes only the race_groups row. Participant rows whose groupId holds that id are not named
    * by this statement; deleteParticipantsForGroup removes them.
    */
   public static Unit performDeleteGroup(RaceDao_Impl impl, RaceGroup group, SQLiteConnection connection) {
      impl.__deleteAdapterOfRaceGroup.handle(connection, group);
      return Unit.INSTANCE;
   }

   /**
    * A race with no participant rows forms no group under GROUP BY. Such a race is absent from the
    * list rather than present with a count of 0.
    */
   public static List<RaceParticipantCount> queryParticipantCountsForAllRaces(String _sql, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      List<RaceParticipantCount> list;
      try {
         list = new ArrayList<>();
         // Columns by position: raceId, cnt
         while (statement.step()) {
            long raceId = statement.getLong(0);
            int count = (int) statement.getLong(1);
            list.add(new RaceParticipantCount(raceId, count));
         }
      } finally {
         statement.close();
      }
      return list;
   }

   /**
    * Returns the row id that insertAndReturnId reports for the written row. For a Race with id 0,
    * the id column was inserted as NULL, and the value returned is the id the database gave the
    * new row.
    */
   public static long performInsert(RaceDao_Impl impl, Race race, SQLiteConnection connection) {
      return impl.__insertAdapterOfRace.insertAndReturnId(connection, race);
   }

   /**
    * Runs DELETE FROM races with no parameters. The SQL names only the races table.
    */
   public static Unit performDeleteAllRaces(String _sql, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      try {
         statement.step();
      } finally {
         statement.close();
      }
      return Unit.INSTANCE;
   }

   /**
    * Rows arrive ordered by orderIndex. Every column except id, raceId, name and orderIndex may be
    * NULL and comes back as a null Integer or String.
    */
   public static List<RaceGroup> queryGroupsForRace(String _sql, long raceId, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      List<RaceGroup> list;
      try {
         statement.bindLong(1, raceId);
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _cursorIndexOfRaceId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "raceId");
         int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
         int _cursorIndexOfOrderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "orderIndex");
         int _cursorIndexOfStartNumberFrom = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startNumberFrom");
         int _cursorIndexOfBirthYearFrom = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "birthYearFrom");
         int _cursorIndexOfBirthYearTo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "birthYearTo");
         int _cursorIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gender");
         int _cursorIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "distance");
         int _cursorIndexOfLaps = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "laps");
         int _cursorIndexOfIntervalBetweenAthletes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "intervalBetweenAthletes");
         list = new ArrayList<>();
         while (statement.step()) {
            long id = statement.getLong(_cursorIndexOfId);
            long groupRaceId = statement.getLong(_cursorIndexOfRaceId);
            String name = statement.getText(_cursorIndexOfName);
            // orderIndex is narrowed to int. Two groups with the same orderIndex keep whatever
            // relative order SQLite returns.
            int orderIndex = (int) statement.getLong(_cursorIndexOfOrderIndex);
            Integer startNumberFrom = statement.isNull(_cursorIndexOfStartNumberFrom) ? null : Integer.valueOf((int) statement.getLong(_cursorIndexOfStartNumberFrom));
            Integer birthYearFrom = statement.isNull(_cursorIndexOfBirthYearFrom) ? null : Integer.valueOf((int) statement.getLong(_cursorIndexOfBirthYearFrom));
            Integer birthYearTo = statement.isNull(_cursorIndexOfBirthYearTo) ? null : Integer.valueOf((int) statement.getLong(_cursorIndexOfBirthYearTo));
            String gender = statement.isNull(_cursorIndexOfGender) ? null : statement.getText(_cursorIndexOfGender);
            Integer distance = statement.isNull(_cursorIndexOfDistance) ? null : Integer.valueOf((int) statement.getLong(_cursorIndexOfDistance));
            Integer laps = statement.isNull(_cursorIndexOfLaps) ? null : Integer.valueOf((int) statement.getLong(_cursorIndexOfLaps));
            Integer intervalBetweenAthletes = statement.isNull(_cursorIndexOfIntervalBetweenAthletes) ? null : Integer.valueOf((int) statement.getLong(_cursorIndexOfIntervalBetweenAthletes));
            list.add(new RaceGroup(id, groupRaceId, name, orderIndex, startNumberFrom, birthYearFrom, birthYearTo,
                    gender, distance, laps, intervalBetweenAthletes));
         }
      } finally {
         statement.close();
      }
      return list;
   }

   /**
    * Has the same body as performUpdateRace. Both pass the whole Race to the update adapter, which
    * rewrites all 31 columns.
    */
   public static Unit performUpdate(RaceDao_Impl impl, Race race, SQLiteConnection connection) {
      impl.__updateAdapterOfRace.handle(connection, race);
      return Unit.INSTANCE;
   }

   /**
    * The list is raw. Each element must be a RaceParticipant, because the adapter casts every
    * element in bind, and any other type throws ClassCastException there.
    */
   public static Unit performInsertParticipants(RaceDao_Impl impl, List participants, SQLiteConnection connection) {
      impl.__insertAdapterOfRaceParticipant.insert(connection, participants);
      return Unit.INSTANCE;
   }

   /**
    * Binds a plain int, so this path always stores a number. A NULL startNumber can only be
    * written through the participant insert adapter.
    */
   public static Unit performUpdateParticipantStartNumber(String _sql, int startNumber, long raceId, int athleteId,
           SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      try {
         statement.bindLong(1, startNumber);
         statement.bindLong(2, raceId);
         statement.bindLong(3, athleteId);
         statement.step();
      } finally {
         statement.close();
      }
      return Unit.INSTANCE;
   }

   /**
    * Removes the race_groups rows of one race. Participant rows keep their groupId values, because
    * this SQL names only race_groups.
    */
   public static Unit performDeleteGroupsForRace(String _sql, long raceId, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      try {
         statement.bindLong(1, raceId);
         statement.step();
      } finally {
         statement.close();
      }
      return Unit.INSTANCE;
   }

   /**
    * A group with id 0 is inserted with a NULL id through nullif in RaceGroupInsertAdapter. The
    * returned value is the id of the row written.
    */
   public static long performInsertGroup(RaceDao_Impl impl, RaceGroup group, SQLiteConnection connection) {
      return impl.__insertAdapterOfRaceGroup.insertAndReturnId(connection, group);
   }

   /**
    * Only raceId and athleteId of the passed participant are bound. Its status, startNumber and
    * groupId play no part in choosing the row.
    */
   public static Unit performDeleteParticipant(RaceDao_Impl impl, RaceParticipant participant, SQLiteConnection connection) {
      impl.__deleteAdapterOfRaceParticipant.handle(connection, participant);
      return Unit.INSTANCE;
   }

   /**
    * The status is converted to its name before binding, so REGISTERED selects rows whose status
    * text is REGISTERED. Parameter 1 is raceId and parameter 2 is the status, as in the SQL.
    */
   public static List<Athlete> queryParticipantsByStatus(String _sql, long raceId, RaceDao_Impl impl,
           ParticipantStatus status, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      List<Athlete> list;
      try {
         statement.bindLong(1, raceId);
         statement.bindText(2, impl.__ParticipantStatus_enumToString(status));
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _cursorIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
         int _cursorIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "firstName");
         int _cursorIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastName");
         int _cursorIndexOfMiddleName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "middleName");
         int _cursorIndexOfBirthYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "birthYear");
         int _cursorIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gender");
         int _cursorIndexOfTeam = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "team");
         int _cursorIndexOfCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coachName");
         int _cursorIndexOfContactInfo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contactInfo");
         int _cursorIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes");
         int _cursorIndexOfIsArchived = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isArchived");
         list = new ArrayList<>();
         while (statement.step()) {
            int id = (int) statement.getLong(_cursorIndexOfId);
            String serverId = statement.isNull(_cursorIndexOfServerId) ? null : statement.getText(_cursorIndexOfServerId);
            String firstName = statement.getText(_cursorIndexOfFirstName);
            String lastName = statement.getText(_cursorIndexOfLastName);
            String middleName = statement.isNull(_cursorIndexOfMiddleName) ? null : statement.getText(_cursorIndexOfMiddleName);
            int birthYear = (int) statement.getLong(_cursorIndexOfBirthYear);
            String gender = statement.isNull(_cursorIndexOfGender) ? null : statement.getText(_cursorIndexOfGender);
            String team = statement.isNull(_cursorIndexOfTeam) ? null : statement.getText(_cursorIndexOfTeam);
            String coachName = statement.getText(_cursorIndexOfCoachName);
            String contactInfo = statement.isNull(_cursorIndexOfContactInfo) ? null : statement.getText(_cursorIndexOfContactInfo);
            String notes = statement.isNull(_cursorIndexOfNotes) ? null : statement.getText(_cursorIndexOfNotes);
            boolean isArchived = (int) statement.getLong(_cursorIndexOfIsArchived) != 0;
            list.add(new Athlete(id, serverId, firstName, lastName, middleName, birthYear, gender, team, coachName,
                    contactInfo, notes, isArchived));
         }
      } finally {
         statement.close();
      }
      return list;
   }

   public static Unit performUpdateRace(RaceDao_Impl impl, Race race, SQLiteConnection connection) {
      impl.__updateAdapterOfRace.handle(connection, race);
      return Unit.INSTANCE;
   }

   /**
    * Counts the races whose status text is FINISHED, returning 0 if no row comes back.
    */
   public static int queryFinishedRacesCount(String _sql, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      try {
         return statement.step() ? (int) statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * Returns the number of matching participant rows rather than a boolean. The caller receives
    * the raw count, where 0 means the athlete has no entry in that race.
    */
   public static int queryIsAthleteInRace(String _sql, long raceId, int athleteId, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      try {
         statement.bindLong(1, raceId);
         statement.bindLong(2, athleteId);
         return statement.step() ? (int) statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * Binds raceId and then groupId. Only participants whose groupId equals the bound value are
    * joined, so athletes in no group are never returned.
    */
   public static List<Athlete> queryParticipantsForGroup(String _sql, long raceId, long groupId, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      List<Athlete> list;
      try {
         statement.bindLong(1, raceId);
         statement.bindLong(2, groupId);
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _cursorIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
         int _cursorIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "firstName");
         int _cursorIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastName");
         int _cursorIndexOfMiddleName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "middleName");
         int _cursorIndexOfBirthYear = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "birthYear");
         int _cursorIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gender");
         int _cursorIndexOfTeam = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "team");
         int _cursorIndexOfCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coachName");
         int _cursorIndexOfContactInfo = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contactInfo");
         int _cursorIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes");
         int _cursorIndexOfIsArchived = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isArchived");
         list = new ArrayList<>();
         while (statement.step()) {
            int id = (int) statement.getLong(_cursorIndexOfId);
            String serverId = statement.isNull(_cursorIndexOfServerId) ? null : statement.getText(_cursorIndexOfServerId);
            String firstName = statement.getText(_cursorIndexOfFirstName);
            String lastName = statement.getText(_cursorIndexOfLastName);
            String middleName = statement.isNull(_cursorIndexOfMiddleName) ? null : statement.getText(_cursorIndexOfMiddleName);
            int birthYear = (int) statement.getLong(_cursorIndexOfBirthYear);
            String gender = statement.isNull(_cursorIndexOfGender) ? null : statement.getText(_cursorIndexOfGender);
            String team = statement.isNull(_cursorIndexOfTeam) ? null : statement.getText(_cursorIndexOfTeam);
            String coachName = statement.getText(_cursorIndexOfCoachName);
            String contactInfo = statement.isNull(_cursorIndexOfContactInfo) ? null : statement.getText(_cursorIndexOfContactInfo);
            String notes = statement.isNull(_cursorIndexOfNotes) ? null : statement.getText(_cursorIndexOfNotes);
            boolean isArchived = (int) statement.getLong(_cursorIndexOfIsArchived) != 0;
            list.add(new Athlete(id, serverId, firstName, lastName, middleName, birthYear, gender, team, coachName,
                    contactInfo, notes, isArchived));
         }
      } finally {
         statement.close();
      }
      return list;
   }

   /**
    * Hands a single participant to the insert adapter. A conflicting stored row is replaced under
    * OR REPLACE.
    */
   public static Unit performInsertParticipant(RaceDao_Impl impl, RaceParticipant participant, SQLiteConnection connection) {
      impl.__insertAdapterOfRaceParticipant.insert(connection, participant);
      return Unit.INSTANCE;
   }

   /**
    * Unlike queryRaceByIdOnce, an empty result throws IllegalStateException. getRaceById runs this
    * inside a Flow, so a missing race makes the exception propagate to whoever collects that Flow.
    */
   public static Race queryRaceById(String _sql, long raceId, RaceDao_Impl impl, SQLiteConnection connection) {
      SQLiteStatement statement = connection.prepare(_sql);
      try {
         statement.bindLong(1, raceId);
         int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
         int _cursorIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId");
         int _cursorIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
         int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
         int _cursorIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "distance");
         int _cursorIndexOfLaps = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "laps");
         int _cursorIndexOfCreationTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "creationTime");
         int _cursorIndexOfScheduledTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "scheduledTime");
         int _cursorIndexOfLocation = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "location");
         int _cursorIndexOfCity = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "city");
         int _cursorIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes");
         int _cursorIndexOfReferenceTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "referenceTime");
         int _cursorIndexOfStartType = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "startType");
         int _cursorIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
         int _cursorIndexOfActualStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "actualStartTime");
         int _cursorIndexOfFinishTime = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "finishTime");
         int _cursorIndexOfGroupInterval = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupInterval");
         int _cursorIndexOfDelayedStart = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "delayed_start");
         int _cursorIndexOfDelayedStartSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "delayed_start_seconds");
         int _cursorIndexOfAccessCode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "accessCode");
         int _cursorIndexOfIsSyncedToServer = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isSyncedToServer");
         int _cursorIndexOfIsControlTraining = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isControlTraining");
         int _cursorIndexOfIsJoinedTraining = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isJoinedTraining");
         int _cursorIndexOfCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coachName");
         int _cursorIndexOfOriginalCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "originalCoachName");
         int _cursorIndexOfCreatedByDevice = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdByDevice");
         int _cursorIndexOfTotalParticipants = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "totalParticipants");
         int _cursorIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "createdAt");
         int _cursorIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updatedAt");
         int _cursorIndexOfJudgeName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "judgeName");
         int _cursorIndexOfSecretaryName = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "secretaryName");
         if (!statement.step()) {
            throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.meltato.`data`.Race'.");
         }
         long id = statement.getLong(_cursorIndexOfId);
         String serverId = statement.isNull(_cursorIndexOfServerId) ? null : statement.getText(_cursorIndexOfServerId);
         String name = statement.getText(_cursorIndexOfName);
         String type = statement.getText(_cursorIndexOfType);
         int distance = (int) statement.getLong(_cursorIndexOfDistance);
         int laps = (int) statement.getLong(_cursorIndexOfLaps);
         Long creationTimestamp = statement.isNull(_cursorIndexOfCreationTime) ? null : Long.valueOf(statement.getLong(_cursorIndexOfCreationTime));
         Date creationTime = impl.__dateConverter.fromTimestamp(creationTimestamp);
         if (creationTime == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
         }
         String scheduledTime = statement.getText(_cursorIndexOfScheduledTime);
         String location = statement.getText(_cursorIndexOfLocation);
         String city = statement.getText(_cursorIndexOfCity);
         String notes = statement.getText(_cursorIndexOfNotes);
         long referenceTime = statement.getLong(_cursorIndexOfReferenceTime);
         String startType = statement.getText(_cursorIndexOfStartType);
         RaceStatus status = impl.__RaceStatus_stringToEnum(statement.getText(_cursorIndexOfStatus));
         Long actualStartTimestamp = statement.isNull(_cursorIndexOfActualStartTime) ? null : Long.valueOf(statement.getLong(_cursorIndexOfActualStartTime));
         Date actualStartTime = impl.__dateConverter.fromTimestamp(actualStartTimestamp);
         Long finishTimestamp = statement.isNull(_cursorIndexOfFinishTime) ? null : Long.valueOf(statement.getLong(_cursorIndexOfFinishTime));
         Date finishTime = impl.__dateConverter.fromTimestamp(finishTimestamp);
         int groupInterval = (int) statement.getLong(_cursorIndexOfGroupInterval);
         boolean delayedStart = (int) statement.getLong(_cursorIndexOfDelayedStart) != 0;
         int delayedStartSeconds = (int) statement.getLong(_cursorIndexOfDelayedStartSeconds);
         String accessCode = statement.getText(_cursorIndexOfAccessCode);
         boolean isSyncedToServer = (int) statement.getLong(_cursorIndexOfIsSyncedToServer) != 0;
         boolean isControlTraining = (int) statement.getLong(_cursorIndexOfIsControlTraining) != 0;
         boolean isJoinedTraining = (int) statement.getLong(_cursorIndexOfIsJoinedTraining) != 0;
         String coachName = statement.getText(_cursorIndexOfCoachName);
         String originalCoachName = statement.getText(_cursorIndexOfOriginalCoachName);
         String createdByDevice = statement.getText(_cursorIndexOfCreatedByDevice);
         int totalParticipants = (int) statement.getLong(_cursorIndexOfTotalParticipants);
         Long createdTimestamp = statement.isNull(_cursorIndexOfCreatedAt) ? null : Long.valueOf(statement.getLong(_cursorIndexOfCreatedAt));
         Date createdAt = impl.__dateConverter.fromTimestamp(createdTimestamp);
         Long updatedTimestamp = statement.isNull(_cursorIndexOfUpdatedAt) ? null : Long.valueOf(statement.getLong(_cursorIndexOfUpdatedAt));
         Date updatedAt = impl.__dateConverter.fromTimestamp(updatedTimestamp);
         String judgeName = statement.getText(_cursorIndexOfJudgeName);
         String secretaryName = statement.getText(_cursorIndexOfSecretaryName);
         return new Race(id, serverId, name, type, distance, laps, creationTime, scheduledTime, location, city,
                 notes, referenceTime, startType, status, actualStartTime, finishTime, groupInterval, delayedStart,
                 delayedStartSeconds, accessCode, isSyncedToServer, isControlTraining, isJoinedTraining, coachName,
                 originalCoachName, createdByDevice, totalParticipants, createdAt, updatedAt, judgeName,
                 secretaryName);
      } finally {
         statement.close();
      }
   }

   /**
    * The Flow runs queryAllRaces and runs it again when Room reports a change to races. The false
    * argument keeps each run outside a transaction.
    */
   @Override
   public Flow getAllRaces() {
      String _sql = "SELECT * FROM races ORDER BY creationTime DESC";
      return FlowUtil.createFlow(this.__db, false, new String[]{"races"}, connection -> queryAllRaces(_sql, this, connection));
   }

   /**
    * The arguments true and false ask performSuspending for a read-only connection and no
    * transaction. The Race, or null when no row matches, comes back through the continuation.
    */
   @Override
   public Object getRaceByIdOnce(long raceId, Continuation $completion) {
      String _sql = "SELECT * FROM races WHERE id = ?";
      return DBUtil.performSuspending(this.__db, true, false, connection -> queryRaceByIdOnce(_sql, raceId, this, connection), $completion);
   }

   @Override
   public Object getRaceCountOnDate(long timestamp, Continuation $completion) {
      // Both sides use integer division by the same divisor, so two values match when they fall in
      // the same whole block. For example, a stored creationTime of 86400000 and a bound 172799999
      // both give 1 and are counted. A stored 172800000 gives 2 and is not counted.
      String _sql = "SELECT COUNT(*) FROM races WHERE creationTime / 86400000 = ? / 86400000";
      return DBUtil.performSuspending(this.__db, true, false, connection -> queryRaceCountOnDate(_sql, timestamp, connection), $completion);
   }

   @Override
   public Object getActiveRacesCount(Continuation $completion) {
      // These literals must equal the names written by __RaceStatus_enumToString. If a constant
      // were renamed, its rows would stop being counted here.
      String _sql = "SELECT COUNT(*) FROM races WHERE status IN ('STAGING', 'IN_PROGRESS')";
      return DBUtil.performSuspending(this.__db, true, false, connection -> queryActiveRacesCount(_sql, connection), $completion);
   }

   @Override
   public Object getFinishedRacesCount(Continuation $completion) {
      String _sql = "SELECT COUNT(*) FROM races WHERE status = 'FINISHED'";
      return DBUtil.performSuspending(this.__db, true, false, connection -> queryFinishedRacesCount(_sql, connection), $completion);
   }

   /**
    * Watches only the races table. Because queryRaceById throws on an empty result, the Flow fails
    * when the id matches no row.
    */
   @Override
   public Flow getRaceById(long raceId) {
      String _sql = "SELECT * FROM races WHERE id = ?";
      return FlowUtil.createFlow(this.__db, false, new String[]{"races"}, connection -> queryRaceById(_sql, raceId, this, connection));
   }

   /**
    * Watches only race_participants, so changes to races or athletes do not re-run this query.
    */
   @Override
   public Flow getAllParticipantsForRace(long raceId) {
      String _sql = "SELECT * FROM race_participants WHERE raceId = ?";
      return FlowUtil.createFlow(this.__db, false, new String[]{"race_participants"}, connection -> queryAllParticipantsForRace(_sql, raceId, this, connection));
   }

   /**
    * Re-runs whenever race_groups changes, and emits the groups of the race sorted by orderIndex.
    */
   @Override
   public Flow getGroupsForRace(long raceId) {
      String _sql = "SELECT * FROM race_groups WHERE raceId = ? ORDER BY orderIndex";
      return FlowUtil.createFlow(this.__db, false, new String[]{"race_groups"}, connection -> queryGroupsForRace(_sql, raceId, connection));
   }

   @Override
   public Flow getParticipantsForRace(long raceId) {
      // Only a.* is selected, so a participant's status, startNumber and groupId are not in the
      // result. The join yields one Athlete for each matching race_participants row.
      String _sql = "\n        SELECT a.* FROM athletes a\n        INNER JOIN race_participants rp ON a.id = rp.athleteId\n        WHERE rp.raceId = ?\n    ";
      // The join reads both tables, so both are watched. An edit to an athlete row re-emits the
      // list, just as adding a participant does.
      return FlowUtil.createFlow(this.__db, false, new String[]{"athletes", "race_participants"}, connection -> queryParticipantsForRace(_sql, raceId, connection));
   }

   @Override
   public Object getRecentRaces(int limit, Continuation $completion) {
      String _sql = "SELECT * FROM races ORDER BY creationTime DESC LIMIT ?";
      // Runs once on a read-only connection outside a transaction. The result list is not observed
      // afterwards.
      return DBUtil.performSuspending(this.__db, true, false, connection -> queryRecentRaces(_sql, limit, this, connection), $completion);
   }

   @Override
   public Flow getParticipantsByStatus(long raceId, ParticipantStatus status) {
      // Filters on the participant's status text as well as raceId. The Flow watches both joined
      // tables, so a status change made through updateParticipantStatus re-emits the list.
      String _sql = "\n        SELECT a.* FROM athletes a\n        INNER JOIN race_participants rp ON a.id = rp.athleteId\n        WHERE rp.raceId = ? AND rp.status = ?\n    ";
      return FlowUtil.createFlow(this.__db, false, new String[]{"athletes", "race_participants"}, connection -> queryParticipantsByStatus(_sql, raceId, this, status, connection));
   }

   @Override
   public Object getParticipantsForRaceOnce(long raceId, Continuation $completion) {
      String _sql = "\n        SELECT a.* FROM athletes a\n        INNER JOIN race_participants rp ON a.id = rp.athleteId\n        WHERE rp.raceId = ?\n    ";
      // Uses the same SQL as getParticipantsForRace but returns a single list instead of a Flow.
      return DBUtil.performSuspending(this.__db, true, false, connection -> queryParticipantsForRaceOnce(_sql, raceId, connection), $completion);
   }

   @Override
   public Object isAthleteInRace(long raceId, int athleteId, Continuation $completion) {
      String _sql = "SELECT COUNT(*) FROM race_participants WHERE raceId = ? AND athleteId = ?";
      // The COUNT result is returned through the continuation as an int, with no conversion to a
      // boolean.
      return DBUtil.performSuspending(this.__db, true, false, connection -> queryIsAthleteInRace(_sql, raceId, athleteId, connection), $completion);
   }

   /**
    * Writes run with false and true, meaning a writable connection inside a transaction. The long
    * id from performInsert is passed back unchanged, unlike the Unit-returning writes below.
    */
   @Override
   public Object insert(Race race, Continuation $completion) {
      return DBUtil.performSuspending(this.__db, false, true, connection -> performInsert(this, race, connection), $completion);
   }

   @Override
   public Object insertParticipant(RaceParticipant participant, Continuation $completion) {
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performInsertParticipant(this, participant, connection), $completion);
      // The result is passed on only when it is the COROUTINE_SUSPENDED object; any other result is
      // replaced by Unit.INSTANCE.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object insertParticipants(List<RaceParticipant> participants, Continuation<? super Unit> $completion) {
      // All elements are written within the one transaction that performSuspending opens. An
      // exception part-way through rolls back the earlier inserts of this call.
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performInsertParticipants(this, participants, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object insertGroup(RaceGroup group, Continuation $completion) {
      // Returns the id of the new race_groups row in the same way insert() does for races.
      return DBUtil.performSuspending(this.__db, false, true, connection -> performInsertGroup(this, group, connection), $completion);
   }

   @Override
   public Object update(Race race, Continuation $completion) {
      // Rewrites all 31 columns of the race with the matching id, inside a transaction. The row
      // count from the adapter is not returned.
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performUpdate(this, race, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object updateRace(Race race, Continuation $completion) {
      // Has the same effect as update(). Both reach __updateAdapterOfRace with the whole Race.
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performUpdateRace(this, race, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object updateRaceStatus(long raceId, RaceStatus status, Date actualStartTime, Continuation $completion) {
      // Changes only status and actualStartTime of one race. Every other column, finishTime
      // included, keeps its stored value.
      String _sql = "UPDATE races SET status = ?, actualStartTime = ? WHERE id = ?";
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performUpdateRaceStatus(_sql, this, status, actualStartTime, raceId, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object updateParticipantStatus(long raceId, int athleteId, ParticipantStatus status, Continuation $completion) {
      // Changes only the status column of the single participant row identified by raceId and
      // athleteId.
      String _sql = "UPDATE race_participants SET status = ? WHERE raceId = ? AND athleteId = ?";
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performUpdateParticipantStatus(_sql, this, status, raceId, athleteId, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object updateParticipantStartNumber(long raceId, int athleteId, int startNumber, Continuation $completion) {
      // The lambda passes startNumber before raceId and athleteId because the SQL sets startNumber
      // at the first placeholder.
      String _sql = "UPDATE race_participants SET startNumber = ? WHERE raceId = ? AND athleteId = ?";
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performUpdateParticipantStartNumber(_sql, startNumber, raceId, athleteId, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object delete(Race race, Continuation $completion) {
      // Deletes the races row whose id equals race.getId(). The SQL run names only races.
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performDelete(this, race, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object deleteParticipant(RaceParticipant participant, Continuation $completion) {
      // Removes one participant row by its raceId and athleteId pair.
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performDeleteParticipant(this, participant, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object deleteGroup(RaceGroup group, Continuation $completion) {
      // Removes one race_groups row by id. Participants that point at the group through groupId
      // are not named by this delete.
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performDeleteGroup(this, group, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object updateGroup(RaceGroup group, Continuation $completion) {
      // Overwrites every column of the stored group with the object's fields, including nulls.
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performUpdateGroup(this, group, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object getAllParticipantsWithGroups(long raceId, Continuation $completion) {
      String _sql = "SELECT * FROM race_participants WHERE raceId = ?";
      // Runs the same statement as getAllParticipantsForRace, but through DBUtil.performSuspending.
      return DBUtil.performSuspending(this.__db, true, false, connection -> queryAllParticipantsWithGroups(_sql, raceId, this, connection), $completion);
   }

   @Override
   public Object getParticipantsForGroup(long raceId, long groupId, Continuation $completion) {
      String _sql = "\n        SELECT a.* FROM athletes a\n        INNER JOIN race_participants rp ON a.id = rp.athleteId\n        WHERE rp.raceId = ? AND rp.groupId = ?\n    ";
      // The join filters on both raceId and groupId. It runs once on a read-only connection.
      return DBUtil.performSuspending(this.__db, true, false, connection -> queryParticipantsForGroup(_sql, raceId, groupId, connection), $completion);
   }

   @Override
   public Object getParticipantCountsForAllRaces(Continuation $completion) {
      String _sql = "SELECT raceId, COUNT(*) as cnt FROM race_participants GROUP BY raceId";
      // The columns are read by position 0 and 1, so the SELECT must keep raceId first and the
      // count second.
      return DBUtil.performSuspending(this.__db, true, false, connection -> queryParticipantCountsForAllRaces(_sql, connection), $completion);
   }

   @Override
   public Object deleteAllRaces(Continuation $completion) {
      String _sql = "DELETE FROM races";
      // Deletes every races row inside one transaction. No parameter is bound.
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performDeleteAllRaces(_sql, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object deleteParticipantsForRace(long raceId, Continuation $completion) {
      // Runs inside a transaction and removes every participant of the race in one statement.
      String _sql = "DELETE FROM race_participants WHERE raceId = ?";
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performDeleteParticipantsForRace(_sql, raceId, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object deleteGroupsForRace(long raceId, Continuation $completion) {
      // Removes all groups of the race in one statement. Participant groupId values are left as
      // they are.
      String _sql = "DELETE FROM race_groups WHERE raceId = ?";
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performDeleteGroupsForRace(_sql, raceId, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   @Override
   public Object deleteParticipantsForGroup(long raceId, long groupId, Continuation $completion) {
      // Removes only the participants of one race whose groupId equals the bound group.
      // Participants of the same group id under another race stay.
      String _sql = "DELETE FROM race_participants WHERE raceId = ? AND groupId = ?";
      Object result = DBUtil.performSuspending(this.__db, false, true, connection -> performDeleteParticipantsForGroup(_sql, raceId, groupId, connection), $completion);
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }

   /**
    * Maps each RaceStatus constant to its name. A null value throws NullPointerException from the
    * switch. A constant added to RaceStatus without a case here throws
    * NoWhenBranchMatchedException the first time it is bound.
    */
   private final String __RaceStatus_enumToString(RaceStatus _value) {
      switch (_value) {
         case STAGING:
            return "STAGING";
         case IN_PROGRESS:
            return "IN_PROGRESS";
         case FINISHED:
            return "FINISHED";
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Maps each ParticipantStatus constant to its name, with the same rules as the RaceStatus
    * converter: null throws NullPointerException, and a constant without a case throws
    * NoWhenBranchMatchedException.
    */
   private final String __ParticipantStatus_enumToString(ParticipantStatus _value) {
      switch (_value) {
         case REGISTERED:
            return "REGISTERED";
         case DNS:
            return "DNS";
         case DNF:
            return "DNF";
         case DSQ:
            return "DSQ";
         case FINISHED:
            return "FINISHED";
         default:
            throw new NoWhenBranchMatchedException();
      }
   }

   /**
    * Switches on value.hashCode() first and then confirms with equals. A different string that
    * shares a hash therefore leaves the switch and reaches the exception below. A null value
    * throws NullPointerException at hashCode().
    */
   private final RaceStatus __RaceStatus_stringToEnum(String value) {
      switch (value.hashCode()) {
         case -1179540453:
            if (value.equals("STAGING")) {
               return RaceStatus.STAGING;
            }
            // Each break leaves the switch after a failed equals check, so the code falls through
            // to the exception instead of trying another constant.
            break;
         case -604548089:
            if (value.equals("IN_PROGRESS")) {
               return RaceStatus.IN_PROGRESS;
            }
            break;
         case 108966002:
            if (value.equals("FINISHED")) {
               return RaceStatus.FINISHED;
            }
      }

      // Any text other than the three names reaches the IllegalArgumentException with that text in
      // the message.
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
   }

   /**
    * Matches the exact stored text, case included, so dnf does not match DNF. A null value makes
    * the string switch throw NullPointerException.
    */
   private final ParticipantStatus __ParticipantStatus_stringToEnum(String value) {
      switch (value) {
         case "REGISTERED":
            return ParticipantStatus.REGISTERED;
         case "DNF":
            return ParticipantStatus.DNF;
         case "DNS":
            return ParticipantStatus.DNS;
         case "DSQ":
            return ParticipantStatus.DSQ;
         case "FINISHED":
            return ParticipantStatus.FINISHED;
         default:
            break;
      }

      // Unknown text reaches the IllegalArgumentException with the offending value in the message.
      throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(value));
   }

   /**
    * Companion holder for the static getRequiredConverters query.
    */
   public static final class Companion {
      private Companion() {
      }

      /**
       * Reports no type converters that must be supplied from outside. The DateConverter used by
       * this DAO is created in the constructor.
       */
      public final List<KClass<?>> getRequiredConverters() {
         return CollectionsKt.emptyList();
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
