/*
 * Turns rows of the athletes table into Athlete objects, and Athlete objects into bound statement
 * parameters. Each interface method only picks its SQL and hands a lambda to Room's runners. That
 * lambda calls one of the static query helpers, which prepares a statement on the given
 * connection, binds its arguments, reads columns by name through athleteColumns and readAthlete,
 * and closes the statement in a finally block. Whole-entity writes go through three adapters built
 * once in the constructor. The insert and update binders share bindAthlete, so both follow one
 * column order. The database handle and these adapters are the only instance state, and none of
 * them changes after construction.
 */
package com.meltato.data;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.reflect.KClass;
import kotlinx.coroutines.flow.Flow;

/**
 * Implements AthleteDao over RoomDatabase, in the same form as the other DAO implementations:
 * reads go through DBUtil.performSuspending (read-only, no transaction), writes through
 * DBUtil.performSuspending (writable, in a transaction), and observed queries through
 * FlowUtil.createFlow, invalidated by the athletes table.
 */
@StabilityInferred(parameters = 0)
public final class AthleteDao_Impl implements AthleteDao {
    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;
    /**
     * The database every method runs against; Room passes a connection from it into each lambda.
     */
    private final RoomDatabase __db;
    private final EntityInsertAdapter<Athlete> __insertAdapterOfAthlete;
    private final EntityDeleteOrUpdateAdapter<Athlete> __deleteAdapterOfAthlete;
    private final EntityDeleteOrUpdateAdapter<Athlete> __updateAdapterOfAthlete;

