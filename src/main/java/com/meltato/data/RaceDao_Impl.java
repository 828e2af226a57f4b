package com.meltato.data;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.asg;
import unnamed.d5c;
import unnamed.dhb;
import unnamed.ele;
import unnamed.f9e;
import unnamed.ka0;
import unnamed.l1j;
import unnamed.lug;
import unnamed.mxb;
import unnamed.nsc;
import unnamed.osc;
import unnamed.oug;
import unnamed.pug;
import unnamed.rge;
import unnamed.ubd;
import unnamed.wta;
import unnamed.x9d;

@StabilityInferred(parameters = 0)
public final class RaceDao_Impl implements RaceDao {
   private final asg __db;
   /**
    * One converter instance serves every Date column on both the write and the read paths. The
    * stored value must therefore round-trip through dateToTimestamp and fromTimestamp.
    */
   private final DateConverter __dateConverter;
   private final osc __insertAdapterOfRace;
   private final osc __insertAdapterOfRaceParticipant;
   private final osc __insertAdapterOfRaceGroup;
   private final nsc __deleteAdapterOfRace;
   private final nsc __deleteAdapterOfRaceParticipant;
   private final nsc __deleteAdapterOfRaceGroup;
   private final nsc __updateAdapterOfRace;
   private final nsc __updateAdapterOfRaceGroup;
   public static final Companion Companion = new Companion((d5c)null);
   public static final int $stable = 8;

