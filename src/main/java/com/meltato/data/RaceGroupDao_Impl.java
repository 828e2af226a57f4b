package com.meltato.data;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;
import java.util.List;

import unnamed.asg;
import unnamed.d5c;
import unnamed.dhb;
import unnamed.f9e;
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

/**
 * Room-style DAO for race_groups. Each write runs its SQL inside the callback passed to mxb.e on
 * the connection it is given, and each read maps rows to RaceGroup or Athlete by column name.
 */
@StabilityInferred(parameters = 0)
public final class RaceGroupDao_Impl implements RaceGroupDao {
    /**
     * Holds getRequiredConverters. Its constructors only exist to build the single Companion
     * instance below.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored, and the static field passes null for it.
         */
        public Companion(d5c marker) {
            this();
        }

        public final List<rge> getRequiredConverters() {
            return wta.n();
        }
    }

    public static final RaceGroupDao_Impl.Companion Companion = new RaceGroupDao_Impl.Companion(null);

    public static final int $stable = 8;

    private final asg __db;

    /**
     * One insert adapter and two nsc adapters, each built once per DAO and reused by every call.
     * Each adapter's createQuery fixes the SQL it runs.
     */
    private final osc __insertAdapterOfRaceGroup;

    private final nsc __deleteAdapterOfRaceGroup;

    private final nsc __updateAdapterOfRaceGroup;

    public RaceGroupDao_Impl(asg __db) {
        this.__db = __db;
        this.__insertAdapterOfRaceGroup = new RaceGroupDao_Impl$1();
        this.__deleteAdapterOfRaceGroup = new RaceGroupDao_Impl$2();
        this.__updateAdapterOfRaceGroup = new RaceGroupDao_Impl$3();
    }

    /**
     * Unlike the other writes, the result is returned as is, so callers get the row id from
     * insertGroup or the suspension marker.
     */
    @Override
    public Object insert(RaceGroup group, dhb continuation) {
        // Writes pass the flag pair (false, true) and reads pass (true, false). A new method
        // should use the same pair as its kind.
        return mxb.e(__db, false, true, (_connection) -> {
            return insertGroup(this, group, (lug) _connection);
        }, continuation);
    }

    /**
     * The whole list goes to the adapter in one callback, and no row ids come back.
     */
    @Override
    public Object insertAll(List<RaceGroup> groups, dhb continuation) {
        Object result = mxb.e(__db, false, true, (_connection) -> {
            return insertGroups(this, groups, (lug) _connection);
        }, continuation);
        // a suspended call hands back the suspension marker unchanged
        return result == f9e.e() ? result : l1j.a;
    }

    /**
     * Matches on id. A group whose id is not in the table changes no row and raises no error.
     */
    @Override
    public Object update(RaceGroup group, dhb continuation) {
        Object result = mxb.e(__db, false, true, (_connection) -> {
            return updateGroup(this, group, (lug) _connection);
        }, continuation);
        return result == f9e.e() ? result : l1j.a;
    }

    /**
     * Only the group's id is bound, so the other fields of the argument are never read.
     */
    @Override
    public Object delete(RaceGroup group, dhb continuation) {
        Object result = mxb.e(__db, false, true, (_connection) -> {
            return deleteGroup(this, group, (lug) _connection);
        }, continuation);
        return result == f9e.e() ? result : l1j.a;
    }

    /**
     * Removes every group of the race, in one statement. A race with no groups deletes nothing.
     */
    @Override
    public Object deleteAllForRace(long raceId, dhb continuation) {
        final String _sql = "DELETE FROM race_groups WHERE raceId = ?";
        Object result = mxb.e(__db, false, true, (_connection) -> {
            return executeDeleteForRace(_sql, raceId, (lug) _connection);
        }, continuation);
        return result == f9e.e() ? result : l1j.a;
    }

    /**
     * Same SQL and row mapping as getGroupsForRaceOnce, but it hands back an x9d instead of taking
     * a continuation.
     */
    @Override
    public x9d getGroupsForRace(long raceId) {
        final String _sql = "SELECT * FROM race_groups WHERE raceId = ? ORDER BY orderIndex ASC";
        // race_groups is the only table named, matching the only table this SELECT reads.
        return ubd.a(__db, false, new String[] {"race_groups"}, (_connection) -> {
            return queryGroupsForRace(_sql, raceId, (lug) _connection);
        });
    }

    /**
     * The orderIndex ordering comes from the SQL, so the list keeps it without any sort in Java.
     */
    @Override
    public Object getGroupsForRaceOnce(long raceId, dhb continuation) {
        final String _sql = "SELECT * FROM race_groups WHERE raceId = ? ORDER BY orderIndex ASC";
        return mxb.e(__db, true, false, (_connection) -> {
            return queryGroupsForRaceOnce(_sql, raceId, (lug) _connection);
        }, continuation);
    }

    /**
     * Completes with null when no row has this id.
     */
    @Override
    public Object getGroupById(long id, dhb continuation) {
        final String _sql = "SELECT * FROM race_groups WHERE id = ?";
        return mxb.e(__db, true, false, (_connection) -> {
            return queryGroupById(_sql, id, (lug) _connection);
        }, continuation);
    }

    @Override
    public Object getGroupsCountForRace(long raceId, dhb continuation) {
        final String _sql = "SELECT COUNT(*) FROM race_groups WHERE raceId = ?";
        return mxb.e(__db, true, false, (_connection) -> {
            return queryGroupsCount(_sql, raceId, (lug) _connection);
        }, continuation);
    }

    /**
     * Group membership is taken from race_participants.groupId, not from race_groups. Athletes
     * without a participant row for this race and group never appear.
     */
    @Override
    public Object getAthletesInGroup(long raceId, long groupId, dhb continuation) {
        // a.* selects only athlete columns, which is what queryAthletesInGroup maps by name.
        final String _sql = "\n"
                + "        SELECT a.* FROM athletes a\n"
                + "        INNER JOIN race_participants rp ON a.id = rp.athleteId\n"
                + "        WHERE rp.raceId = ? AND rp.groupId = ?\n"
                + "        ORDER BY rp.startNumber ASC\n"
                + "    ";
        return mxb.e(__db, true, false, (_connection) -> {
            return queryAthletesInGroup(_sql, raceId, groupId, (lug) _connection);
        }, continuation);
    }

    /**
     * Counts participant rows rather than distinct athletes, so two rows for one athlete count as
     * two.
     */
    @Override
    public Object getParticipantsCountInGroup(long raceId, long groupId, dhb continuation) {
        final String _sql = "\n"
                + "        SELECT COUNT(*) FROM race_participants\n"
                + "        WHERE raceId = ? AND groupId = ?\n"
                + "    ";
        return mxb.e(__db, true, false, (_connection) -> {
            return queryParticipantsCountInGroup(_sql, raceId, groupId, (lug) _connection);
        }, continuation);
    }

    /**
     * Returns the row id from the insert adapter. When the group's id was 0, the database assigns
     * it.
     */
    public static long insertGroup(RaceGroupDao_Impl this$0, RaceGroup group,
            lug _connection) {
        return this$0.__insertAdapterOfRaceGroup.insertAndReturnId(_connection, group);
    }

    public static l1j insertGroups(RaceGroupDao_Impl this$0, List groups,
            lug _connection) {
        this$0.__insertAdapterOfRaceGroup.insert(_connection, groups);
        return l1j.a;
    }

    public static l1j updateGroup(RaceGroupDao_Impl this$0, RaceGroup group,
            lug _connection) {
        this$0.__updateAdapterOfRaceGroup.handle(_connection, group);
        return l1j.a;
    }

    public static l1j deleteGroup(RaceGroupDao_Impl this$0, RaceGroup group,
            lug _connection) {
        this$0.__deleteAdapterOfRaceGroup.handle(_connection, group);
        return l1j.a;
    }

    public static l1j executeDeleteForRace(String $_sql, long raceId,
            lug _connection) {
        // The statement is closed in finally, including when binding or stepping throws.
        oug _stmt = _connection.w($_sql);
        try {
            // Parameter indices start at 1 and follow the order of ? in the SQL.
            int _argIndex = 1;
            _stmt.a(_argIndex, raceId);
            // Stepped once. A DELETE produces no result rows, so the return value is not used.
            _stmt.v();
        } finally {
            _stmt.close();
        }
        return l1j.a;
    }

    /**
     * Reads every row in SQL order into a new list, and an empty list means the race has no
     * groups.
     */
    public static List queryGroupsForRace(String $_sql, long raceId,
            lug _connection) {
        oug _stmt = _connection.w($_sql);
        try {
            int _argIndex = 1;
            _stmt.a(_argIndex, raceId);
            // Column indices are looked up by name before the loop, so the column order of SELECT
            // * does not matter.
            int _columnIndexOfId = pug.d(_stmt, "id");
            int _columnIndexOfRaceId = pug.d(_stmt, "raceId");
            int _columnIndexOfName = pug.d(_stmt, "name");
            int _columnIndexOfOrderIndex = pug.d(_stmt, "orderIndex");
            int _columnIndexOfStartNumberFrom = pug.d(_stmt, "startNumberFrom");
            int _columnIndexOfBirthYearFrom = pug.d(_stmt, "birthYearFrom");
            int _columnIndexOfBirthYearTo = pug.d(_stmt, "birthYearTo");
            int _columnIndexOfGender = pug.d(_stmt, "gender");
            int _columnIndexOfDistance = pug.d(_stmt, "distance");
            int _columnIndexOfLaps = pug.d(_stmt, "laps");
            int _columnIndexOfIntervalBetweenAthletes = pug.d(_stmt, "intervalBetweenAthletes");
            ArrayList _result = new ArrayList();
            while (_stmt.v()) {
                RaceGroup _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                long _tmpRaceId = _stmt.getLong(_columnIndexOfRaceId);
                String _tmpName = _stmt.getText(_columnIndexOfName);
                // The stored 64-bit value is cast to int, so values outside the int range wrap
                // instead of failing.
                int _tmpOrderIndex = (int) _stmt.getLong(_columnIndexOfOrderIndex);
                Integer _tmpStartNumberFrom;
                // Nullable columns are checked first, so a NULL stays null in RaceGroup instead of
                // being read as a number.
                if (_stmt.isNull(_columnIndexOfStartNumberFrom)) {
                    _tmpStartNumberFrom = null;
                } else {
                    _tmpStartNumberFrom = (int) _stmt.getLong(_columnIndexOfStartNumberFrom);
                }
                Integer _tmpBirthYearFrom;
                if (_stmt.isNull(_columnIndexOfBirthYearFrom)) {
                    _tmpBirthYearFrom = null;
                } else {
                    _tmpBirthYearFrom = (int) _stmt.getLong(_columnIndexOfBirthYearFrom);
                }
                Integer _tmpBirthYearTo;
                if (_stmt.isNull(_columnIndexOfBirthYearTo)) {
                    _tmpBirthYearTo = null;
                } else {
                    _tmpBirthYearTo = (int) _stmt.getLong(_columnIndexOfBirthYearTo);
                }
                String _tmpGender;
                if (_stmt.isNull(_columnIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _stmt.getText(_columnIndexOfGender);
                }
                Integer _tmpDistance;
                if (_stmt.isNull(_columnIndexOfDistance)) {
                    _tmpDistance = null;
                } else {
                    _tmpDistance = (int) _stmt.getLong(_columnIndexOfDistance);
                }
                Integer _tmpLaps;
                if (_stmt.isNull(_columnIndexOfLaps)) {
                    _tmpLaps = null;
                } else {
                    _tmpLaps = (int) _stmt.getLong(_columnIndexOfLaps);
                }
                Integer _tmpIntervalBetweenAthletes;
                if (_stmt.isNull(_columnIndexOfIntervalBetweenAthletes)) {
                    _tmpIntervalBetweenAthletes = null;
                } else {
                    _tmpIntervalBetweenAthletes = (int) _stmt.getLong(_columnIndexOfIntervalBetweenAthletes);
                }
                // The argument order must match the RaceGroup constructor, and it is the same
                // order as the columns bound by the adapters.
                _item = new RaceGroup(_tmpId, _tmpRaceId, _tmpName, _tmpOrderIndex, _tmpStartNumberFrom, _tmpBirthYearFrom, _tmpBirthYearTo, _tmpGender, _tmpDistance, _tmpLaps, _tmpIntervalBetweenAthletes);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Copies queryGroupsForRace line for line. A change to the columns or mapping has to be made
     * in both.
     */
    public static List queryGroupsForRaceOnce(String $_sql, long raceId,
            lug _connection) {
        oug _stmt = _connection.w($_sql);
        try {
            int _argIndex = 1;
            _stmt.a(_argIndex, raceId);
            int _columnIndexOfId = pug.d(_stmt, "id");
            int _columnIndexOfRaceId = pug.d(_stmt, "raceId");
            int _columnIndexOfName = pug.d(_stmt, "name");
            int _columnIndexOfOrderIndex = pug.d(_stmt, "orderIndex");
            int _columnIndexOfStartNumberFrom = pug.d(_stmt, "startNumberFrom");
            int _columnIndexOfBirthYearFrom = pug.d(_stmt, "birthYearFrom");
            int _columnIndexOfBirthYearTo = pug.d(_stmt, "birthYearTo");
            int _columnIndexOfGender = pug.d(_stmt, "gender");
            int _columnIndexOfDistance = pug.d(_stmt, "distance");
            int _columnIndexOfLaps = pug.d(_stmt, "laps");
            int _columnIndexOfIntervalBetweenAthletes = pug.d(_stmt, "intervalBetweenAthletes");
            ArrayList _result = new ArrayList();
            while (_stmt.v()) {
                RaceGroup _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                long _tmpRaceId = _stmt.getLong(_columnIndexOfRaceId);
                String _tmpName = _stmt.getText(_columnIndexOfName);
                int _tmpOrderIndex = (int) _stmt.getLong(_columnIndexOfOrderIndex);
                Integer _tmpStartNumberFrom;
                if (_stmt.isNull(_columnIndexOfStartNumberFrom)) {
                    _tmpStartNumberFrom = null;
                } else {
                    _tmpStartNumberFrom = (int) _stmt.getLong(_columnIndexOfStartNumberFrom);
                }
                Integer _tmpBirthYearFrom;
                if (_stmt.isNull(_columnIndexOfBirthYearFrom)) {
                    _tmpBirthYearFrom = null;
                } else {
                    _tmpBirthYearFrom = (int) _stmt.getLong(_columnIndexOfBirthYearFrom);
                }
                Integer _tmpBirthYearTo;
                if (_stmt.isNull(_columnIndexOfBirthYearTo)) {
                    _tmpBirthYearTo = null;
                } else {
                    _tmpBirthYearTo = (int) _stmt.getLong(_columnIndexOfBirthYearTo);
                }
                String _tmpGender;
                if (_stmt.isNull(_columnIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _stmt.getText(_columnIndexOfGender);
                }
                Integer _tmpDistance;
                if (_stmt.isNull(_columnIndexOfDistance)) {
                    _tmpDistance = null;
                } else {
                    _tmpDistance = (int) _stmt.getLong(_columnIndexOfDistance);
                }
                Integer _tmpLaps;
                if (_stmt.isNull(_columnIndexOfLaps)) {
                    _tmpLaps = null;
                } else {
                    _tmpLaps = (int) _stmt.getLong(_columnIndexOfLaps);
                }
                Integer _tmpIntervalBetweenAthletes;
                if (_stmt.isNull(_columnIndexOfIntervalBetweenAthletes)) {
                    _tmpIntervalBetweenAthletes = null;
                } else {
                    _tmpIntervalBetweenAthletes = (int) _stmt.getLong(_columnIndexOfIntervalBetweenAthletes);
                }
                _item = new RaceGroup(_tmpId, _tmpRaceId, _tmpName, _tmpOrderIndex, _tmpStartNumberFrom, _tmpBirthYearFrom, _tmpBirthYearTo, _tmpGender, _tmpDistance, _tmpLaps, _tmpIntervalBetweenAthletes);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Maps at most the first row, since the id lookup is expected to match one row.
     */
    public static RaceGroup queryGroupById(String $_sql, long id, lug _connection) {
        oug _stmt = _connection.w($_sql);
        try {
            int _argIndex = 1;
            _stmt.a(_argIndex, id);
            int _columnIndexOfId = pug.d(_stmt, "id");
            int _columnIndexOfRaceId = pug.d(_stmt, "raceId");
            int _columnIndexOfName = pug.d(_stmt, "name");
            int _columnIndexOfOrderIndex = pug.d(_stmt, "orderIndex");
            int _columnIndexOfStartNumberFrom = pug.d(_stmt, "startNumberFrom");
            int _columnIndexOfBirthYearFrom = pug.d(_stmt, "birthYearFrom");
            int _columnIndexOfBirthYearTo = pug.d(_stmt, "birthYearTo");
            int _columnIndexOfGender = pug.d(_stmt, "gender");
            int _columnIndexOfDistance = pug.d(_stmt, "distance");
            int _columnIndexOfLaps = pug.d(_stmt, "laps");
            int _columnIndexOfIntervalBetweenAthletes = pug.d(_stmt, "intervalBetweenAthletes");
            RaceGroup _result;
            if (_stmt.v()) {
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                long _tmpRaceId = _stmt.getLong(_columnIndexOfRaceId);
                String _tmpName = _stmt.getText(_columnIndexOfName);
                int _tmpOrderIndex = (int) _stmt.getLong(_columnIndexOfOrderIndex);
                Integer _tmpStartNumberFrom;
                if (_stmt.isNull(_columnIndexOfStartNumberFrom)) {
                    _tmpStartNumberFrom = null;
                } else {
                    _tmpStartNumberFrom = (int) _stmt.getLong(_columnIndexOfStartNumberFrom);
                }
                Integer _tmpBirthYearFrom;
                if (_stmt.isNull(_columnIndexOfBirthYearFrom)) {
                    _tmpBirthYearFrom = null;
                } else {
                    _tmpBirthYearFrom = (int) _stmt.getLong(_columnIndexOfBirthYearFrom);
                }
                Integer _tmpBirthYearTo;
                if (_stmt.isNull(_columnIndexOfBirthYearTo)) {
                    _tmpBirthYearTo = null;
                } else {
                    _tmpBirthYearTo = (int) _stmt.getLong(_columnIndexOfBirthYearTo);
                }
                String _tmpGender;
                if (_stmt.isNull(_columnIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _stmt.getText(_columnIndexOfGender);
                }
                Integer _tmpDistance;
                if (_stmt.isNull(_columnIndexOfDistance)) {
                    _tmpDistance = null;
                } else {
                    _tmpDistance = (int) _stmt.getLong(_columnIndexOfDistance);
                }
                Integer _tmpLaps;
                if (_stmt.isNull(_columnIndexOfLaps)) {
                    _tmpLaps = null;
                } else {
                    _tmpLaps = (int) _stmt.getLong(_columnIndexOfLaps);
                }
                Integer _tmpIntervalBetweenAthletes;
                if (_stmt.isNull(_columnIndexOfIntervalBetweenAthletes)) {
                    _tmpIntervalBetweenAthletes = null;
                } else {
                    _tmpIntervalBetweenAthletes = (int) _stmt.getLong(_columnIndexOfIntervalBetweenAthletes);
                }
                _result = new RaceGroup(_tmpId, _tmpRaceId, _tmpName, _tmpOrderIndex, _tmpStartNumberFrom, _tmpBirthYearFrom, _tmpBirthYearTo, _tmpGender, _tmpDistance, _tmpLaps, _tmpIntervalBetweenAthletes);
            } else {
                // No row for the id gives null rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * COUNT(*) always yields one row. The else branch only guards a statement that produces none.
     */
    public static int queryGroupsCount(String $_sql, long raceId, lug _connection) {
        oug _stmt = _connection.w($_sql);
        try {
            int _argIndex = 1;
            _stmt.a(_argIndex, raceId);
            int _result;
            if (_stmt.v()) {
                _result = (int) _stmt.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Athlete columns are mapped the same way RaceGroup columns are above.
     */
    public static List queryAthletesInGroup(String $_sql, long raceId, long groupId,
            lug _connection) {
        oug _stmt = _connection.w($_sql);
        try {
            int _argIndex = 1;
            _stmt.a(_argIndex, raceId);
            // groupId goes to index 2 because its ? follows the raceId one in the SQL.
            _argIndex = 2;
            _stmt.a(_argIndex, groupId);
            int _columnIndexOfId = pug.d(_stmt, "id");
            int _columnIndexOfServerId = pug.d(_stmt, "serverId");
            int _columnIndexOfFirstName = pug.d(_stmt, "firstName");
            int _columnIndexOfLastName = pug.d(_stmt, "lastName");
            int _columnIndexOfMiddleName = pug.d(_stmt, "middleName");
            int _columnIndexOfBirthYear = pug.d(_stmt, "birthYear");
            int _columnIndexOfGender = pug.d(_stmt, "gender");
            int _columnIndexOfTeam = pug.d(_stmt, "team");
            int _columnIndexOfCoachName = pug.d(_stmt, "coachName");
            int _columnIndexOfContactInfo = pug.d(_stmt, "contactInfo");
            int _columnIndexOfNotes = pug.d(_stmt, "notes");
            int _columnIndexOfIsArchived = pug.d(_stmt, "isArchived");
            ArrayList _result = new ArrayList();
            while (_stmt.v()) {
                Athlete _item;
                // The athlete id is read as a 64-bit value and narrowed to int, matching the int
                // athleteId used in ResultDao.
                int _tmpId = (int) _stmt.getLong(_columnIndexOfId);
                String _tmpServerId;
                if (_stmt.isNull(_columnIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.getText(_columnIndexOfServerId);
                }
                String _tmpFirstName = _stmt.getText(_columnIndexOfFirstName);
                String _tmpLastName = _stmt.getText(_columnIndexOfLastName);
                String _tmpMiddleName;
                if (_stmt.isNull(_columnIndexOfMiddleName)) {
                    _tmpMiddleName = null;
                } else {
                    _tmpMiddleName = _stmt.getText(_columnIndexOfMiddleName);
                }
                int _tmpBirthYear = (int) _stmt.getLong(_columnIndexOfBirthYear);
                String _tmpGender;
                if (_stmt.isNull(_columnIndexOfGender)) {
                    _tmpGender = null;
                } else {
                    _tmpGender = _stmt.getText(_columnIndexOfGender);
                }
                String _tmpTeam;
                if (_stmt.isNull(_columnIndexOfTeam)) {
                    _tmpTeam = null;
                } else {
                    _tmpTeam = _stmt.getText(_columnIndexOfTeam);
                }
                // coachName, firstName and lastName are read with no NULL check, unlike the
                // optional text columns around them.
                String _tmpCoachName = _stmt.getText(_columnIndexOfCoachName);
                String _tmpContactInfo;
                if (_stmt.isNull(_columnIndexOfContactInfo)) {
                    _tmpContactInfo = null;
                } else {
                    _tmpContactInfo = _stmt.getText(_columnIndexOfContactInfo);
                }
                String _tmpNotes;
                if (_stmt.isNull(_columnIndexOfNotes)) {
                    _tmpNotes = null;
                } else {
                    _tmpNotes = _stmt.getText(_columnIndexOfNotes);
                }
                // Any nonzero stored value maps to true, and only 0 maps to false.
                boolean _tmpIsArchived = (int) _stmt.getLong(_columnIndexOfIsArchived) != 0;
                _item = new Athlete(_tmpId, _tmpServerId, _tmpFirstName, _tmpLastName, _tmpMiddleName, _tmpBirthYear, _tmpGender, _tmpTeam, _tmpCoachName, _tmpContactInfo, _tmpNotes, _tmpIsArchived);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Binds raceId then groupId, in the same order as getAthletesInGroup.
     */
    public static int queryParticipantsCountInGroup(String $_sql, long raceId, long groupId,
            lug _connection) {
        oug _stmt = _connection.w($_sql);
        try {
            int _argIndex = 1;
            _stmt.a(_argIndex, raceId);
            _argIndex = 2;
            _stmt.a(_argIndex, groupId);
            int _result;
            if (_stmt.v()) {
                _result = (int) _stmt.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
