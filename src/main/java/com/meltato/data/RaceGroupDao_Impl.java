/*
 * Stores and reads race groups in SQLite through Room, and lists the athletes and counts the
 * participants placed in one group of a race. Each public method passes DBUtil.performSuspending a
 * lambda that calls one static helper. Raw-SQL helpers prepare, bind, step and close one statement
 * on the connection Room hands them. Write helpers pass that connection to one of three adapters,
 * which the constructor builds once and stores in fields, so the constructor must finish before
 * any call. getGroupsForRace alone returns a Flow that re-runs its query when race_groups changes;
 * every other read runs once per call.
 */
package com.meltato.data;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.coroutines.Continuation;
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
 * Room-style DAO for race_groups. Each write runs its SQL inside the callback passed to
 * DBUtil.performSuspending on the connection it is given, and each read maps rows to RaceGroup or
 * Athlete by column name.
 */
@StabilityInferred(parameters = 0)
public final class RaceGroupDao_Impl implements RaceGroupDao {
    /**
     * getRequiredConverters returns an empty list. Every column mapping in this class uses the
     * statement's own long and text getters and setters, so no type converter takes part.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores the marker argument and delegates to the private constructor; the static
         * Companion field below is created through it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List<KClass<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }

    public static final RaceGroupDao_Impl.Companion Companion = new RaceGroupDao_Impl.Companion(null);

    public static final int $stable = 8;

    /**
     * Passed to every DBUtil.performSuspending and FlowUtil.createFlow call, which supply the
     * connection the helpers work on.
     */
    private final RoomDatabase __db;

    /**
     * One insert adapter and two EntityDeleteOrUpdateAdapter adapters, each built once per DAO and
     * reused by every call. Each adapter's createQuery fixes the SQL it runs.
     */
    private final EntityInsertAdapter __insertAdapterOfRaceGroup;

    /**
     * Deletes by id alone: only getId is bound, so the other fields of the passed RaceGroup have
     * no effect on which row goes.
     */
    private final EntityDeleteOrUpdateAdapter __deleteAdapterOfRaceGroup;

    /**
     * Rewrites all eleven columns of the row whose id matches the entity's id.
     */
    private final EntityDeleteOrUpdateAdapter __updateAdapterOfRaceGroup;

