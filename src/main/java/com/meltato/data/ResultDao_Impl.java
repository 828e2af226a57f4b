/*
 * Stores and reads race results in the SQLite table results through Room. Each query method
 * prepares a statement on the connection Room passes in, binds its arguments by 1-based position,
 * finds every column by name, copies each row into a Result and closes the statement in a finally
 * block. Lookups run through DBUtil.performSuspending as read-only work, while insert runs as a
 * writing transaction through the shared insert adapter. getResultsForRace instead returns a Flow
 * that runs the same kind of read again when the results table changes. All methods share the one
 * RoomDatabase and the adapter set up in the constructor, and both fields are final.
 */
package com.meltato.data;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;
import kotlin.reflect.KClass;
import androidx.room.coroutines.FlowUtil;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.Flow;

@StabilityInferred(parameters = 0)
public final class ResultDao_Impl implements ResultDao {
    /**
     * Holds getRequiredConverters; one instance is created with the class and shared through this
     * static field.
     */
    public static final Companion Companion = new Companion();

    /**
     * Source of the connections that every query and the insert run on; set once in the
     * constructor and never replaced.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the insert statement for a Result; built once here and reused by every call
     * to insert.
     */
    private final EntityInsertAdapter<Result> __insertAdapterOfResult;

    /**
     * Runs no SQL: it only keeps the database and creates the adapter, so statements are prepared
     * later, once per call.
     */
    public ResultDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfResult = new EntityInsertAdapter<Result>() {
            // An id of 0 is stored as NULL so that SQLite assigns a new row id.
            @Override
            public String createQuery() {
                // The column list fixes the bind positions used in bind, from id at 1 to
                // isSyncedToServer at 7. OR REPLACE means a row that clashes on a unique key, such
                // as an existing id, is deleted and written anew instead of the insert failing.
                return "INSERT OR REPLACE INTO `results` (`id`,`athleteId`,`raceId`,`lap`,`time`,`absoluteTime`,`isSyncedToServer`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, Result entity) {
                // Feeds nullif(?, 0): an entity with id 5 writes over row 5, while id 0 gets a
                // fresh id.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getAthleteId());
                statement.bindLong(3, entity.getRaceId());
                statement.bindLong(4, entity.getLap());
                statement.bindLong(5, entity.getTime());
                // absoluteTime may be absent, so null is written as SQL NULL rather than as a
                // number.
                Long _tmpAbsoluteTime = entity.getAbsoluteTime();
                if (_tmpAbsoluteTime == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmpAbsoluteTime);
                }
                // Stored as an integer: true becomes 1 and false 0, and the readers below turn it
                // back with != 0.
                final int _tmp = entity.isSyncedToServer() ? 1 : 0;
                statement.bindLong(7, _tmp);
            }
        };
    }

    @Override
    public Object insert(final Result result, Continuation $completion) {
        // false and true select a writing connection inside a transaction; the suspended result
        // comes back through $completion.
        return DBUtil.performSuspending(__db, false, true, (connection) -> {
            // Returns the SQLite row id of the written row, which for an id of 0 is the newly
            // assigned one.
            return __insertAdapterOfResult.insertAndReturnId(connection, result);
        }, $completion);
    }

    /**
     * Does not suspend: the Flow runs the query when collected and again after Room reports a
     * write to the results table, emitting a whole new list each time.
     */
    @Override
    public Flow getResultsForRace(final long raceId) {
        // Fastest time first; rows with equal time have no order fixed by the query.
        final String _sql = "SELECT * FROM results WHERE raceId = ? ORDER BY time ASC";
        // false means no transaction wraps each run; results is the only table watched, so writes
        // to other tables do not produce a new list.
        return FlowUtil.createFlow(__db, false, new String[] {"results"}, (connection) -> {
            // A new statement is prepared on each run and closed in finally, so none outlives the
            // lambda, even when reading a row throws.
            SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, raceId);
                // Indexes are found by name once per run rather than taken from the SELECT *
                // order; a missing column throws here, before any row is read.
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfAthleteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "athleteId");
                final int _columnIndexOfRaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raceId");
                final int _columnIndexOfLap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lap");
                final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
                final int _columnIndexOfAbsoluteTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "absoluteTime");
                final int _columnIndexOfIsSyncedToServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedToServer");
                // A race with no results yields an empty list, not null.
                final List<Result> _result = new ArrayList<Result>();
                while (_stmt.step()) {
                    final Result _item;
                    final int _tmpId;
                    // Read as a 64-bit integer and narrowed to int for the Result constructor;
                    // athleteId and lap are narrowed the same way, while raceId and time stay
                    // long.
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    final int _tmpAthleteId;
                    _tmpAthleteId = (int) (_stmt.getLong(_columnIndexOfAthleteId));
                    final long _tmpRaceId;
                    _tmpRaceId = _stmt.getLong(_columnIndexOfRaceId);
                    final int _tmpLap;
                    _tmpLap = (int) (_stmt.getLong(_columnIndexOfLap));
                    final long _tmpTime;
                    _tmpTime = _stmt.getLong(_columnIndexOfTime);
                    final Long _tmpAbsoluteTime;
                    // Checked before getLong because SQLite's integer read turns NULL into 0,
                    // which could not be told apart from a real 0.
                    if (_stmt.isNull(_columnIndexOfAbsoluteTime)) {
                        _tmpAbsoluteTime = null;
                    } else {
                        _tmpAbsoluteTime = _stmt.getLong(_columnIndexOfAbsoluteTime);
                    }
                    final boolean _tmpIsSyncedToServer;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfIsSyncedToServer));
                    // Any non-zero value reads as true, so 1 gives true and 0 gives false.
                    _tmpIsSyncedToServer = _tmp != 0;
                    // Arguments go in Result's constructor order: id, athleteId, raceId, lap,
                    // time, absoluteTime, isSyncedToServer.
                    _item = new Result(_tmpId,_tmpAthleteId,_tmpRaceId,_tmpLap,_tmpTime,_tmpAbsoluteTime,_tmpIsSyncedToServer);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Reads the race once and returns, without watching for later changes.
     */
    @Override
    public Object getResultsForRaceOnce(final long raceId, Continuation $completion) {
        // Ordered by athlete, then lap, unlike the time order of getResultsForRace: athlete 2 lap
        // 1, athlete 2 lap 2, then athlete 7 lap 1.
        final String _sql = "SELECT * FROM results WHERE raceId = ? ORDER BY athleteId ASC, lap ASC";
        // true and false select a read-only connection with no transaction, as in every lookup
        // below.
        return DBUtil.performSuspending(__db, true, false, (connection) -> {
            SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, raceId);
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfAthleteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "athleteId");
                final int _columnIndexOfRaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raceId");
                final int _columnIndexOfLap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lap");
                final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
                final int _columnIndexOfAbsoluteTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "absoluteTime");
                final int _columnIndexOfIsSyncedToServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedToServer");
                final List<Result> _result = new ArrayList<Result>();
                while (_stmt.step()) {
                    final Result _item;
                    final int _tmpId;
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    final int _tmpAthleteId;
                    _tmpAthleteId = (int) (_stmt.getLong(_columnIndexOfAthleteId));
                    final long _tmpRaceId;
                    _tmpRaceId = _stmt.getLong(_columnIndexOfRaceId);
                    final int _tmpLap;
                    _tmpLap = (int) (_stmt.getLong(_columnIndexOfLap));
                    final long _tmpTime;
                    _tmpTime = _stmt.getLong(_columnIndexOfTime);
                    final Long _tmpAbsoluteTime;
                    if (_stmt.isNull(_columnIndexOfAbsoluteTime)) {
                        _tmpAbsoluteTime = null;
                    } else {
                        _tmpAbsoluteTime = _stmt.getLong(_columnIndexOfAbsoluteTime);
                    }
                    final boolean _tmpIsSyncedToServer;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfIsSyncedToServer));
                    _tmpIsSyncedToServer = _tmp != 0;
                    _item = new Result(_tmpId,_tmpAthleteId,_tmpRaceId,_tmpLap,_tmpTime,_tmpAbsoluteTime,_tmpIsSyncedToServer);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    /**
     * Exact match on race, athlete and lap; returns one Result or null.
     */
    @Override
    public Object getResultForAthleteInRaceAndLap(final long raceId, final int athleteId,
            final int lap, Continuation $completion) {
        // LIMIT 1 stops at the first match, so step is called at most once below.
        final String _sql = "SELECT * FROM results WHERE raceId = ? AND athleteId = ? AND lap = ? LIMIT 1";
        return DBUtil.performSuspending(__db, true, false, (connection) -> {
            SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, raceId);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, athleteId);
                _argIndex = 3;
                _stmt.bindLong(_argIndex, lap);
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfAthleteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "athleteId");
                final int _columnIndexOfRaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raceId");
                final int _columnIndexOfLap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lap");
                final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
                final int _columnIndexOfAbsoluteTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "absoluteTime");
                final int _columnIndexOfIsSyncedToServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedToServer");
                final Result _result;
                // step returns false when nothing matched, which gives the null result instead of
                // an exception.
                if (_stmt.step()) {
                    final int _tmpId;
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    final int _tmpAthleteId;
                    _tmpAthleteId = (int) (_stmt.getLong(_columnIndexOfAthleteId));
                    final long _tmpRaceId;
                    _tmpRaceId = _stmt.getLong(_columnIndexOfRaceId);
                    final int _tmpLap;
                    _tmpLap = (int) (_stmt.getLong(_columnIndexOfLap));
                    final long _tmpTime;
                    _tmpTime = _stmt.getLong(_columnIndexOfTime);
                    final Long _tmpAbsoluteTime;
                    if (_stmt.isNull(_columnIndexOfAbsoluteTime)) {
                        _tmpAbsoluteTime = null;
                    } else {
                        _tmpAbsoluteTime = _stmt.getLong(_columnIndexOfAbsoluteTime);
                    }
                    final boolean _tmpIsSyncedToServer;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfIsSyncedToServer));
                    _tmpIsSyncedToServer = _tmp != 0;
                    _result = new Result(_tmpId,_tmpAthleteId,_tmpRaceId,_tmpLap,_tmpTime,_tmpAbsoluteTime,_tmpIsSyncedToServer);
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    /**
     * Same as the lookup above, without the lap filter.
     */
    @Override
    public Object getResultForAthleteInRace(final long raceId, final int athleteId,
            Continuation $completion) {
        // With no ORDER BY, the query does not fix which lap's row is returned when the athlete
        // has several in the race; getResultsForAthleteInRace returns all of them.
        final String _sql = "SELECT * FROM results WHERE raceId = ? AND athleteId = ? LIMIT 1";
        return DBUtil.performSuspending(__db, true, false, (connection) -> {
            SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, raceId);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, athleteId);
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfAthleteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "athleteId");
                final int _columnIndexOfRaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raceId");
                final int _columnIndexOfLap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lap");
                final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
                final int _columnIndexOfAbsoluteTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "absoluteTime");
                final int _columnIndexOfIsSyncedToServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedToServer");
                final Result _result;
                if (_stmt.step()) {
                    final int _tmpId;
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    final int _tmpAthleteId;
                    _tmpAthleteId = (int) (_stmt.getLong(_columnIndexOfAthleteId));
                    final long _tmpRaceId;
                    _tmpRaceId = _stmt.getLong(_columnIndexOfRaceId);
                    final int _tmpLap;
                    _tmpLap = (int) (_stmt.getLong(_columnIndexOfLap));
                    final long _tmpTime;
                    _tmpTime = _stmt.getLong(_columnIndexOfTime);
                    final Long _tmpAbsoluteTime;
                    if (_stmt.isNull(_columnIndexOfAbsoluteTime)) {
                        _tmpAbsoluteTime = null;
                    } else {
                        _tmpAbsoluteTime = _stmt.getLong(_columnIndexOfAbsoluteTime);
                    }
                    final boolean _tmpIsSyncedToServer;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfIsSyncedToServer));
                    _tmpIsSyncedToServer = _tmp != 0;
                    _result = new Result(_tmpId,_tmpAthleteId,_tmpRaceId,_tmpLap,_tmpTime,_tmpAbsoluteTime,_tmpIsSyncedToServer);
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object getResultsForAthleteInRace(final long raceId, final int athleteId,
            Continuation $completion) {
        // Every lap of one athlete in one race, lap 1 first; an empty list when there are none.
        final String _sql = "SELECT * FROM results WHERE raceId = ? AND athleteId = ? ORDER BY lap ASC";
        return DBUtil.performSuspending(__db, true, false, (connection) -> {
            SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, raceId);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, athleteId);
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfAthleteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "athleteId");
                final int _columnIndexOfRaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raceId");
                final int _columnIndexOfLap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lap");
                final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
                final int _columnIndexOfAbsoluteTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "absoluteTime");
                final int _columnIndexOfIsSyncedToServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedToServer");
                final List<Result> _result = new ArrayList<Result>();
                while (_stmt.step()) {
                    final Result _item;
                    final int _tmpId;
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    final int _tmpAthleteId;
                    _tmpAthleteId = (int) (_stmt.getLong(_columnIndexOfAthleteId));
                    final long _tmpRaceId;
                    _tmpRaceId = _stmt.getLong(_columnIndexOfRaceId);
                    final int _tmpLap;
                    _tmpLap = (int) (_stmt.getLong(_columnIndexOfLap));
                    final long _tmpTime;
                    _tmpTime = _stmt.getLong(_columnIndexOfTime);
                    final Long _tmpAbsoluteTime;
                    if (_stmt.isNull(_columnIndexOfAbsoluteTime)) {
                        _tmpAbsoluteTime = null;
                    } else {
                        _tmpAbsoluteTime = _stmt.getLong(_columnIndexOfAbsoluteTime);
                    }
                    final boolean _tmpIsSyncedToServer;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfIsSyncedToServer));
                    _tmpIsSyncedToServer = _tmp != 0;
                    _item = new Result(_tmpId,_tmpAthleteId,_tmpRaceId,_tmpLap,_tmpTime,_tmpAbsoluteTime,_tmpIsSyncedToServer);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object getResultsForAthlete(final int athleteId, Continuation $completion) {
        // Newest race id first, laps ascending within each: race 9 laps 1 and 2 come before race 4
        // lap 1.
        final String _sql = "SELECT * FROM results WHERE athleteId = ? ORDER BY raceId DESC, lap ASC";
        return DBUtil.performSuspending(__db, true, false, (connection) -> {
            SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, athleteId);
                final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                final int _columnIndexOfAthleteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "athleteId");
                final int _columnIndexOfRaceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raceId");
                final int _columnIndexOfLap = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lap");
                final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
                final int _columnIndexOfAbsoluteTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "absoluteTime");
                final int _columnIndexOfIsSyncedToServer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSyncedToServer");
                final List<Result> _result = new ArrayList<Result>();
                while (_stmt.step()) {
                    final Result _item;
                    final int _tmpId;
                    _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
                    final int _tmpAthleteId;
                    _tmpAthleteId = (int) (_stmt.getLong(_columnIndexOfAthleteId));
                    final long _tmpRaceId;
                    _tmpRaceId = _stmt.getLong(_columnIndexOfRaceId);
                    final int _tmpLap;
                    _tmpLap = (int) (_stmt.getLong(_columnIndexOfLap));
                    final long _tmpTime;
                    _tmpTime = _stmt.getLong(_columnIndexOfTime);
                    final Long _tmpAbsoluteTime;
                    if (_stmt.isNull(_columnIndexOfAbsoluteTime)) {
                        _tmpAbsoluteTime = null;
                    } else {
                        _tmpAbsoluteTime = _stmt.getLong(_columnIndexOfAbsoluteTime);
                    }
                    final boolean _tmpIsSyncedToServer;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfIsSyncedToServer));
                    _tmpIsSyncedToServer = _tmp != 0;
                    _item = new Result(_tmpId,_tmpAthleteId,_tmpRaceId,_tmpLap,_tmpTime,_tmpAbsoluteTime,_tmpIsSyncedToServer);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object getBestTimeForAthlete(final int athleteId, Continuation $completion) {
        // Only lap 1 counts. MIN yields one row even with no matches, its value then NULL; times
        // 65000 and 62000 give 62000.
        final String _sql = "SELECT MIN(time) FROM results WHERE athleteId = ? AND lap = 1";
        return DBUtil.performSuspending(__db, true, false, (connection) -> {
            SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, athleteId);
                final Long _result;
                if (_stmt.step()) {
                    final Long _tmp;
                    // Column 0 holds the single MIN value; NULL here means no lap-1 results and is
                    // returned as null, not 0.
                    if (_stmt.isNull(0)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getLong(0);
                    }
                    _result = _tmp;
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    /**
     * Lowest time the athlete has in races of the given type and distance, leaving out the race
     * named by raceId.
     */
    @Override
    public Object getPersonalBest(final int athleteId, final String type, final String distance,
            final long raceId, Continuation $completion) {
        // The join is needed because type and distance live on the races table; type and distance
        // are bound as text. Races 1 and 2 match with times 300 and 280, raceId 2 is excluded, so
        // the result is 300.
        final String _sql = "\n        SELECT MIN(r.time) FROM results r\n        INNER JOIN races race ON r.raceId = race.id\n        WHERE r.athleteId = ? AND race.type = ? AND race.distance = ? AND r.raceId != ?\n    ";
        return DBUtil.performSuspending(__db, true, false, (connection) -> {
            SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, athleteId);
                _argIndex = 2;
                _stmt.bindText(_argIndex, type);
                _argIndex = 3;
                _stmt.bindText(_argIndex, distance);
                _argIndex = 4;
                // Bound at position 4 for r.raceId != ?; if no other race qualifies, MIN is NULL
                // and the method returns null.
                _stmt.bindLong(_argIndex, raceId);
                final Long _result;
                if (_stmt.step()) {
                    final Long _tmp;
                    if (_stmt.isNull(0)) {
                        _tmp = null;
                    } else {
                        _tmp = _stmt.getLong(0);
                    }
                    _result = _tmp;
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object getRaceCountForAthlete(final int athleteId, Continuation $completion) {
        // Counts races, not rows: several laps in one race count once, so raceIds 3, 3 and 5 give
        // 2.
        final String _sql = "SELECT COUNT(DISTINCT raceId) FROM results WHERE athleteId = ?";
        return DBUtil.performSuspending(__db, true, false, (connection) -> {
            SQLiteStatement _stmt = connection.prepare(_sql);
            try {
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, athleteId);
                final Integer _result;
                // COUNT returns a row even for an athlete with no results, giving 0; the else
                // branch also yields 0.
                if (_stmt.step()) {
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(0));
                    _result = _tmp;
                } else {
                    _result = 0;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    /**
     * Its private constructor leaves the static Companion field as the only instance.
     */
    public static final class Companion {
        private Companion() {}

        /**
         * An empty list reports that these queries need no custom type converters.
         */
        public final List<KClass<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }
}