   /**
    * Builds every adapter once per DAO. The anonymous race and participant adapters call this
    * instance's converter and enum helpers each time they bind.
    */
   public RaceDao_Impl(asg __db) {
      this.__dateConverter = new DateConverter();
      this.__db = __db;
      this.__insertAdapterOfRace = new osc() {
         @Override
         public String createQuery() {
            // nullif(?, 0) sends an id of 0 as NULL, so 0 marks a race with no stored id yet. Any
            // other id is sent as given, and under INSERT OR REPLACE a row that conflicts on a key
            // is replaced instead of failing. The 31 columns listed here must stay in the same
            // order as the placeholder numbers bound in bind.
            return "INSERT OR REPLACE INTO `races` (`id`,`serverId`,`name`,`type`,`distance`,`laps`,`creationTime`,`scheduledTime`,`location`,`city`,`notes`,`referenceTime`,`startType`,`status`,`actualStartTime`,`finishTime`,`groupInterval`,`delayed_start`,`delayed_start_seconds`,`accessCode`,`isSyncedToServer`,`isControlTraining`,`isJoinedTraining`,`coachName`,`originalCoachName`,`createdByDevice`,`totalParticipants`,`createdAt`,`updatedAt`,`judgeName`,`secretaryName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Untyped entry point of the adapter; delegates to the typed overload.
         @Override
         public void bind(oug statement, Object entity) {
            bind(statement, (Race) entity);
         }

         // Placeholder numbers follow the column list in createQuery, from 1 id through 31
         // secretaryName. serverId and the five Date fields have explicit null branches; every
         // other field is bound directly.
         public void bind(oug statement, Race entity) {
            statement.a(1, entity.getId());
            if (entity.getServerId() == null) {
               statement.g(2);
            } else {
               statement.X(2, entity.getServerId());
            }

            statement.X(3, entity.getName());
            statement.X(4, entity.getType());
            // Int fields are widened to long here, and the read paths narrow them back with an
            // (int) cast.
            statement.a(5, (long)entity.getDistance());
            statement.a(6, (long)entity.getLaps());
            Date creationTime = entity.getCreationTime();
            // The writer allows a null creationTime timestamp. Every reader, however, throws when
            // fromTimestamp gives null for this column, so a stored Race needs a creationTime.
            Long creationTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(creationTime);
            if (creationTimestamp == null) {
               statement.g(7);
            } else {
               statement.a(7, creationTimestamp);
            }

            statement.X(8, entity.getScheduledTime());
            statement.X(9, entity.getLocation());
            statement.X(10, entity.getCity());
            statement.X(11, entity.getNotes());
            statement.a(12, entity.getReferenceTime());
            statement.X(13, entity.getStartType());
            // Writes the constant's name. getActiveRacesCount and getFinishedRacesCount compare
            // against these literal texts.
            statement.X(14, RaceDao_Impl.this.__RaceStatus_enumToString(entity.getStatus()));
            Date actualStartTime = entity.getActualStartTime();
            Long actualStartTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(actualStartTime);
            if (actualStartTimestamp == null) {
               statement.g(15);
            } else {
               statement.a(15, actualStartTimestamp);
            }

            Date finishTime = entity.getFinishTime();
            Long finishTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(finishTime);
            if (finishTimestamp == null) {
               statement.g(16);
            } else {
               statement.a(16, finishTimestamp);
            }

            statement.a(17, (long)entity.getGroupInterval());
            // Booleans are written as 1 or 0, and the readers treat any non-zero value as true.
            statement.a(18, (long)(entity.getDelayedStart() ? 1 : 0));
            statement.a(19, (long)entity.getDelayedStartSeconds());
            statement.X(20, entity.getAccessCode());
            statement.a(21, (long)(entity.isSyncedToServer() ? 1 : 0));
            statement.a(22, (long)(entity.isControlTraining() ? 1 : 0));
            statement.a(23, (long)(entity.isJoinedTraining() ? 1 : 0));
            statement.X(24, entity.getCoachName());
            statement.X(25, entity.getOriginalCoachName());
            statement.X(26, entity.getCreatedByDevice());
            statement.a(27, (long)entity.getTotalParticipants());
            Date createdAt = entity.getCreatedAt();
            Long createdTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(createdAt);
            if (createdTimestamp == null) {
               statement.g(28);
            } else {
               statement.a(28, createdTimestamp);
            }

            Date updatedAt = entity.getUpdatedAt();
            Long updatedTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(updatedAt);
            if (updatedTimestamp == null) {
               statement.g(29);
            } else {
               statement.a(29, updatedTimestamp);
            }

            statement.X(30, entity.getJudgeName());
            statement.X(31, entity.getSecretaryName());
         }
      };
      this.__insertAdapterOfRaceParticipant = new osc() {
         @Override
         public String createQuery() {
            // Unlike the race and group inserts, there is no nullif here: raceId and athleteId are
            // stored exactly as given. A row that conflicts on a key is replaced, along with its
            // status, startNumber and groupId.
            return "INSERT OR REPLACE INTO `race_participants` (`raceId`,`athleteId`,`serverId`,`status`,`startNumber`,`groupId`) VALUES (?,?,?,?,?,?)";
         }

         @Override
         public void bind(oug statement, Object entity) {
            bind(statement, (RaceParticipant) entity);
         }

         // Placeholders 1 to 6 are raceId, athleteId, serverId, status, startNumber and groupId. A
         // participant with a null groupId never matches the groupId = ? filters in
         // getParticipantsForGroup or deleteParticipantsForGroup.
         public void bind(oug statement, RaceParticipant entity) {
            statement.a(1, entity.getRaceId());
            statement.a(2, (long)entity.getAthleteId());
            if (entity.getServerId() == null) {
               statement.g(3);
            } else {
               statement.X(3, entity.getServerId());
            }

            statement.X(4, RaceDao_Impl.this.__ParticipantStatus_enumToString(entity.getStatus()));
            if (entity.getStartNumber() == null) {
               statement.g(5);
            } else {
               statement.a(5, (long)entity.getStartNumber());
            }

            if (entity.getGroupId() == null) {
               statement.g(6);
            } else {
               statement.a(6, entity.getGroupId());
            }

         }
      };
      // The standalone adapters use no state of this DAO. The anonymous adapters need this
      // instance's converter and enum helpers.
      this.__insertAdapterOfRaceGroup = new RaceGroupInsertAdapter();
      this.__deleteAdapterOfRace = new RaceDeleteAdapter();
      this.__deleteAdapterOfRaceParticipant = new RaceParticipantDeleteAdapter();
      this.__deleteAdapterOfRaceGroup = new RaceGroupDeleteAdapter();
      this.__updateAdapterOfRace = new nsc() {
         @Override
         public String createQuery() {
            // UPDATE OR ABORT makes a constraint violation fail this statement and undo its
            // changes. The id is set at placeholder 1 and matched at placeholder 32 from the same
            // getter, so the row's key never changes. A race whose id has no row updates nothing
            // and raises no error.
            return "UPDATE OR ABORT `races` SET `id` = ?,`serverId` = ?,`name` = ?,`type` = ?,`distance` = ?,`laps` = ?,`creationTime` = ?,`scheduledTime` = ?,`location` = ?,`city` = ?,`notes` = ?,`referenceTime` = ?,`startType` = ?,`status` = ?,`actualStartTime` = ?,`finishTime` = ?,`groupInterval` = ?,`delayed_start` = ?,`delayed_start_seconds` = ?,`accessCode` = ?,`isSyncedToServer` = ?,`isControlTraining` = ?,`isJoinedTraining` = ?,`coachName` = ?,`originalCoachName` = ?,`createdByDevice` = ?,`totalParticipants` = ?,`createdAt` = ?,`updatedAt` = ?,`judgeName` = ?,`secretaryName` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(oug statement, Object entity) {
            bind(statement, (Race) entity);
         }

         // Placeholders 1 to 31 mirror the insert adapter exactly, so any change to the column
         // list must be made in both adapters.
         public void bind(oug statement, Race entity) {
            statement.a(1, entity.getId());
            if (entity.getServerId() == null) {
               statement.g(2);
            } else {
               statement.X(2, entity.getServerId());
            }

            statement.X(3, entity.getName());
            statement.X(4, entity.getType());
            statement.a(5, (long)entity.getDistance());
            statement.a(6, (long)entity.getLaps());
            Date creationTime = entity.getCreationTime();
            Long creationTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(creationTime);
            if (creationTimestamp == null) {
               statement.g(7);
            } else {
               statement.a(7, creationTimestamp);
            }

            statement.X(8, entity.getScheduledTime());
            statement.X(9, entity.getLocation());
            statement.X(10, entity.getCity());
            statement.X(11, entity.getNotes());
            statement.a(12, entity.getReferenceTime());
            statement.X(13, entity.getStartType());
            statement.X(14, RaceDao_Impl.this.__RaceStatus_enumToString(entity.getStatus()));
            Date actualStartTime = entity.getActualStartTime();
            Long actualStartTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(actualStartTime);
            if (actualStartTimestamp == null) {
               statement.g(15);
            } else {
               statement.a(15, actualStartTimestamp);
            }

            Date finishTime = entity.getFinishTime();
            Long finishTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(finishTime);
            if (finishTimestamp == null) {
               statement.g(16);
            } else {
               statement.a(16, finishTimestamp);
            }

            statement.a(17, (long)entity.getGroupInterval());
            statement.a(18, (long)(entity.getDelayedStart() ? 1 : 0));
            statement.a(19, (long)entity.getDelayedStartSeconds());
            statement.X(20, entity.getAccessCode());
            statement.a(21, (long)(entity.isSyncedToServer() ? 1 : 0));
            statement.a(22, (long)(entity.isControlTraining() ? 1 : 0));
            statement.a(23, (long)(entity.isJoinedTraining() ? 1 : 0));
            statement.X(24, entity.getCoachName());
            statement.X(25, entity.getOriginalCoachName());
            statement.X(26, entity.getCreatedByDevice());
            statement.a(27, (long)entity.getTotalParticipants());
            Date createdAt = entity.getCreatedAt();
            Long createdTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(createdAt);
            if (createdTimestamp == null) {
               statement.g(28);
            } else {
               statement.a(28, createdTimestamp);
            }

            Date updatedAt = entity.getUpdatedAt();
            Long updatedTimestamp = RaceDao_Impl.this.__dateConverter.dateToTimestamp(updatedAt);
            if (updatedTimestamp == null) {
               statement.g(29);
            } else {
               statement.a(29, updatedTimestamp);
            }

            statement.X(30, entity.getJudgeName());
            statement.X(31, entity.getSecretaryName());
            // Same id as placeholder 1.
            statement.a(32, entity.getId());
         }
      };
      this.__updateAdapterOfRaceGroup = new RaceGroupUpdateAdapter();
   }

   /**
    * Maps joined athlete rows for getParticipantsForRace. Each column is looked up by the name
    * string given here, so the a.* column order does not matter, but a renamed column needs the
    * same rename here.
    */
   public static List<Athlete> queryParticipantsForRace(String _sql, long raceId, lug connection) {
      oug statement = connection.w(_sql);
      List<Athlete> list;
      try {
         statement.a(1, raceId);
         int _cursorIndexOfId = pug.d(statement, "id");
         int _cursorIndexOfServerId = pug.d(statement, "serverId");
         int _cursorIndexOfFirstName = pug.d(statement, "firstName");
         int _cursorIndexOfLastName = pug.d(statement, "lastName");
         int _cursorIndexOfMiddleName = pug.d(statement, "middleName");
         int _cursorIndexOfBirthYear = pug.d(statement, "birthYear");
         int _cursorIndexOfGender = pug.d(statement, "gender");
         int _cursorIndexOfTeam = pug.d(statement, "team");
         int _cursorIndexOfCoachName = pug.d(statement, "coachName");
         int _cursorIndexOfContactInfo = pug.d(statement, "contactInfo");
         int _cursorIndexOfNotes = pug.d(statement, "notes");
         int _cursorIndexOfIsArchived = pug.d(statement, "isArchived");
         // An empty result gives an empty list, never null.
         list = new ArrayList<>();
         while (statement.v()) {
            // Athlete ids are narrowed to int, so a stored id beyond the int range comes back
            // altered.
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
    * The limit fills placeholder 1. SQLite treats a negative LIMIT as no limit, so -1 returns
    * every race and 0 returns none.
    */
   public static List<Race> queryRecentRaces(String _sql, int limit, RaceDao_Impl impl, lug connection) {
      oug statement = connection.w(_sql);
      List<Race> list;
      try {
         statement.a(1, (long) limit);
         int _cursorIndexOfId = pug.d(statement, "id");
         int _cursorIndexOfServerId = pug.d(statement, "serverId");
         int _cursorIndexOfName = pug.d(statement, "name");
         int _cursorIndexOfType = pug.d(statement, "type");
         int _cursorIndexOfDistance = pug.d(statement, "distance");
         int _cursorIndexOfLaps = pug.d(statement, "laps");
         int _cursorIndexOfCreationTime = pug.d(statement, "creationTime");
         int _cursorIndexOfScheduledTime = pug.d(statement, "scheduledTime");
         int _cursorIndexOfLocation = pug.d(statement, "location");
         int _cursorIndexOfCity = pug.d(statement, "city");
         int _cursorIndexOfNotes = pug.d(statement, "notes");
         int _cursorIndexOfReferenceTime = pug.d(statement, "referenceTime");
         int _cursorIndexOfStartType = pug.d(statement, "startType");
         int _cursorIndexOfStatus = pug.d(statement, "status");
         int _cursorIndexOfActualStartTime = pug.d(statement, "actualStartTime");
         int _cursorIndexOfFinishTime = pug.d(statement, "finishTime");
         int _cursorIndexOfGroupInterval = pug.d(statement, "groupInterval");
         int _cursorIndexOfDelayedStart = pug.d(statement, "delayed_start");
         int _cursorIndexOfDelayedStartSeconds = pug.d(statement, "delayed_start_seconds");
         int _cursorIndexOfAccessCode = pug.d(statement, "accessCode");
         int _cursorIndexOfIsSyncedToServer = pug.d(statement, "isSyncedToServer");
         int _cursorIndexOfIsControlTraining = pug.d(statement, "isControlTraining");
         int _cursorIndexOfIsJoinedTraining = pug.d(statement, "isJoinedTraining");
         int _cursorIndexOfCoachName = pug.d(statement, "coachName");
         int _cursorIndexOfOriginalCoachName = pug.d(statement, "originalCoachName");
         int _cursorIndexOfCreatedByDevice = pug.d(statement, "createdByDevice");
         int _cursorIndexOfTotalParticipants = pug.d(statement, "totalParticipants");
         int _cursorIndexOfCreatedAt = pug.d(statement, "createdAt");
         int _cursorIndexOfUpdatedAt = pug.d(statement, "updatedAt");
         int _cursorIndexOfJudgeName = pug.d(statement, "judgeName");
         int _cursorIndexOfSecretaryName = pug.d(statement, "secretaryName");
         list = new ArrayList<>();
         while (statement.v()) {
            long id = statement.getLong(_cursorIndexOfId);
            String serverId = statement.isNull(_cursorIndexOfServerId) ? null : statement.getText(_cursorIndexOfServerId);
            String name = statement.getText(_cursorIndexOfName);
            String type = statement.getText(_cursorIndexOfType);
            int distance = (int) statement.getLong(_cursorIndexOfDistance);
            int laps = (int) statement.getLong(_cursorIndexOfLaps);
            // creationTime is the one Date a Race cannot do without. When fromTimestamp returns
            // null for it, the whole read fails with IllegalStateException and no partial list is
            // returned. The finally block still closes the statement.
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
            // ka0.a inside __RaceStatus_stringToEnum.
            RaceStatus status = impl.__RaceStatus_stringToEnum(statement.getText(_cursorIndexOfStatus));
            // The other four dates are optional and may come back as null.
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
    * Same row mapping as queryRecentRaces, but with no placeholder. A single row whose
    * creationTime converts to null fails the whole list.
    */
   public static List<Race> queryAllRaces(String _sql, RaceDao_Impl impl, lug connection) {
      oug statement = connection.w(_sql);
      List<Race> list;
      try {
         int _cursorIndexOfId = pug.d(statement, "id");
         int _cursorIndexOfServerId = pug.d(statement, "serverId");
         int _cursorIndexOfName = pug.d(statement, "name");
         int _cursorIndexOfType = pug.d(statement, "type");
         int _cursorIndexOfDistance = pug.d(statement, "distance");
         int _cursorIndexOfLaps = pug.d(statement, "laps");
         int _cursorIndexOfCreationTime = pug.d(statement, "creationTime");
         int _cursorIndexOfScheduledTime = pug.d(statement, "scheduledTime");
         int _cursorIndexOfLocation = pug.d(statement, "location");
         int _cursorIndexOfCity = pug.d(statement, "city");
         int _cursorIndexOfNotes = pug.d(statement, "notes");
         int _cursorIndexOfReferenceTime = pug.d(statement, "referenceTime");
         int _cursorIndexOfStartType = pug.d(statement, "startType");
         int _cursorIndexOfStatus = pug.d(statement, "status");
         int _cursorIndexOfActualStartTime = pug.d(statement, "actualStartTime");
         int _cursorIndexOfFinishTime = pug.d(statement, "finishTime");
         int _cursorIndexOfGroupInterval = pug.d(statement, "groupInterval");
         int _cursorIndexOfDelayedStart = pug.d(statement, "delayed_start");
         int _cursorIndexOfDelayedStartSeconds = pug.d(statement, "delayed_start_seconds");
         int _cursorIndexOfAccessCode = pug.d(statement, "accessCode");
         int _cursorIndexOfIsSyncedToServer = pug.d(statement, "isSyncedToServer");
         int _cursorIndexOfIsControlTraining = pug.d(statement, "isControlTraining");
         int _cursorIndexOfIsJoinedTraining = pug.d(statement, "isJoinedTraining");
         int _cursorIndexOfCoachName = pug.d(statement, "coachName");
         int _cursorIndexOfOriginalCoachName = pug.d(statement, "originalCoachName");
         int _cursorIndexOfCreatedByDevice = pug.d(statement, "createdByDevice");
         int _cursorIndexOfTotalParticipants = pug.d(statement, "totalParticipants");
         int _cursorIndexOfCreatedAt = pug.d(statement, "createdAt");
         int _cursorIndexOfUpdatedAt = pug.d(statement, "updatedAt");
         int _cursorIndexOfJudgeName = pug.d(statement, "judgeName");
         int _cursorIndexOfSecretaryName = pug.d(statement, "secretaryName");
         list = new ArrayList<>();
         while (statement.v()) {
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
    * Only the first matching row is read, and no match leaves race as null.
    */
   public static Race queryRaceByIdOnce(String _sql, long raceId, RaceDao_Impl impl, lug connection) {
      oug statement = connection.w(_sql);
      Race race;
      try {
         statement.a(1, raceId);
         int _cursorIndexOfId = pug.d(statement, "id");
         int _cursorIndexOfServerId = pug.d(statement, "serverId");
         int _cursorIndexOfName = pug.d(statement, "name");
         int _cursorIndexOfType = pug.d(statement, "type");
         int _cursorIndexOfDistance = pug.d(statement, "distance");
         int _cursorIndexOfLaps = pug.d(statement, "laps");
         int _cursorIndexOfCreationTime = pug.d(statement, "creationTime");
         int _cursorIndexOfScheduledTime = pug.d(statement, "scheduledTime");
         int _cursorIndexOfLocation = pug.d(statement, "location");
         int _cursorIndexOfCity = pug.d(statement, "city");
         int _cursorIndexOfNotes = pug.d(statement, "notes");
         int _cursorIndexOfReferenceTime = pug.d(statement, "referenceTime");
         int _cursorIndexOfStartType = pug.d(statement, "startType");
         int _cursorIndexOfStatus = pug.d(statement, "status");
         int _cursorIndexOfActualStartTime = pug.d(statement, "actualStartTime");
         int _cursorIndexOfFinishTime = pug.d(statement, "finishTime");
         int _cursorIndexOfGroupInterval = pug.d(statement, "groupInterval");
         int _cursorIndexOfDelayedStart = pug.d(statement, "delayed_start");
         int _cursorIndexOfDelayedStartSeconds = pug.d(statement, "delayed_start_seconds");
         int _cursorIndexOfAccessCode = pug.d(statement, "accessCode");
         int _cursorIndexOfIsSyncedToServer = pug.d(statement, "isSyncedToServer");
         int _cursorIndexOfIsControlTraining = pug.d(statement, "isControlTraining");
         int _cursorIndexOfIsJoinedTraining = pug.d(statement, "isJoinedTraining");
         int _cursorIndexOfCoachName = pug.d(statement, "coachName");
         int _cursorIndexOfOriginalCoachName = pug.d(statement, "originalCoachName");
         int _cursorIndexOfCreatedByDevice = pug.d(statement, "createdByDevice");
         int _cursorIndexOfTotalParticipants = pug.d(statement, "totalParticipants");
         int _cursorIndexOfCreatedAt = pug.d(statement, "createdAt");
         int _cursorIndexOfUpdatedAt = pug.d(statement, "updatedAt");
         int _cursorIndexOfJudgeName = pug.d(statement, "judgeName");
         int _cursorIndexOfSecretaryName = pug.d(statement, "secretaryName");
         race = null;
         // No matching row yields null
         if (statement.v()) {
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
    * Deletes by race id only. This statement itself leaves the race's participants and groups in
    * place.
    */
   public static l1j performDelete(RaceDao_Impl impl, Race race, lug connection) {
      impl.__deleteAdapterOfRace.handle(connection, race);
      return l1j.a;
   }

   /**
    * Placeholders are 1 status text, 2 actualStartTime and 3 race id. A null actualStartTime takes
    * the null branch instead of keeping the earlier value.
    */
   public static l1j performUpdateRaceStatus(String _sql, RaceDao_Impl impl, RaceStatus status, Date actualStartTime,
           long raceId, lug connection) {
      oug statement = connection.w(_sql);
      try {
         statement.X(1, impl.__RaceStatus_enumToString(status));
         Long actualStartTimestamp = impl.__dateConverter.dateToTimestamp(actualStartTime);
         if (actualStartTimestamp == null) {
            statement.g(2);
         } else {
            statement.a(2, actualStartTimestamp);
         }
         statement.a(3, raceId);
         statement.v();
      } finally {
         statement.close();
      }
      return l1j.a;
   }

   /**
    * Removes every participant row of the race, whatever its group. An unknown id deletes nothing.
    */
   public static l1j performDeleteParticipantsForRace(String _sql, long raceId, lug connection) {
      oug statement = connection.w(_sql);
      try {
         statement.a(1, raceId);
         statement.v();
      } finally {
         statement.close();
      }
      return l1j.a;
   }

   /**
    * Same SQL and row mapping as queryAllParticipantsForRace; only the calling method differs.
    */
   public static List<RaceParticipant> queryAllParticipantsWithGroups(String _sql, long raceId, RaceDao_Impl impl,
           lug connection) {
      oug statement = connection.w(_sql);
      List<RaceParticipant> list;
      try {
         statement.a(1, raceId);
         int _cursorIndexOfRaceId = pug.d(statement, "raceId");
         int _cursorIndexOfAthleteId = pug.d(statement, "athleteId");
         int _cursorIndexOfServerId = pug.d(statement, "serverId");
         int _cursorIndexOfStatus = pug.d(statement, "status");
         int _cursorIndexOfStartNumber = pug.d(statement, "startNumber");
         int _cursorIndexOfGroupId = pug.d(statement, "groupId");
         list = new ArrayList<>();
         while (statement.v()) {
            long participantRaceId = statement.getLong(_cursorIndexOfRaceId);
            int athleteId = (int) statement.getLong(_cursorIndexOfAthleteId);
            String serverId = statement.isNull(_cursorIndexOfServerId) ? null : statement.getText(_cursorIndexOfServerId);
            ParticipantStatus status = impl.__ParticipantStatus_stringToEnum(statement.getText(_cursorIndexOfStatus));
            // A NULL start number stays null rather than becoming 0.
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
    * Removes only rows carrying exactly this groupId. Participants with a NULL groupId are never
    * matched.
    */
   public static l1j performDeleteParticipantsForGroup(String _sql, long raceId, long groupId, lug connection) {
      oug statement = connection.w(_sql);
      try {
         statement.a(1, raceId);
         statement.a(2, groupId);
         statement.v();
      } finally {
         statement.close();
      }
      return l1j.a;
   }

   /**
    * Placeholders are 1 status text, 2 race id and 3 athlete id. A pair with no row changes
    * nothing and raises no error.
    */
   public static l1j performUpdateParticipantStatus(String _sql, RaceDao_Impl impl, ParticipantStatus status,
           long raceId, int athleteId, lug connection) {
      oug statement = connection.w(_sql);
      try {
         statement.X(1, impl.__ParticipantStatus_enumToString(status));
         statement.a(2, raceId);
         statement.a(3, athleteId);
         statement.v();
      } finally {
         statement.close();
      }
      return l1j.a;
   }

   /**
    * Returns the COUNT(*) value; the 0 fallback covers a statement that yields no row.
    */
   public static int queryRaceCountOnDate(String _sql, long timestamp, lug connection) {
      oug statement = connection.w(_sql);
      try {
         statement.a(1, timestamp);
         return statement.v() ? (int) statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   public static int queryActiveRacesCount(String _sql, lug connection) {
      oug statement = connection.w(_sql);
      try {
         return statement.v() ? (int) statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * Same mapping as queryParticipantsForRace, used by the suspending variant.
    */
   public static List<Athlete> queryParticipantsForRaceOnce(String _sql, long raceId, lug connection) {
      oug statement = connection.w(_sql);
      List<Athlete> list;
      try {
         statement.a(1, raceId);
         int _cursorIndexOfId = pug.d(statement, "id");
         int _cursorIndexOfServerId = pug.d(statement, "serverId");
         int _cursorIndexOfFirstName = pug.d(statement, "firstName");
         int _cursorIndexOfLastName = pug.d(statement, "lastName");
         int _cursorIndexOfMiddleName = pug.d(statement, "middleName");
         int _cursorIndexOfBirthYear = pug.d(statement, "birthYear");
         int _cursorIndexOfGender = pug.d(statement, "gender");
         int _cursorIndexOfTeam = pug.d(statement, "team");
         int _cursorIndexOfCoachName = pug.d(statement, "coachName");
         int _cursorIndexOfContactInfo = pug.d(statement, "contactInfo");
         int _cursorIndexOfNotes = pug.d(statement, "notes");
         int _cursorIndexOfIsArchived = pug.d(statement, "isArchived");
         list = new ArrayList<>();
         while (statement.v()) {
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
    * Updates by group id through RaceGroupUpdateAdapter.
    */
   public static l1j performUpdateGroup(RaceDao_Impl impl, RaceGroup group, lug connection) {
      impl.__updateAdapterOfRaceGroup.handle(connection, group);
      return l1j.a;
   }

   public static List<RaceParticipant> queryAllParticipantsForRace(String _sql, long raceId, RaceDao_Impl impl,
           lug connection) {
      oug statement = connection.w(_sql);
      List<RaceParticipant> list;
      try {
         statement.a(1, raceId);
         int _cursorIndexOfRaceId = pug.d(statement, "raceId");
         int _cursorIndexOfAthleteId = pug.d(statement, "athleteId");
         int _cursorIndexOfServerId = pug.d(statement, "serverId");
         int _cursorIndexOfStatus = pug.d(statement, "status");
         int _cursorIndexOfStartNumber = pug.d(statement, "startNumber");
         int _cursorIndexOfGroupId = pug.d(statement, "groupId");
         list = new ArrayList<>();
         while (statement.v()) {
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
    * Deletes the group row by id only. Participants that still carry this groupId keep it.
    */
   public static l1j performDeleteGroup(RaceDao_Impl impl, RaceGroup group, lug connection) {
      impl.__deleteAdapterOfRaceGroup.handle(connection, group);
      return l1j.a;
   }

   /**
    * Races with no participants produce no row, so a raceId missing from the list means a count of
    * 0.
    */
   public static List<RaceParticipantCount> queryParticipantCountsForAllRaces(String _sql, lug connection) {
      oug statement = connection.w(_sql);
      List<RaceParticipantCount> list;
      try {
         list = new ArrayList<>();
         // Columns by position: raceId, cnt
         while (statement.v()) {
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
    * Returns the value from insertAndReturnId. The id field of the passed Race is not changed
    * here.
    */
   public static long performInsert(RaceDao_Impl impl, Race race, lug connection) {
      return impl.__insertAdapterOfRace.insertAndReturnId(connection, race);
   }

   /**
    * Deletes every row of races; this statement names no other table.
    */
   public static l1j performDeleteAllRaces(String _sql, lug connection) {
      oug statement = connection.w(_sql);
      try {
         statement.v();
      } finally {
         statement.close();
      }
      return l1j.a;
   }

   /**
    * Groups come back in orderIndex order. Each nullable column stays null rather than defaulting
    * to 0.
    */
   public static List<RaceGroup> queryGroupsForRace(String _sql, long raceId, lug connection) {
      oug statement = connection.w(_sql);
      List<RaceGroup> list;
      try {
         statement.a(1, raceId);
         int _cursorIndexOfId = pug.d(statement, "id");
         int _cursorIndexOfRaceId = pug.d(statement, "raceId");
         int _cursorIndexOfName = pug.d(statement, "name");
         int _cursorIndexOfOrderIndex = pug.d(statement, "orderIndex");
         int _cursorIndexOfStartNumberFrom = pug.d(statement, "startNumberFrom");
         int _cursorIndexOfBirthYearFrom = pug.d(statement, "birthYearFrom");
         int _cursorIndexOfBirthYearTo = pug.d(statement, "birthYearTo");
         int _cursorIndexOfGender = pug.d(statement, "gender");
         int _cursorIndexOfDistance = pug.d(statement, "distance");
         int _cursorIndexOfLaps = pug.d(statement, "laps");
         int _cursorIndexOfIntervalBetweenAthletes = pug.d(statement, "intervalBetweenAthletes");
         list = new ArrayList<>();
         while (statement.v()) {
            long id = statement.getLong(_cursorIndexOfId);
            long groupRaceId = statement.getLong(_cursorIndexOfRaceId);
            String name = statement.getText(_cursorIndexOfName);
            int orderIndex = (int) statement.getLong(_cursorIndexOfOrderIndex);
            // startNumberFrom, the birth-year bounds, distance, laps and interval are all optional
            // per group.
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
    * Same work as performUpdateRace; both go through the one race update adapter.
    */
   public static l1j performUpdate(RaceDao_Impl impl, Race race, lug connection) {
      impl.__updateAdapterOfRace.handle(connection, race);
      return l1j.a;
   }

   /**
    * The list is untyped here. Each element is cast to RaceParticipant in bind, so any other
    * element type fails with ClassCastException.
    */
   public static l1j performInsertParticipants(RaceDao_Impl impl, List participants, lug connection) {
      impl.__insertAdapterOfRaceParticipant.insert(connection, participants);
      return l1j.a;
   }

   /**
    * startNumber is a primitive int, so this path can never set the column back to NULL.
    * Placeholders are 1 start number, 2 race id and 3 athlete id.
    */
   public static l1j performUpdateParticipantStartNumber(String _sql, int startNumber, long raceId, int athleteId,
           lug connection) {
      oug statement = connection.w(_sql);
      try {
         statement.a(1, (long) startNumber);
         statement.a(2, raceId);
         statement.a(3, athleteId);
         statement.v();
      } finally {
         statement.close();
      }
      return l1j.a;
   }

   /**
    * Removes all groups of the race. Participant groupId values that pointed at them are not
    * changed by this statement.
    */
   public static l1j performDeleteGroupsForRace(String _sql, long raceId, lug connection) {
      oug statement = connection.w(_sql);
      try {
         statement.a(1, raceId);
         statement.v();
      } finally {
         statement.close();
      }
      return l1j.a;
   }

   /**
    * A group with id 0 is sent with a NULL id through nullif in RaceGroupInsertAdapter.
    */
   public static long performInsertGroup(RaceDao_Impl impl, RaceGroup group, lug connection) {
      return impl.__insertAdapterOfRaceGroup.insertAndReturnId(connection, group);
   }

   /**
    * Matches on raceId and athleteId only; the other fields of the passed participant are ignored.
    */
   public static l1j performDeleteParticipant(RaceDao_Impl impl, RaceParticipant participant, lug connection) {
      impl.__deleteAdapterOfRaceParticipant.handle(connection, participant);
      return l1j.a;
   }

   /**
    * The race id is bound at placeholder 1 and the status name at placeholder 2, matching the
    * order in the SQL.
    */
   public static List<Athlete> queryParticipantsByStatus(String _sql, long raceId, RaceDao_Impl impl,
           ParticipantStatus status, lug connection) {
      oug statement = connection.w(_sql);
      List<Athlete> list;
      try {
         statement.a(1, raceId);
         statement.X(2, impl.__ParticipantStatus_enumToString(status));
         int _cursorIndexOfId = pug.d(statement, "id");
         int _cursorIndexOfServerId = pug.d(statement, "serverId");
         int _cursorIndexOfFirstName = pug.d(statement, "firstName");
         int _cursorIndexOfLastName = pug.d(statement, "lastName");
         int _cursorIndexOfMiddleName = pug.d(statement, "middleName");
         int _cursorIndexOfBirthYear = pug.d(statement, "birthYear");
         int _cursorIndexOfGender = pug.d(statement, "gender");
         int _cursorIndexOfTeam = pug.d(statement, "team");
         int _cursorIndexOfCoachName = pug.d(statement, "coachName");
         int _cursorIndexOfContactInfo = pug.d(statement, "contactInfo");
         int _cursorIndexOfNotes = pug.d(statement, "notes");
         int _cursorIndexOfIsArchived = pug.d(statement, "isArchived");
         list = new ArrayList<>();
         while (statement.v()) {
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

   public static l1j performUpdateRace(RaceDao_Impl impl, Race race, lug connection) {
      impl.__updateAdapterOfRace.handle(connection, race);
      return l1j.a;
   }

   /**
    * Counts only races in the FINISHED state.
    */
   public static int queryFinishedRacesCount(String _sql, lug connection) {
      oug statement = connection.w(_sql);
      try {
         return statement.v() ? (int) statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * Any value above 0 means the athlete is in the race. The count can exceed 1 if the same pair
    * is stored more than once.
    */
   public static int queryIsAthleteInRace(String _sql, long raceId, int athleteId, lug connection) {
      oug statement = connection.w(_sql);
      try {
         statement.a(1, raceId);
         statement.a(2, athleteId);
         return statement.v() ? (int) statement.getLong(0) : 0;
      } finally {
         statement.close();
      }
   }

   /**
    * Athletes whose participant row has a NULL groupId never appear here.
    */
   public static List<Athlete> queryParticipantsForGroup(String _sql, long raceId, long groupId, lug connection) {
      oug statement = connection.w(_sql);
      List<Athlete> list;
      try {
         statement.a(1, raceId);
         statement.a(2, groupId);
         int _cursorIndexOfId = pug.d(statement, "id");
         int _cursorIndexOfServerId = pug.d(statement, "serverId");
         int _cursorIndexOfFirstName = pug.d(statement, "firstName");
         int _cursorIndexOfLastName = pug.d(statement, "lastName");
         int _cursorIndexOfMiddleName = pug.d(statement, "middleName");
         int _cursorIndexOfBirthYear = pug.d(statement, "birthYear");
         int _cursorIndexOfGender = pug.d(statement, "gender");
         int _cursorIndexOfTeam = pug.d(statement, "team");
         int _cursorIndexOfCoachName = pug.d(statement, "coachName");
         int _cursorIndexOfContactInfo = pug.d(statement, "contactInfo");
         int _cursorIndexOfNotes = pug.d(statement, "notes");
         int _cursorIndexOfIsArchived = pug.d(statement, "isArchived");
         list = new ArrayList<>();
         while (statement.v()) {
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

   public static l1j performInsertParticipant(RaceDao_Impl impl, RaceParticipant participant, lug connection) {
      impl.__insertAdapterOfRaceParticipant.insert(connection, participant);
      return l1j.a;
   }

   /**
    * Unlike queryRaceByIdOnce, this method requires a row: an unknown id throws
    * IllegalStateException instead of returning null.
    */
   public static Race queryRaceById(String _sql, long raceId, RaceDao_Impl impl, lug connection) {
      oug statement = connection.w(_sql);
      try {
         statement.a(1, raceId);
         int _cursorIndexOfId = pug.d(statement, "id");
         int _cursorIndexOfServerId = pug.d(statement, "serverId");
         int _cursorIndexOfName = pug.d(statement, "name");
         int _cursorIndexOfType = pug.d(statement, "type");
         int _cursorIndexOfDistance = pug.d(statement, "distance");
         int _cursorIndexOfLaps = pug.d(statement, "laps");
         int _cursorIndexOfCreationTime = pug.d(statement, "creationTime");
         int _cursorIndexOfScheduledTime = pug.d(statement, "scheduledTime");
         int _cursorIndexOfLocation = pug.d(statement, "location");
         int _cursorIndexOfCity = pug.d(statement, "city");
         int _cursorIndexOfNotes = pug.d(statement, "notes");
         int _cursorIndexOfReferenceTime = pug.d(statement, "referenceTime");
         int _cursorIndexOfStartType = pug.d(statement, "startType");
         int _cursorIndexOfStatus = pug.d(statement, "status");
         int _cursorIndexOfActualStartTime = pug.d(statement, "actualStartTime");
         int _cursorIndexOfFinishTime = pug.d(statement, "finishTime");
         int _cursorIndexOfGroupInterval = pug.d(statement, "groupInterval");
         int _cursorIndexOfDelayedStart = pug.d(statement, "delayed_start");
         int _cursorIndexOfDelayedStartSeconds = pug.d(statement, "delayed_start_seconds");
         int _cursorIndexOfAccessCode = pug.d(statement, "accessCode");
         int _cursorIndexOfIsSyncedToServer = pug.d(statement, "isSyncedToServer");
         int _cursorIndexOfIsControlTraining = pug.d(statement, "isControlTraining");
         int _cursorIndexOfIsJoinedTraining = pug.d(statement, "isJoinedTraining");
         int _cursorIndexOfCoachName = pug.d(statement, "coachName");
         int _cursorIndexOfOriginalCoachName = pug.d(statement, "originalCoachName");
         int _cursorIndexOfCreatedByDevice = pug.d(statement, "createdByDevice");
         int _cursorIndexOfTotalParticipants = pug.d(statement, "totalParticipants");
         int _cursorIndexOfCreatedAt = pug.d(statement, "createdAt");
         int _cursorIndexOfUpdatedAt = pug.d(statement, "updatedAt");
         int _cursorIndexOfJudgeName = pug.d(statement, "judgeName");
         int _cursorIndexOfSecretaryName = pug.d(statement, "secretaryName");
         if (!statement.v()) {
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

   @Override
   public x9d getAllRaces() {
      // Newest creationTime first. Races with equal creationTime come back in no fixed order.
      String _sql = "SELECT * FROM races ORDER BY creationTime DESC";
      return ubd.a(this.__db, false, new String[]{"races"}, connection -> queryAllRaces(_sql, this, (lug) connection));
   }

   @Override
   public Object getRaceByIdOnce(long raceId, dhb $completion) {
      // Same SQL as getRaceById, but an absent race yields null here.
      String _sql = "SELECT * FROM races WHERE id = ?";
      return mxb.e(this.__db, true, false, connection -> queryRaceByIdOnce(_sql, raceId, this, (lug) connection), $completion);
   }

   @Override
   public Object getRaceCountOnDate(long timestamp, dhb $completion) {
      // Integer division by 86,400,000, the number of milliseconds in a day, turns both sides into
      // whole-day numbers counted from the epoch. For example, 90,000,000 and 170,000,000 both
      // give 1, while 80,000,000 gives 0. Day boundaries therefore fall at multiples of
      // 86,400,000, not at local midnight.
      String _sql = "SELECT COUNT(*) FROM races WHERE creationTime / 86400000 = ? / 86400000";
      return mxb.e(this.__db, true, false, connection -> queryRaceCountOnDate(_sql, timestamp, (lug) connection), $completion);
   }

   @Override
   public Object getActiveRacesCount(dhb $completion) {
      // These literals must match what __RaceStatus_enumToString writes; FINISHED races are not
      // counted.
      String _sql = "SELECT COUNT(*) FROM races WHERE status IN ('STAGING', 'IN_PROGRESS')";
      return mxb.e(this.__db, true, false, connection -> queryActiveRacesCount(_sql, (lug) connection), $completion);
   }

   @Override
   public Object getFinishedRacesCount(dhb $completion) {
      // The literal 'FINISHED' must match the text __RaceStatus_enumToString writes.
      String _sql = "SELECT COUNT(*) FROM races WHERE status = 'FINISHED'";
      return mxb.e(this.__db, true, false, connection -> queryFinishedRacesCount(_sql, (lug) connection), $completion);
   }

   @Override
   public x9d getRaceById(long raceId) {
      // A missing id makes queryRaceById throw instead of giving null.
      String _sql = "SELECT * FROM races WHERE id = ?";
      return ubd.a(this.__db, false, new String[]{"races"}, connection -> queryRaceById(_sql, raceId, this, (lug) connection));
   }

   @Override
   public x9d getAllParticipantsForRace(long raceId) {
      String _sql = "SELECT * FROM race_participants WHERE raceId = ?";
      return ubd.a(this.__db, false, new String[]{"race_participants"}, connection -> queryAllParticipantsForRace(_sql, raceId, this, (lug) connection));
   }

   @Override
   public x9d getGroupsForRace(long raceId) {
      // ORDER BY orderIndex fixes the order of groups within a race.
      String _sql = "SELECT * FROM race_groups WHERE raceId = ? ORDER BY orderIndex";
      return ubd.a(this.__db, false, new String[]{"race_groups"}, connection -> queryGroupsForRace(_sql, raceId, (lug) connection));
   }

   @Override
   public x9d getParticipantsForRace(long raceId) {
      // With an inner join, participant rows whose athleteId has no athlete row are left out. Both
      // joined tables are listed in the array below.
      String _sql = "\n        SELECT a.* FROM athletes a\n        INNER JOIN race_participants rp ON a.id = rp.athleteId\n        WHERE rp.raceId = ?\n    ";
      return ubd.a(this.__db, false, new String[]{"athletes", "race_participants"}, connection -> queryParticipantsForRace(_sql, raceId, (lug) connection));
   }

   @Override
   public Object getRecentRaces(int limit, dhb $completion) {
      String _sql = "SELECT * FROM races ORDER BY creationTime DESC LIMIT ?";
      return mxb.e(this.__db, true, false, connection -> queryRecentRaces(_sql, limit, this, (lug) connection), $completion);
   }

   @Override
   public x9d getParticipantsByStatus(long raceId, ParticipantStatus status) {
      // Filters on the stored status text, so the bound value must be a name that
      // __ParticipantStatus_enumToString writes.
      String _sql = "\n        SELECT a.* FROM athletes a\n        INNER JOIN race_participants rp ON a.id = rp.athleteId\n        WHERE rp.raceId = ? AND rp.status = ?\n    ";
      return ubd.a(this.__db, false, new String[]{"athletes", "race_participants"}, connection -> queryParticipantsByStatus(_sql, raceId, this, status, (lug) connection));
   }

   @Override
   public Object getParticipantsForRaceOnce(long raceId, dhb $completion) {
      String _sql = "\n        SELECT a.* FROM athletes a\n        INNER JOIN race_participants rp ON a.id = rp.athleteId\n        WHERE rp.raceId = ?\n    ";
      return mxb.e(this.__db, true, false, connection -> queryParticipantsForRaceOnce(_sql, raceId, (lug) connection), $completion);
   }

   @Override
   public Object isAthleteInRace(long raceId, int athleteId, dhb $completion) {
      String _sql = "SELECT COUNT(*) FROM race_participants WHERE raceId = ? AND athleteId = ?";
      return mxb.e(this.__db, true, false, connection -> queryIsAthleteInRace(_sql, raceId, athleteId, (lug) connection), $completion);
   }

   @Override
   public Object insert(Race race, dhb $completion) {
      // Unlike the other writes, the result is returned unchanged, so the id from performInsert
      // reaches the caller.
      return mxb.e(this.__db, false, true, connection -> performInsert(this, race, (lug) connection), $completion);
   }

   @Override
   public Object insertParticipant(RaceParticipant participant, dhb $completion) {
      Object result = mxb.e(this.__db, false, true, connection -> performInsertParticipant(this, participant, (lug) connection), $completion);
      // The result is passed on only when it is the f9e.e() object; any other result is replaced
      // by l1j.a.
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object insertParticipants(List<RaceParticipant> participants, dhb $completion) {
      Object result = mxb.e(this.__db, false, true, connection -> performInsertParticipants(this, participants, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object insertGroup(RaceGroup group, dhb $completion) {
      return mxb.e(this.__db, false, true, connection -> performInsertGroup(this, group, (lug) connection), $completion);
   }

   @Override
   public Object update(Race race, dhb $completion) {
      // Does the same work as updateRace.
      Object result = mxb.e(this.__db, false, true, connection -> performUpdate(this, race, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object updateRace(Race race, dhb $completion) {
      Object result = mxb.e(this.__db, false, true, connection -> performUpdateRace(this, race, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object updateRaceStatus(long raceId, RaceStatus status, Date actualStartTime, dhb $completion) {
      // Passing a null actualStartTime clears the stored start time together with the status
      // change.
      String _sql = "UPDATE races SET status = ?, actualStartTime = ? WHERE id = ?";
      Object result = mxb.e(this.__db, false, true, connection -> performUpdateRaceStatus(_sql, this, status, actualStartTime, raceId, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object updateParticipantStatus(long raceId, int athleteId, ParticipantStatus status, dhb $completion) {
      String _sql = "UPDATE race_participants SET status = ? WHERE raceId = ? AND athleteId = ?";
      Object result = mxb.e(this.__db, false, true, connection -> performUpdateParticipantStatus(_sql, this, status, raceId, athleteId, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object updateParticipantStartNumber(long raceId, int athleteId, int startNumber, dhb $completion) {
      String _sql = "UPDATE race_participants SET startNumber = ? WHERE raceId = ? AND athleteId = ?";
      Object result = mxb.e(this.__db, false, true, connection -> performUpdateParticipantStartNumber(_sql, startNumber, raceId, athleteId, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object delete(Race race, dhb $completion) {
      // Deletes by race id; participant and group rows are not removed by this call.
      Object result = mxb.e(this.__db, false, true, connection -> performDelete(this, race, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object deleteParticipant(RaceParticipant participant, dhb $completion) {
      Object result = mxb.e(this.__db, false, true, connection -> performDeleteParticipant(this, participant, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object deleteGroup(RaceGroup group, dhb $completion) {
      Object result = mxb.e(this.__db, false, true, connection -> performDeleteGroup(this, group, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object updateGroup(RaceGroup group, dhb $completion) {
      Object result = mxb.e(this.__db, false, true, connection -> performUpdateGroup(this, group, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object getAllParticipantsWithGroups(long raceId, dhb $completion) {
      String _sql = "SELECT * FROM race_participants WHERE raceId = ?";
      // Runs the same statement as getAllParticipantsForRace, but through mxb.e.
      return mxb.e(this.__db, true, false, connection -> queryAllParticipantsWithGroups(_sql, raceId, this, (lug) connection), $completion);
   }

   @Override
   public Object getParticipantsForGroup(long raceId, long groupId, dhb $completion) {
      String _sql = "\n        SELECT a.* FROM athletes a\n        INNER JOIN race_participants rp ON a.id = rp.athleteId\n        WHERE rp.raceId = ? AND rp.groupId = ?\n    ";
      return mxb.e(this.__db, true, false, connection -> queryParticipantsForGroup(_sql, raceId, groupId, (lug) connection), $completion);
   }

   @Override
   public Object getParticipantCountsForAllRaces(dhb $completion) {
      // Only races that have at least one participant appear in the result.
      String _sql = "SELECT raceId, COUNT(*) as cnt FROM race_participants GROUP BY raceId";
      return mxb.e(this.__db, true, false, connection -> queryParticipantCountsForAllRaces(_sql, (lug) connection), $completion);
   }

   @Override
   public Object deleteAllRaces(dhb $completion) {
      // Touches only the races table. Participants and groups are removed through
      // deleteParticipantsForRace and deleteGroupsForRace.
      String _sql = "DELETE FROM races";
      Object result = mxb.e(this.__db, false, true, connection -> performDeleteAllRaces(_sql, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object deleteParticipantsForRace(long raceId, dhb $completion) {
      String _sql = "DELETE FROM race_participants WHERE raceId = ?";
      Object result = mxb.e(this.__db, false, true, connection -> performDeleteParticipantsForRace(_sql, raceId, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object deleteGroupsForRace(long raceId, dhb $completion) {
      String _sql = "DELETE FROM race_groups WHERE raceId = ?";
      Object result = mxb.e(this.__db, false, true, connection -> performDeleteGroupsForRace(_sql, raceId, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   @Override
   public Object deleteParticipantsForGroup(long raceId, long groupId, dhb $completion) {
      // Rows with a NULL groupId are never deleted by this statement.
      String _sql = "DELETE FROM race_participants WHERE raceId = ? AND groupId = ?";
      Object result = mxb.e(this.__db, false, true, connection -> performDeleteParticipantsForGroup(_sql, raceId, groupId, (lug) connection), $completion);
      return result == f9e.e() ? result : l1j.a;
   }

   /**
    * Each constant is written as its own name. Renaming a RaceStatus constant changes the stored
    * text, and rows written earlier no longer convert back. A new constant needs a case both here
    * and in __RaceStatus_stringToEnum.
    */
   private final String __RaceStatus_enumToString(RaceStatus _value) {
      switch (_value) {
         case STAGING:
            return "STAGING";
         case IN_PROGRESS:
            return "IN_PROGRESS";
         case FINISHED:
            return "FINISHED";
         // Reached only by a constant that has no case above.
         default:
            ele.a();
            return null;
      }
   }

   /**
    * Written texts must match the cases in __ParticipantStatus_stringToEnum exactly, since stored
    * rows are read back through that method.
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
            ele.a();
            return null;
      }
   }

   private final RaceStatus __RaceStatus_stringToEnum(String value) {
      // Each case label has to equal the hashCode of the string tested inside it, or that branch
      // can never match. The equals check then rules out any other string that happens to share
      // the hash.
      switch (value.hashCode()) {
         case -1179540453:
            if (value.equals("STAGING")) {
               return RaceStatus.STAGING;
            }
            break;
         case -604548089:
            if (value.equals("IN_PROGRESS")) {
               return RaceStatus.IN_PROGRESS;
            }
            break;
         // The missing break is harmless: a failed equals falls through to the same end as the
         // other cases.
         case 108966002:
            if (value.equals("FINISHED")) {
               return RaceStatus.FINISHED;
            }
      }

      // Any text other than the three names reaches ka0.a with that text in the message.
      ka0.a("Can't convert value to enum, unknown value: ".concat(value));
      return null;
   }

   /**
    * Accepts exactly the five names written by __ParticipantStatus_enumToString, with
    * case-sensitive matching.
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

      // Unknown text reaches ka0.a with the offending value in the message.
      ka0.a("Can't convert value to enum, unknown value: ".concat(value));
      return null;
   }

   public static final class Companion {
      private Companion() {
      }

      public final List<rge> getRequiredConverters() {
         return wta.n();
      }

      public Companion(d5c $constructor_marker) {
         this();
      }
   }
}