    /**
     * Each anonymous adapter has a bind(Object) bridge that casts to RaceGroup, so handing any
     * other type to an adapter throws ClassCastException before anything is bound.
     */
    public RaceGroupDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfRaceGroup = new EntityInsertAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (RaceGroup) entity);
            }

            public void bind(SQLiteStatement statement, RaceGroup entity) {
                // Parameter numbers 1 to 11 follow the column list in createQuery. Reordering
                // either one without the other would write values into the wrong columns.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getRaceId());
                // name, unlike gender, has no null branch and is always bound as text.
                statement.bindText(3, entity.getName());
                statement.bindLong(4, entity.getOrderIndex());
                Integer startNumberFrom = entity.getStartNumberFrom();
                // Each nullable field binds SQL NULL through bindNull when absent, and its value otherwise.
                if (startNumberFrom == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, startNumberFrom.intValue());
                }
                Integer birthYearFrom = entity.getBirthYearFrom();
                if (birthYearFrom == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, birthYearFrom.intValue());
                }
                Integer birthYearTo = entity.getBirthYearTo();
                if (birthYearTo == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, birthYearTo.intValue());
                }
                String gender = entity.getGender();
                if (gender == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, gender);
                }
                Integer distance = entity.getDistance();
                if (distance == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, distance.intValue());
                }
                Integer laps = entity.getLaps();
                if (laps == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, laps.intValue());
                }
                Integer intervalBetweenAthletes = entity.getIntervalBetweenAthletes();
                if (intervalBetweenAthletes == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, intervalBetweenAthletes.intValue());
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL in id when the entity's id is 0, leaving the key to
                // SQLite's own assignment; any other id is stored as given. Example: id 0 binds
                // NULL, id 7 binds 7. With OR REPLACE, a row that breaks a UNIQUE or PRIMARY KEY
                // constraint, such as an existing row 7, is deleted and this one inserted in its
                // place instead of failing.
                return "INSERT OR REPLACE INTO `race_groups` (`id`,`raceId`,`name`,`orderIndex`,`startNumberFrom`,`birthYearFrom`,`birthYearTo`,`gender`,`distance`,`laps`,`intervalBetweenAthletes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__deleteAdapterOfRaceGroup = new EntityDeleteOrUpdateAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (RaceGroup) entity);
            }

            public void bind(SQLiteStatement statement, RaceGroup entity) {
                // One binding for the single placeholder in the DELETE; an entity whose row is
                // already gone leaves the table unchanged.
                statement.bindLong(1, entity.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `race_groups` WHERE `id` = ?";
            }
        };
        this.__updateAdapterOfRaceGroup = new EntityDeleteOrUpdateAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (RaceGroup) entity);
            }

            public void bind(SQLiteStatement statement, RaceGroup entity) {
                // Binds the same eleven SET values in the insert's order, then the id once more
                // for the WHERE clause. SET `id` therefore writes back the value the row already
                // has, and an update never moves a row to another id.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getRaceId());
                statement.bindText(3, entity.getName());
                statement.bindLong(4, entity.getOrderIndex());
                Integer startNumberFrom = entity.getStartNumberFrom();
                if (startNumberFrom == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, startNumberFrom.intValue());
                }
                Integer birthYearFrom = entity.getBirthYearFrom();
                if (birthYearFrom == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, birthYearFrom.intValue());
                }
                Integer birthYearTo = entity.getBirthYearTo();
                if (birthYearTo == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, birthYearTo.intValue());
                }
                String gender = entity.getGender();
                if (gender == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, gender);
                }
                Integer distance = entity.getDistance();
                if (distance == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, distance.intValue());
                }
                Integer laps = entity.getLaps();
                if (laps == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, laps.intValue());
                }
                Integer intervalBetweenAthletes = entity.getIntervalBetweenAthletes();
                if (intervalBetweenAthletes == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, intervalBetweenAthletes.intValue());
                }
                // WHERE `id` = ?
                statement.bindLong(12, entity.getId());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure undo this statement and raise an error. An
                // entity whose id matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `race_groups` SET `id` = ?,`raceId` = ?,`name` = ?,`orderIndex` = ?,`startNumberFrom` = ?,`birthYearFrom` = ?,`birthYearTo` = ?,`gender` = ?,`distance` = ?,`laps` = ?,`intervalBetweenAthletes` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public Object insert(RaceGroup group, Continuation continuation) {
        // The pair false, true asks Room for a writable connection inside a transaction. The row
        // id from insertGroup passes back as it is, whereas the other writes map any non-suspended
        // result to Unit.
        return DBUtil.performSuspending(__db, false, true, (_connection) -> {
            return insertGroup(this, group, _connection);
        }, continuation);
    }

    @Override
    public Object insertAll(List<RaceGroup> groups, Continuation<? super Unit> continuation) {
        // All groups go in within one transaction, so if one element fails, Room rolls back those
        // inserted before it. An empty list inserts nothing.
        Object result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
            return insertGroups(this, groups, _connection);
        }, continuation);
        // a suspended call hands back the suspension marker unchanged
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object update(RaceGroup group, Continuation continuation) {
        // updateGroup discards whatever the adapter reports and yields Unit, so callers cannot
        // tell from this result whether a row matched.
        Object result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
            return updateGroup(this, group, _connection);
        }, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object delete(RaceGroup group, Continuation continuation) {
        // Runs in a write transaction like update; a group whose id has no row is simply not found
        // by the DELETE.
        Object result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
            return deleteGroup(this, group, _connection);
        }, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object deleteAllForRace(long raceId, Continuation continuation) {
        // Removes every group of one race with a single statement and no entity loading. A race
        // with no groups leaves the table as it is.
        final String _sql = "DELETE FROM race_groups WHERE raceId = ?";
        Object result = DBUtil.performSuspending(__db, false, true, (_connection) -> {
            return executeDeleteForRace(_sql, raceId, _connection);
        }, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    /**
     * Same SQL and row mapping as getGroupsForRaceOnce, but it hands back a Flow instead of taking
     * a continuation.
     */
    @Override
    public Flow getGroupsForRace(long raceId) {
        // The table array tells FlowUtil what to watch. A change to race_groups re-runs
        // queryGroupsForRace and emits a fresh list, while changes to other tables do not. The
        // false argument runs each query outside a transaction.
        final String _sql = "SELECT * FROM race_groups WHERE raceId = ? ORDER BY orderIndex ASC";
        return FlowUtil.createFlow(__db, false, new String[] {"race_groups"}, (_connection) -> {
            return queryGroupsForRace(_sql, raceId, _connection);
        });
    }

    @Override
    public Object getGroupsForRaceOnce(long raceId, Continuation continuation) {
        // true, false asks for a read-only connection without a transaction. Rows come back sorted
        // by orderIndex; groups that share an orderIndex come in an order the SQL does not fix.
        final String _sql = "SELECT * FROM race_groups WHERE raceId = ? ORDER BY orderIndex ASC";
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            return queryGroupsForRaceOnce(_sql, raceId, _connection);
        }, continuation);
    }

    @Override
    public Object getGroupById(long id, Continuation continuation) {
        // Looks up at most one group; the result is null when no row has this id.
        final String _sql = "SELECT * FROM race_groups WHERE id = ?";
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            return queryGroupById(_sql, id, _connection);
        }, continuation);
    }

    @Override
    public Object getGroupsCountForRace(long raceId, Continuation continuation) {
        // Counts the groups of one race without loading them; the count is narrowed to int by
        // queryGroupsCount.
        final String _sql = "SELECT COUNT(*) FROM race_groups WHERE raceId = ?";
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            return queryGroupsCount(_sql, raceId, _connection);
        }, continuation);
    }

    @Override
    public Object getAthletesInGroup(long raceId, long groupId, Continuation continuation) {
        // The leading newline and indentation inside the SQL are whitespace that SQLite ignores.
        // The inner join keeps only athletes that have a race_participants row for both this race
        // and this group, sorted by start number. An athlete with two such rows appears twice.
        final String _sql = "\n"
                + "        SELECT a.* FROM athletes a\n"
                + "        INNER JOIN race_participants rp ON a.id = rp.athleteId\n"
                + "        WHERE rp.raceId = ? AND rp.groupId = ?\n"
                + "        ORDER BY rp.startNumber ASC\n"
                + "    ";
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            return queryAthletesInGroup(_sql, raceId, groupId, _connection);
        }, continuation);
    }

    @Override
    public Object getParticipantsCountInGroup(long raceId, long groupId, Continuation continuation) {
        // Counts race_participants rows and never reads athletes. It can therefore exceed the
        // length of getAthletesInGroup when a participant row has no matching athlete, which the
        // inner join drops.
        final String _sql = "\n"
                + "        SELECT COUNT(*) FROM race_participants\n"
                + "        WHERE raceId = ? AND groupId = ?\n"
                + "    ";
        return DBUtil.performSuspending(__db, true, false, (_connection) -> {
            return queryParticipantsCountInGroup(_sql, raceId, groupId, _connection);
        }, continuation);
    }

    /**
     * The static helpers take the DAO as this$0 so the lambdas above can reach its adapters. Each
     * runs on the connection that performSuspending opened for that call.
     */
    public static long insertGroup(RaceGroupDao_Impl this$0, RaceGroup group,
            SQLiteConnection _connection) {
        // insertAndReturnId yields the row id SQLite reports for this insert, which is how a
        // caller learns the key given to a group inserted with id 0.
        return this$0.__insertAdapterOfRaceGroup.insertAndReturnId(_connection, group);
    }

    public static Unit insertGroups(RaceGroupDao_Impl this$0, List groups,
            SQLiteConnection _connection) {
        // Binds and runs the insert once for each group, in list order, on the same connection.
        this$0.__insertAdapterOfRaceGroup.insert(_connection, groups);
        return Unit.INSTANCE;
    }

    public static Unit updateGroup(RaceGroupDao_Impl this$0, RaceGroup group,
            SQLiteConnection _connection) {
        this$0.__updateAdapterOfRaceGroup.handle(_connection, group);
        return Unit.INSTANCE;
    }

    public static Unit deleteGroup(RaceGroupDao_Impl this$0, RaceGroup group,
            SQLiteConnection _connection) {
        this$0.__deleteAdapterOfRaceGroup.handle(_connection, group);
        return Unit.INSTANCE;
    }

    public static Unit executeDeleteForRace(String $_sql, long raceId,
            SQLiteConnection _connection) {
        // prepare compiles the SQL on every call. The finally block closes the statement even when
        // bindLong or step throws, so no statement stays open on the connection.
        SQLiteStatement _stmt = _connection.prepare($_sql);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, raceId);
            // A single step runs the DELETE to completion; its boolean result is ignored because a
            // DELETE yields no rows.
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    public static List queryGroupsForRace(String $_sql, long raceId,
            SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare($_sql);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, raceId);
            // Each column index is looked up once by name before the loop. SELECT * is mapped by
            // name, not by position, so the column order of race_groups does not matter. A renamed
            // or dropped column makes this throw before any row is read.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfRaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raceId");
            int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            int _columnIndexOfOrderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderIndex");
            int _columnIndexOfStartNumberFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startNumberFrom");
            int _columnIndexOfBirthYearFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthYearFrom");
            int _columnIndexOfBirthYearTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthYearTo");
            int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
            int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
            int _columnIndexOfLaps = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "laps");
            int _columnIndexOfIntervalBetweenAthletes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intervalBetweenAthletes");
            ArrayList _result = new ArrayList();
            // step returns false once the rows run out. A race with no groups gives an empty list,
            // never null.
            while (_stmt.step()) {
                RaceGroup _item;
                long _tmpId = _stmt.getLong(_columnIndexOfId);
                long _tmpRaceId = _stmt.getLong(_columnIndexOfRaceId);
                String _tmpName = _stmt.getText(_columnIndexOfName);
                // The int cast keeps only the low 32 bits of the stored value; 4294967297 would
                // read as 1.
                int _tmpOrderIndex = (int) _stmt.getLong(_columnIndexOfOrderIndex);
                Integer _tmpStartNumberFrom;
                // isNull is checked before getLong because SQLite reads a NULL column as 0 through
                // getLong. An absent start number would otherwise be indistinguishable from 0.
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
                // Arguments follow the same order as the insert's column list, from id through
                // intervalBetweenAthletes.
                _item = new RaceGroup(_tmpId, _tmpRaceId, _tmpName, _tmpOrderIndex, _tmpStartNumberFrom, _tmpBirthYearFrom, _tmpBirthYearTo, _tmpGender, _tmpDistance, _tmpLaps, _tmpIntervalBetweenAthletes);
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public static List queryGroupsForRaceOnce(String $_sql, long raceId,
            SQLiteConnection _connection) {
        // Same body as queryGroupsForRace; a change to the column mapping has to be made in both
        // places, or the Flow and one-shot reads will disagree.
        SQLiteStatement _stmt = _connection.prepare($_sql);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, raceId);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfRaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raceId");
            int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            int _columnIndexOfOrderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderIndex");
            int _columnIndexOfStartNumberFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startNumberFrom");
            int _columnIndexOfBirthYearFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthYearFrom");
            int _columnIndexOfBirthYearTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthYearTo");
            int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
            int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
            int _columnIndexOfLaps = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "laps");
            int _columnIndexOfIntervalBetweenAthletes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intervalBetweenAthletes");
            ArrayList _result = new ArrayList();
            while (_stmt.step()) {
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
     * Only the first row is read, so if several rows shared the id, the first one SQLite returned
     * would win; no row gives null.
     */
    public static RaceGroup queryGroupById(String $_sql, long id, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare($_sql);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfRaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raceId");
            int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            int _columnIndexOfOrderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orderIndex");
            int _columnIndexOfStartNumberFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startNumberFrom");
            int _columnIndexOfBirthYearFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthYearFrom");
            int _columnIndexOfBirthYearTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthYearTo");
            int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
            int _columnIndexOfDistance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distance");
            int _columnIndexOfLaps = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "laps");
            int _columnIndexOfIntervalBetweenAthletes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "intervalBetweenAthletes");
            RaceGroup _result;
            if (_stmt.step()) {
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
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * COUNT(*) returns one row even when no group matches, and getLong gives 0 for it. The else
     * branch only covers a statement that yields no row at all. The long count is narrowed to int.
     */
    public static int queryGroupsCount(String $_sql, long raceId, SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare($_sql);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, raceId);
            int _result;
            if (_stmt.step()) {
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
     * raceId goes to the first placeholder and groupId to the second, matching rp.raceId and
     * rp.groupId in that order. Swapping them would query the wrong race and group.
     */
    public static List queryAthletesInGroup(String $_sql, long raceId, long groupId,
            SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare($_sql);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, raceId);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, groupId);
            // Columns are found by name in the a.* result, which holds only athletes columns, so
            // race_participants columns from the join cannot clash with names such as id.
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfServerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "serverId");
            int _columnIndexOfFirstName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firstName");
            int _columnIndexOfLastName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastName");
            int _columnIndexOfMiddleName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "middleName");
            int _columnIndexOfBirthYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "birthYear");
            int _columnIndexOfGender = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "gender");
            int _columnIndexOfTeam = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "team");
            int _columnIndexOfCoachName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coachName");
            int _columnIndexOfContactInfo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contactInfo");
            int _columnIndexOfNotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notes");
            int _columnIndexOfIsArchived = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isArchived");
            ArrayList _result = new ArrayList();
            while (_stmt.step()) {
                Athlete _item;
                // The athlete id is narrowed to int, the same width as the athlete ids ResultDao
                // takes.
                int _tmpId = (int) _stmt.getLong(_columnIndexOfId);
                String _tmpServerId;
                if (_stmt.isNull(_columnIndexOfServerId)) {
                    _tmpServerId = null;
                } else {
                    _tmpServerId = _stmt.getText(_columnIndexOfServerId);
                }
                // firstName, lastName, coachName, birthYear and isArchived are read without a null
                // check; the other text columns become null when the column is NULL.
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
                // isArchived is stored as an integer: 0 reads as false, and any other value, such
                // as 1 or 2, reads as true.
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
     * Same binding order as queryAthletesInGroup, raceId first and groupId second. The count is
     * narrowed to int, and 0 is returned if no row comes back.
     */
    public static int queryParticipantsCountInGroup(String $_sql, long raceId, long groupId,
            SQLiteConnection _connection) {
        SQLiteStatement _stmt = _connection.prepare($_sql);
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, raceId);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, groupId);
            int _result;
            if (_stmt.step()) {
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