    public AthleteDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Placeholders 1 to 12 follow the column list of this INSERT, which is the order
        // bindAthlete writes.
        this.__insertAdapterOfAthlete = new EntityInsertAdapter<Athlete>() {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL, so SQLite assigns a new id. Under
                // INSERT OR REPLACE a row with an existing id is replaced.
                return "INSERT OR REPLACE INTO `athletes` (`id`,`serverId`,`firstName`,`lastName`,`middleName`,`birthYear`,`gender`,`team`,`coachName`,`contactInfo`,`notes`,`isArchived`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, Athlete entity) {
                bindAthlete(statement, entity);
            }
        };
        // Deletes by primary key alone, so only the id of the passed Athlete matters; its other
        // fields may differ from the stored row.
        this.__deleteAdapterOfAthlete = new EntityDeleteOrUpdateAdapter<Athlete>() {
            @Override
            public String createQuery() {
                return "DELETE FROM `athletes` WHERE `id` = ?";
            }

            @Override
            public void bind(SQLiteStatement statement, Athlete entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        // Rewrites every column of the row whose id matches; when no row matches, nothing changes
        // and handle reports zero rows.
        this.__updateAdapterOfAthlete = new EntityDeleteOrUpdateAdapter<Athlete>() {
            @Override
            public String createQuery() {
                // OR ABORT: a constraint violation stops this statement and undoes its changes, so
                // the stored row keeps its old values.
                return "UPDATE OR ABORT `athletes` SET `id` = ?,`serverId` = ?,`firstName` = ?,`lastName` = ?,`middleName` = ?,`birthYear` = ?,`gender` = ?,`team` = ?,`coachName` = ?,`contactInfo` = ?,`notes` = ?,`isArchived` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SQLiteStatement statement, Athlete entity) {
                bindAthlete(statement, entity);
                // Same id as placeholder 1.
                statement.bindLong(13, entity.getId());
            }
        };
    }

    /**
     * Binds placeholders 1 to 12 in the column order of the insert and update statements.
     */
    private static void bindAthlete(SQLiteStatement statement, Athlete entity) {
        // An id of 0 becomes NULL through nullif in the insert SQL; the update SQL binds it
        // unchanged.
        statement.bindLong(1, entity.getId());
        bindNullableText(statement, 2, entity.getServerId());
        statement.bindText(3, entity.getFirstName());
        statement.bindText(4, entity.getLastName());
        bindNullableText(statement, 5, entity.getMiddleName());
        statement.bindLong(6, entity.getBirthYear());
        bindNullableText(statement, 7, entity.getGender());
        bindNullableText(statement, 8, entity.getTeam());
        statement.bindText(9, entity.getCoachName());
        bindNullableText(statement, 10, entity.getContactInfo());
        bindNullableText(statement, 11, entity.getNotes());
        // Stored as 1 or 0; readAthlete reads any nonzero value back as true, so the flag survives
        // a round trip.
        statement.bindLong(12, entity.isArchived() ? 1L : 0L);
    }

    /**
     * Writes SQL NULL for a null string, so optional columns hold NULL rather than empty text.
     */
    private static void bindNullableText(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }

    /**
     * Binds the ids of an IN list from placeholder 1 on.
     */
    private static void bindIds(SQLiteStatement statement, List<Integer> ids) {
        // SQLite placeholders are numbered from 1. Their count matches the number of ? marks
        // athletesByIdsSql produced for the same list size.
        int argIndex = 1;
        for (Integer id : ids) {
            // A null id binds NULL, which an IN test never matches, so it selects no row.
            if (id == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindLong(argIndex, id);
            }
            argIndex++;
        }
    }

    /**
     * Builds "SELECT * FROM athletes WHERE id IN (?,?,...)" with one placeholder per id.
     */
    private static String athletesByIdsSql(int count) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM athletes WHERE id IN (");
        // Example: count 3 appends ?,?,? and gives SELECT * FROM athletes WHERE id IN (?,?,?).
        StringUtil.appendPlaceholders(builder, count);
        builder.append(")");
        return builder.toString();
    }

    /**
     * Column positions of the athlete columns, looked up by name.
     */
    private static int[] athleteColumns(SQLiteStatement statement) {
        // Indexes are resolved once per statement, before stepping, and reused for every row; a
        // missing column throws instead of reading the wrong one.
        return new int[]{
                SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id"),
                SQLiteStatementUtil.getColumnIndexOrThrow(statement, "serverId"),
                SQLiteStatementUtil.getColumnIndexOrThrow(statement, "firstName"),
                SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastName"),
                SQLiteStatementUtil.getColumnIndexOrThrow(statement, "middleName"),
                SQLiteStatementUtil.getColumnIndexOrThrow(statement, "birthYear"),
                SQLiteStatementUtil.getColumnIndexOrThrow(statement, "gender"),
                SQLiteStatementUtil.getColumnIndexOrThrow(statement, "team"),
                SQLiteStatementUtil.getColumnIndexOrThrow(statement, "coachName"),
                SQLiteStatementUtil.getColumnIndexOrThrow(statement, "contactInfo"),
                SQLiteStatementUtil.getColumnIndexOrThrow(statement, "notes"),
                SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isArchived")};
    }

    /**
     * Checks isNull first, so an SQL NULL becomes a Java null instead of being read as text.
     */
    private static String nullableText(SQLiteStatement statement, int index) {
        return statement.isNull(index) ? null : statement.getText(index);
    }

    /**
     * Maps the current row. Any nonzero isArchived value counts as archived.
     */
    private static Athlete readAthlete(SQLiteStatement statement, int[] columns) {
        // Integer columns come back as long and are narrowed to int for the Athlete fields.
        int id = (int) statement.getLong(columns[0]);
        String serverId = nullableText(statement, columns[1]);
        String firstName = statement.getText(columns[2]);
        String lastName = statement.getText(columns[3]);
        String middleName = nullableText(statement, columns[4]);
        int birthYear = (int) statement.getLong(columns[5]);
        String gender = nullableText(statement, columns[6]);
        String team = nullableText(statement, columns[7]);
        String coachName = statement.getText(columns[8]);
        String contactInfo = nullableText(statement, columns[9]);
        String notes = nullableText(statement, columns[10]);
        boolean isArchived = (int) statement.getLong(columns[11]) != 0;
        return new Athlete(id, serverId, firstName, lastName, middleName, birthYear, gender, team, coachName,
                contactInfo, notes, isArchived);
    }

    /**
     * Runs a query without parameters and maps every row; no rows give an empty list.
     */
    public static List<Athlete> queryAthletes(String _sql, SQLiteConnection connection) {
        // Columns are looked up after prepare and before the first step, and the statement is
        // closed in finally even when mapping throws.
        SQLiteStatement statement = connection.prepare(_sql);
        try {
            int[] columns = athleteColumns(statement);
            List<Athlete> list = new ArrayList<>();
            // Each step moves to the next row and returns false after the last, so a query with no
            // rows returns the empty list.
            while (statement.step()) {
                list.add(readAthlete(statement, columns));
            }
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * The SQL is sized to ids.size(), so the placeholder count equals the number of bound ids;
     * there is no ORDER BY, so rows do not come back in the order of ids.
     */
    public static List<Athlete> queryAthletesByIds(List<Integer> ids, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(athletesByIdsSql(ids.size()));
        try {
            // Ids are bound before columns are read and before the first step.
            bindIds(statement, ids);
            int[] columns = athleteColumns(statement);
            List<Athlete> list = new ArrayList<>();
            while (statement.step()) {
                list.add(readAthlete(statement, columns));
            }
            return list;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns null when no row has this id.
     */
    public static Athlete queryAthleteById(String _sql, int id, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(_sql);
        try {
            statement.bindLong(1, id);
            int[] columns = athleteColumns(statement);
            // Reads at most the first row; the filter is on the primary key, so no second row can
            // match.
            return statement.step() ? readAthlete(statement, columns) : null;
        } finally {
            statement.close();
        }
    }

    /**
     * With LIMIT 1 and no ORDER BY, when several athletes share a last name and year, one of them
     * is returned and the query does not fix which.
     */
    public static Athlete queryAthleteByLastNameAndYear(String _sql, String lastName, int birthYear,
            SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(_sql);
        try {
            // Bound in SQL order: lastName at 1, birthYear at 2.
            statement.bindText(1, lastName);
            statement.bindLong(2, birthYear);
            int[] columns = athleteColumns(statement);
            return statement.step() ? readAthlete(statement, columns) : null;
        } finally {
            statement.close();
        }
    }

    /**
     * Compares both names exactly as passed, with no trimming here; JsonImporter trims its names
     * before calling the method that uses this.
     */
    public static Athlete queryAthleteByFullNameAndYear(String _sql, String firstName, String lastName,
            int birthYear, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(_sql);
        try {
            statement.bindText(1, firstName);
            statement.bindText(2, lastName);
            statement.bindLong(3, birthYear);
            int[] columns = athleteColumns(statement);
            return statement.step() ? readAthlete(statement, columns) : null;
        } finally {
            statement.close();
        }
    }

    public static int queryCount(String _sql, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(_sql);
        try {
            // COUNT(*) always yields one row, so the 0 branch only covers a statement that returns
            // nothing; the count is narrowed to int.
            return statement.step() ? (int) statement.getLong(0) : 0;
        } finally {
            statement.close();
        }
    }

    /**
     * Runs an UPDATE without parameters and returns the number of rows it changed.
     */
    public static int executeUpdateReturningCount(String _sql, SQLiteConnection connection) {
        // The statement is closed before the change count is read; the count comes from the
        // connection, so closing first does not lose it.
        SQLiteStatement statement = connection.prepare(_sql);
        try {
            statement.step();
        } finally {
            statement.close();
        }
        return SQLiteConnectionUtil.getTotalChangedRows(connection);
    }

    /**
     * Returns Unit so it can serve as the body of lambdas whose result is Unit, as in
     * deleteAllAthletes.
     */
    public static Unit execute(String _sql, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(_sql);
        try {
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    @Override
    public Flow<List<Athlete>> getAllAthletes() {
        String _sql = "SELECT * FROM athletes ORDER BY lastName ASC, firstName ASC";
        // Only athletes is listed as an observed table, so any write to it re-runs the query and
        // emits a fresh list.
        return FlowUtil.createFlow(__db, false, new String[]{"athletes"}, connection -> queryAthletes(_sql, connection));
    }

    @Override
    public Flow<List<Athlete>> getAllActiveAthletes() {
        String _sql = "SELECT * FROM athletes WHERE isArchived = 0 ORDER BY isArchived ASC, lastName ASC, firstName ASC";
        return FlowUtil.createFlow(__db, false, new String[]{"athletes"}, connection -> queryAthletes(_sql, connection));
    }

    @Override
    public Object getAllAthletesOnce(Continuation<? super List<Athlete>> $completion) {
        String _sql = "SELECT * FROM athletes ORDER BY lastName ASC, firstName ASC";
        // Same SQL as getAllAthletes, run once: read-only, outside a transaction, with the list
        // delivered through the continuation.
        return DBUtil.performSuspending(__db, true, false, connection -> queryAthletes(_sql, connection), $completion);
    }

    @Override
    public Object updateMaleGender(Continuation<? super Integer> $completion) {
        String _sql = "UPDATE athletes SET gender = 'M' WHERE gender = 'Муж'";
        // Writable and in a transaction. The result is the number of rows whose gender value was
        // rewritten, and zero when no row held the old value.
        return DBUtil.performSuspending(__db, false, true, connection -> executeUpdateReturningCount(_sql, connection), $completion);
    }

    @Override
    public Object updateFemaleGender(Continuation<? super Integer> $completion) {
        String _sql = "UPDATE athletes SET gender = 'Ж' WHERE gender = 'Жен'";
        // Same shape as updateMaleGender, for the other stored value.
        return DBUtil.performSuspending(__db, false, true, connection -> executeUpdateReturningCount(_sql, connection), $completion);
    }

    @Override
    public Flow<Athlete> getAthleteById(int id) {
        String _sql = "SELECT * FROM athletes WHERE id = ?";
        // The lambda yields null when no row has the id, and the flow re-runs on any change to
        // athletes, including changes to other rows.
        return FlowUtil.createFlow(__db, false, new String[]{"athletes"}, connection -> queryAthleteById(_sql, id, connection));
    }

    @Override
    public Object getAthleteByIdSuspend(int id, Continuation<? super Athlete> $completion) {
        String _sql = "SELECT * FROM athletes WHERE id = ?";
        return DBUtil.performSuspending(__db, true, false, connection -> queryAthleteById(_sql, id, connection), $completion);
    }

    @Override
    public Object getAthletesByIdsSuspend(List<Integer> ids, Continuation<? super List<Athlete>> $completion) {
        // The lambda captures ids and reads them when the query runs, binding one placeholder per
        // element.
        return DBUtil.performSuspending(__db, true, false, connection -> queryAthletesByIds(ids, connection), $completion);
    }

    @Override
    public Flow<List<Athlete>> getAthletesByIds(List<Integer> ids) {
        // The id list is fixed when the flow is created; each later change to athletes re-runs the
        // same IN query.
        return FlowUtil.createFlow(__db, false, new String[]{"athletes"}, connection -> queryAthletesByIds(ids, connection));
    }

    @Override
    public Flow<List<Athlete>> getArchivedAthletes() {
        String _sql = "SELECT * FROM athletes WHERE isArchived = 1 ORDER BY lastName ASC, firstName ASC";
        // Sorted like getAllAthletes: by last name, then first name.
        return FlowUtil.createFlow(__db, false, new String[]{"athletes"}, connection -> queryAthletes(_sql, connection));
    }

    @Override
    public Object getAthleteByLastNameAndYear(String lastName, int birthYear, Continuation<? super Athlete> $completion) {
        String _sql = "SELECT * FROM athletes WHERE lastName = ? AND birthYear = ? LIMIT 1";
        return DBUtil.performSuspending(__db, true, false,
                connection -> queryAthleteByLastNameAndYear(_sql, lastName, birthYear, connection), $completion);
    }

    @Override
    public Object findAthleteByFullNameAndYear(String firstName, String lastName, int birthYear,
            Continuation<? super Athlete> $completion) {
        String _sql = "SELECT * FROM athletes WHERE firstName = ? AND lastName = ? AND birthYear = ? LIMIT 1";
        // A non-null result here is what makes JsonImporter count an item as a duplicate.
        return DBUtil.performSuspending(__db, true, false,
                connection -> queryAthleteByFullNameAndYear(_sql, firstName, lastName, birthYear, connection), $completion);
    }

    @Override
    public Object insertAll(List<Athlete> athletes, Continuation<? super List<Long>> $completion) {
        // All rows go in within one transaction, so a failure part way keeps none of them; the
        // returned ids follow the order of athletes.
        return DBUtil.performSuspending(__db, false, true,
                connection -> __insertAdapterOfAthlete.insertAndReturnIdsList(connection, athletes), $completion);
    }

    @Override
    public Object insert(Athlete athlete, Continuation<? super Long> $completion) {
        // Returns the row id of the inserted or replacing row; for an id of 0, this is the id
        // SQLite assigned.
        return DBUtil.performSuspending(__db, false, true,
                connection -> __insertAdapterOfAthlete.insertAndReturnId(connection, athlete), $completion);
    }

    @Override
    public Object insertAthleteReturningId(Athlete athlete, Continuation<? super Long> $completion) {
        // Uses the same adapter and statement as insert, so the two behave alike.
        return DBUtil.performSuspending(__db, false, true,
                connection -> __insertAdapterOfAthlete.insertAndReturnId(connection, athlete), $completion);
    }

    @Override
    public Object delete(Athlete athlete, Continuation<? super Unit> $completion) {
        // The lambda drops the count that handle returns and yields Unit instead.
        Object result = DBUtil.performSuspending(__db, false, true, connection -> {
            __deleteAdapterOfAthlete.handle(connection, athlete);
            return Unit.INSTANCE;
        }, $completion);
        // While the runner suspends, it returns the suspension marker, which is passed back so the
        // caller suspends; a call that has finished yields Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object updateAthlete(Athlete athlete, Continuation<? super Integer> $completion) {
        // The result is the number of rows updated: 1 when the id exists, 0 when it does not.
        return DBUtil.performSuspending(__db, false, true,
                connection -> __updateAdapterOfAthlete.handle(connection, athlete), $completion);
    }

    @Override
    public Object getAthletesCount(Continuation<? super Integer> $completion) {
        String _sql = "SELECT COUNT(*) FROM athletes";
        return DBUtil.performSuspending(__db, true, false, connection -> queryCount(_sql, connection), $completion);
    }

    @Override
    public Object deleteAllAthletes(Continuation<? super Unit> $completion) {
        String _sql = "DELETE FROM athletes";
        // Removes rows only from athletes; link rows are cleared separately by
        // deleteAllAthleteGroupCrossRefs.
        Object result = DBUtil.performSuspending(__db, false, true, connection -> execute(_sql, connection), $completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object deleteAllAthleteGroupCrossRefs(Continuation<? super Unit> $completion) {
        // Clears every athlete-group link and leaves the athletes and groups themselves in place.
        String _sql = "DELETE FROM athlete_group_cross_ref";
        Object result = DBUtil.performSuspending(__db, false, true, connection -> execute(_sql, connection), $completion);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    /**
     * Runs the interface's default body (links first, then athletes) inside one transaction.
     */
    @Override
    public Object deleteAllAthletesWithRelations(Continuation<? super Unit> $completion) {
        // Because the default body runs inside one transaction, a failure in either delete rolls
        // back both, so the links and the athletes are never removed one without the other.
        return DBUtil.performInTransactionSuspending(__db,
                continuation -> AthleteDao.super.deleteAllAthletesWithRelations(continuation), $completion);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor; the marker argument is not used.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The athlete queries need no type converters, so this list is empty.
         */
        public final List<KClass<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }
}
