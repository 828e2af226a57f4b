/*
 * Stores and reads groups and their athlete memberships in SQLite. Writes run one of four entity
 * adapters inside DBUtil.performSuspending, one-shot reads run a query helper the same way, and
 * observable reads hand a helper to FlowUtil.createFlow, which reruns it when a listed table
 * changes. Group-with-athletes reads are two passes over one statement: the group rows are stepped
 * to collect ids into a LongSparseArray, the junction join fills each id's list, then the
 * statement is reset and stepped again to build results. The adapters are built once in the
 * constructor and shared by every call, and each helper that prepares a statement closes it in
 * finally.
 */
package com.meltato.data;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.KClass;
import kotlin.collections.CollectionsKt;
import androidx.room.util.SQLiteStatementUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeleteOrUpdateAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.room.coroutines.FlowUtil;
import androidx.room.EntityInsertAdapter;
import androidx.collection.LongSparseArray;
import androidx.room.util.RelationUtil;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;

/**
 * Implements GroupDao over RoomDatabase. Each DAO method wraps a static helper that runs on a
 * SQLiteConnection, so the SQL work can be tested apart from the coroutine plumbing.
 */
@StabilityInferred(parameters = 0)
public final class GroupDao_Impl implements GroupDao {
    /**
     * Shared holder for getRequiredConverters, reached statically rather than through a DAO
     * instance.
     */
    public static final Companion Companion = new Companion(null);
    public static final int $stable;
    /**
     * Database every suspending call and every flow runs against; set once in the constructor.
     */
    private final RoomDatabase __db;
    /**
     * Shared by doInsert, doInsertAll and doInsertReturningId, so all three write with the same OR
     * IGNORE statement.
     */
    private final EntityInsertAdapter __insertAdapterOfGroup;
    /**
     * Used for both single and list inserts of membership rows.
     */
    private final EntityInsertAdapter __insertAdapterOfAthleteGroupCrossRef;
    /**
     * Matches on id alone, so the name and creationTime of the Group passed in play no part in
     * which row is removed.
     */
    private final EntityDeleteOrUpdateAdapter __deleteAdapterOfGroup;
    /**
     * Rewrites every column of the row whose id equals the Group's id.
     */
    private final EntityDeleteOrUpdateAdapter __updateAdapterOfGroup;

    static {
        $stable = 8;
    }

    /**
     * Builds all four adapters up front; each adapter's bind order must follow the placeholder
     * order of its own createQuery text.
     */
    public GroupDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        __insertAdapterOfGroup = new EntityInsertAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (Group) entity);
            }

            public void bind(SQLiteStatement statement, Group group) {
                // Slots 1 to 3 follow the column list `id`,`name`,`creationTime`; an id of 0 here
                // becomes NULL through nullif and SQLite assigns the key.
                statement.bindLong(1, group.getId());
                statement.bindText(2, group.getName());
                statement.bindLong(3, group.getCreationTime());
            }

            // Under OR IGNORE a row that breaks a key or constraint is skipped without an error
            // instead of failing the call.
            @Override
            public String createQuery() {
                // nullif lets an id of 0 fall back to auto-generation
                return "INSERT OR IGNORE INTO `groups` (`id`,`name`,`creationTime`) VALUES (nullif(?, 0),?,?)";
            }
        };
        __insertAdapterOfAthleteGroupCrossRef = new EntityInsertAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (AthleteGroupCrossRef) entity);
            }

            public void bind(SQLiteStatement statement, AthleteGroupCrossRef athleteGroupCrossRef) {
                statement.bindLong(1, athleteGroupCrossRef.getAthleteId());
                statement.bindLong(2, athleteGroupCrossRef.getGroupId());
            }

            @Override
            public String createQuery() {
                // Same OR IGNORE rule: if an athlete and group pair conflicts with an existing
                // row, the insert is skipped and nothing is thrown.
                return "INSERT OR IGNORE INTO `athlete_group_cross_ref` (`athleteId`,`groupId`) VALUES (?,?)";
            }
        };
        __deleteAdapterOfGroup = new EntityDeleteOrUpdateAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (Group) entity);
            }

            public void bind(SQLiteStatement statement, Group group) {
                // Only the key is bound, matching the single placeholder in the WHERE clause.
                statement.bindLong(1, group.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `groups` WHERE `id` = ?";
            }
        };
        __updateAdapterOfGroup = new EntityDeleteOrUpdateAdapter() {
            @Override
            public void bind(SQLiteStatement statement, Object entity) {
                bind(statement, (Group) entity);
            }

            public void bind(SQLiteStatement statement, Group group) {
                statement.bindLong(1, group.getId());
                statement.bindText(2, group.getName());
                statement.bindLong(3, group.getCreationTime());
                // The fourth slot feeds WHERE `id` = ?; because slot 1 gets the same id, the row
                // keeps its key and only name and creationTime change.
                statement.bindLong(4, group.getId());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement with an error; an id
                // that matches no row changes nothing and raises nothing.
                return "UPDATE OR ABORT `groups` SET `id` = ?,`name` = ?,`creationTime` = ? WHERE `id` = ?";
            }
        };
    }

    // Loads the athletes of every group key in the map and appends them to the key's list.
    private final void __fetchRelationshipathletesAscomMeltatoDataAthlete(SQLiteConnection _connection, LongSparseArray _map) {
        // No keys means no query is run and the map is left untouched.
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one statement: fetch in chunks instead
        if (_map.size() > 999) {
            // 999 is SQLite's classic bound-parameter limit; each chunk comes back through
            // fetchAthletesChunk into this method, e.g. 2500 keys run as 999, 999 and 502, and the
            // lists shared with the chunks fill the caller's map.
            RelationUtil.recursiveFetchLongSparseArray(_map, true, chunk -> fetchAthletesChunk(this, _connection, (LongSparseArray) chunk));
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Column positions here fix the indexes read below: 0 id through 11 isArchived, and 12 the
        // junction groupId; reordering this select list means renumbering every getLong and
        // getText call.
        builder.append("SELECT `athletes`.`id` AS `id`,`athletes`.`serverId` AS `serverId`,`athletes`.`firstName` AS `firstName`,`athletes`.`lastName` AS `lastName`,`athletes`.`middleName` AS `middleName`,`athletes`.`birthYear` AS `birthYear`,`athletes`.`gender` AS `gender`,`athletes`.`team` AS `team`,`athletes`.`coachName` AS `coachName`,`athletes`.`contactInfo` AS `contactInfo`,`athletes`.`notes` AS `notes`,`athletes`.`isArchived` AS `isArchived`,_junction.`groupId` FROM `athlete_group_cross_ref` AS _junction INNER JOIN `athletes` ON (_junction.`athleteId` = `athletes`.`id`) WHERE _junction.`groupId` IN (");
        // One placeholder per key, so three group ids give IN (?,?,?).
        StringUtil.appendPlaceholders(builder, _map.size());
        SQLiteStatement statement = _connection.prepare(builder.append(")").toString());
        int size = _map.size();
        int argIndex = 1;
        // Parameters are 1-based in SQLite, so argIndex starts at 1 while keyAt starts at 0.
        for (int index = 0; index < size; index++) {
            statement.bindLong(argIndex, _map.keyAt(index));
            argIndex++;
        }
        try {
            while (statement.step()) {
                // The groupId in column 12 picks the target list; an athlete belonging to two
                // requested groups yields two rows and is added to both lists as separate objects.
                List athletes = (List) _map.get(statement.getLong(12));
                if (athletes != null) {
                    // Ids are stored as 64-bit integers but narrowed to int here.
                    int id = (int) statement.getLong(0);
                    // serverId, middleName, gender, team, contactInfo and notes are checked with
                    // isNull; firstName, lastName and coachName are read with no null check.
                    boolean serverIdIsNull = statement.isNull(1);
                    String notes = null;
                    String serverId = serverIdIsNull ? null : statement.getText(1);
                    String firstName = statement.getText(2);
                    String lastName = statement.getText(3);
                    String middleName = statement.isNull(4) ? null : statement.getText(4);
                    int birthYear = (int) statement.getLong(5);
                    String gender = statement.isNull(6) ? null : statement.getText(6);
                    String team = statement.isNull(7) ? null : statement.getText(7);
                    String coachName = statement.getText(8);
                    String contactInfo = statement.isNull(9) ? null : statement.getText(9);
                    if (!statement.isNull(10)) {
                        notes = statement.getText(10);
                    }
                    // Any nonzero stored value maps to true, zero to false.
                    boolean isArchived = (int) statement.getLong(11) != 0;
                    athletes.add(new Athlete(id, serverId, firstName, lastName, middleName, birthYear, gender, team,
                            coachName, contactInfo, notes, isArchived));
                }
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Returns Unit so it fits the callback shape DBUtil.performSuspending expects. The other do*
     * helpers follow the same pattern.
     */
    public static Unit doInsert(GroupDao_Impl impl, Group group, SQLiteConnection connection) {
        // Returns Unit only so it can serve as the block passed to performSuspending.
        impl.__insertAdapterOfGroup.insert(connection, group);
        return Unit.INSTANCE;
    }

    /**
     * Returns null when no row matches; column indexes are looked up by name so they follow
     * whatever order SELECT * yields, and a missing column throws.
     */
    public static Group queryGroupByName(String sql, String name, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        Group group;
        try {
            statement.bindText(1, name);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int creationTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "creationTime");
            // Only the first row is read, which matches the LIMIT 1 the caller sends.
            if (statement.step()) {
                int id = (int) statement.getLong(idIndex);
                String groupName = statement.getText(nameIndex);
                long creationTime = statement.getLong(creationTimeIndex);
                group = new Group(id, groupName, creationTime);
            } else {
                group = null;
            }
        } finally {
            statement.close();
        }
        return group;
    }

    /**
     * Steps once to run the delete; a pair with no matching row deletes nothing and is not
     * reported.
     */
    public static Unit executeDeleteCrossRef(String sql, int athleteId, int groupId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        // The int ids are widened to long because bindLong is the only integer binder.
        long athleteKey = athleteId;
        try {
            statement.bindLong(1, athleteKey);
            statement.bindLong(2, groupId);
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns null when the pair is absent, otherwise a fresh AthleteGroupCrossRef built from the
     * stored row.
     */
    public static AthleteGroupCrossRef queryCrossRef(String sql, int athleteId, int groupId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        long athleteKey = athleteId;
        AthleteGroupCrossRef crossRef;
        try {
            statement.bindLong(1, athleteKey);
            statement.bindLong(2, groupId);
            int athleteIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "athleteId");
            int groupIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "groupId");
            if (statement.step()) {
                int rowAthleteId = (int) statement.getLong(athleteIdIndex);
                int rowGroupId = (int) statement.getLong(groupIdIndex);
                crossRef = new AthleteGroupCrossRef(rowAthleteId, rowGroupId);
            } else {
                crossRef = null;
            }
        } finally {
            statement.close();
        }
        return crossRef;
    }

    /**
     * The whole list goes through one adapter call; under OR IGNORE conflicting rows are skipped
     * one by one while the rest are written.
     */
    public static Unit doInsertAll(GroupDao_Impl impl, List groups, SQLiteConnection connection) {
        impl.__insertAdapterOfGroup.insert(connection, groups);
        return Unit.INSTANCE;
    }

    /**
     * Passes back the row id the adapter reports for the insert.
     */
    public static long doInsertReturningId(GroupDao_Impl impl, Group group, SQLiteConnection connection) {
        return impl.__insertAdapterOfGroup.insertAndReturnId(connection, group);
    }

    /**
     * An empty table gives an empty list, never null; ordering comes from the SQL the caller
     * passes.
     */
    public static List queryAllGroups(String sql, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        List groups;
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int creationTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "creationTime");
            // The list is created only after the column lookups succeed, so a missing column
            // throws before any rows are read.
            groups = new ArrayList<>();
            while (statement.step()) {
                int id = (int) statement.getLong(idIndex);
                String name = statement.getText(nameIndex);
                long creationTime = statement.getLong(creationTimeIndex);
                groups.add(new Group(id, name, creationTime));
            }
        } finally {
            statement.close();
        }
        return groups;
    }

    /**
     * Static bridge so the chunk callback can reach the private relation loader; the Unit result
     * satisfies the callback type.
     */
    public static Unit fetchAthletesChunk(GroupDao_Impl impl, SQLiteConnection connection, LongSparseArray chunk) {
        impl.__fetchRelationshipathletesAscomMeltatoDataAthlete(connection, chunk);
        return Unit.INSTANCE;
    }

    /**
     * Takes the athlete id as long, while the membership helpers above take it as int.
     */
    public static List queryGroupsForAthlete(String sql, long athleteId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        List groups;
        try {
            // The single parameter is the athlete id in the join's WHERE clause.
            statement.bindLong(1, athleteId);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int creationTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "creationTime");
            groups = new ArrayList<>();
            while (statement.step()) {
                int id = (int) statement.getLong(idIndex);
                String name = statement.getText(nameIndex);
                long creationTime = statement.getLong(creationTimeIndex);
                groups.add(new Group(id, name, creationTime));
            }
        } finally {
            statement.close();
        }
        return groups;
    }

    public static Unit doInsertCrossRefs(GroupDao_Impl impl, List crossRefs, SQLiteConnection connection) {
        impl.__insertAdapterOfAthleteGroupCrossRef.insert(connection, crossRefs);
        return Unit.INSTANCE;
    }

    /**
     * Same row mapping as queryAllGroups, used for the one-shot suspending read instead of the
     * flow.
     */
    public static List queryAllGroupsOnce(String sql, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        List groups;
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int creationTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "creationTime");
            groups = new ArrayList<>();
            while (statement.step()) {
                int id = (int) statement.getLong(idIndex);
                String name = statement.getText(nameIndex);
                long creationTime = statement.getLong(creationTimeIndex);
                groups.add(new Group(id, name, creationTime));
            }
        } finally {
            statement.close();
        }
        return groups;
    }

    /**
     * Expects exactly one group for the bound id and throws when there is none, so a flow built on
     * it fails rather than emitting null.
     */
    public static GroupWithAthletes queryGroupWithAthletes(String sql, int groupId, GroupDao_Impl impl,
            SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        // Widened to long for bindLong and for the sparse-array keys.
        long groupKey = groupId;
        try {
            statement.bindLong(1, groupKey);
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int creationTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "creationTime");
            LongSparseArray athletesByGroup = new LongSparseArray<>();
            // First pass collects the group keys, the relation is loaded before the rows are read again
            while (statement.step()) {
                long key = statement.getLong(idIndex);
                // Duplicate ids share one list; only the first occurrence creates it.
                if (!athletesByGroup.containsKey(key)) {
                    athletesByGroup.put(key, new ArrayList<>());
                }
            }
            // reset rewinds to before the first row but keeps the bound group id, so the second
            // pass reruns the same query.
            statement.reset();
            // Must run between the two passes: it is what fills the empty lists created above.
            impl.__fetchRelationshipathletesAscomMeltatoDataAthlete(connection, athletesByGroup);
            // A group id with no row lands here and throws instead of returning null.
            if (!statement.step()) {
                throw new IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.meltato.`data`.GroupWithAthletes'.");
            }
            int id = (int) statement.getLong(idIndex);
            String name = statement.getText(nameIndex);
            long creationTime = statement.getLong(creationTimeIndex);
            Group group = new Group(id, name, creationTime);
            // Every id seen in the first pass got a list, so this finds one; it is empty when the
            // group has no members.
            Object athletesValue = athletesByGroup.get(statement.getLong(idIndex));
            if (athletesValue == null) {
                throw new IllegalStateException("Required value was null.");
            }
            List athletes = (List) athletesValue;
            return new GroupWithAthletes(group, athletes);
        } finally {
            statement.close();
        }
    }

    /**
     * Example: groups 1 and 2 where group 1 holds athletes A and B gives [(group 1, [A, B]),
     * (group 2, [])]; result order is the order of the SELECT.
     */
    public static List queryGroupsWithAthletes(String sql, GroupDao_Impl impl, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        List result;
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
            int creationTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "creationTime");
            LongSparseArray athletesByGroup = new LongSparseArray<>();
            // First pass only gathers distinct group ids; no Group objects are built yet.
            while (statement.step()) {
                long key = statement.getLong(idIndex);
                if (!athletesByGroup.containsKey(key)) {
                    athletesByGroup.put(key, new ArrayList<>());
                }
            }
            // Rewinds the statement so the second loop reads the same rows from the start.
            statement.reset();
            impl.__fetchRelationshipathletesAscomMeltatoDataAthlete(connection, athletesByGroup);
            result = new ArrayList<>();
            // Second pass builds one GroupWithAthletes per row, reusing the list the relation
            // fetch filled for that id.
            while (statement.step()) {
                int id = (int) statement.getLong(idIndex);
                String name = statement.getText(nameIndex);
                long creationTime = statement.getLong(creationTimeIndex);
                Group group = new Group(id, name, creationTime);
                Object athletesValue = athletesByGroup.get(statement.getLong(idIndex));
                if (athletesValue == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                List athletes = (List) athletesValue;
                result.add(new GroupWithAthletes(group, athletes));
            }
        } finally {
            statement.close();
        }
        return result;
    }

    public static Unit doInsertCrossRef(GroupDao_Impl impl, AthleteGroupCrossRef crossRef, SQLiteConnection connection) {
        impl.__insertAdapterOfAthleteGroupCrossRef.insert(connection, crossRef);
        return Unit.INSTANCE;
    }

    /**
     * Reads column 0 of the first row and falls back to 0 when the statement yields no row.
     */
    public static int queryGroupsCount(String sql, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            return statement.step() ? (int) statement.getLong(0) : 0;
        } finally {
            statement.close();
        }
    }

    /**
     * The row count returned by handle is not used; an update that matched nothing still returns
     * Unit.
     */
    public static Unit doUpdate(GroupDao_Impl impl, Group group, SQLiteConnection connection) {
        impl.__updateAdapterOfGroup.handle(connection, group);
        return Unit.INSTANCE;
    }

    /**
     * Deletes by id; a Group whose id is not stored deletes nothing.
     */
    public static Unit doDelete(GroupDao_Impl impl, Group group, SQLiteConnection connection) {
        impl.__deleteAdapterOfGroup.handle(connection, group);
        return Unit.INSTANCE;
    }

    /**
     * If performSuspending returns the suspended marker, it is passed up so the coroutine resumes
     * later; otherwise the work already finished and Unit is returned.
     */
    @Override
    public Object delete(Group group, Continuation $completion) {
        // false then true: a writing call run inside a transaction, the same flags every write
        // method below uses.
        Object result = DBUtil.performSuspending(__db, false, true,
                connection -> doDelete(this, group, connection), $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteAthleteGroupCrossRef(int athleteId, int groupId, Continuation $completion) {
        // The lambda captures both ids; the SQL binds athleteId first and groupId second, matching
        // executeDeleteCrossRef.
        Object result = DBUtil.performSuspending(__db, false, true,
                connection -> executeDeleteCrossRef("DELETE FROM `athlete_group_cross_ref` WHERE athleteId = ? AND groupId = ?",
                athleteId, groupId, connection), $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Flow getAllGroups() {
        // Reruns the query whenever `groups` changes; changes only to athletes or memberships do
        // not trigger it.
        return FlowUtil.createFlow(__db, false, new String[]{"groups"},
                connection -> queryAllGroups("SELECT * FROM `groups` ORDER BY name ASC", connection));
    }

    @Override
    public Object getAllGroupsOnce(Continuation $completion) {
        // true then false: a read-only call with no transaction, as for the other single-query
        // reads.
        return DBUtil.performSuspending(__db, true, false,
                connection -> queryAllGroupsOnce("SELECT * FROM `groups` ORDER BY name ASC", connection),
                $completion);
    }

    @Override
    public Object getAthleteGroupCrossRef(int athleteId, int groupId, Continuation $completion) {
        // LIMIT 1 plus the null branch in queryCrossRef lets callers test whether a membership
        // exists.
        return DBUtil.performSuspending(__db, true, false,
                connection -> queryCrossRef("SELECT * FROM `athlete_group_cross_ref` WHERE athleteId = ? AND groupId = ? LIMIT 1",
                athleteId, groupId, connection), $completion);
    }

    @Override
    public Object getGroupByName(String name, Continuation $completion) {
        // Name match uses SQL equality; a missing name resolves to null, not an exception.
        return DBUtil.performSuspending(__db, true, false,
                connection -> queryGroupByName("SELECT * FROM `groups` WHERE name = ? LIMIT 1", name,
                connection), $completion);
    }

    @Override
    public Flow getGroupWithAthletes(int groupId) {
        // Runs in a transaction so the group query and the relation query read the same state, and
        // watches all three tables because each one feeds the result.
        return FlowUtil.createFlow(__db, true, new String[]{"athlete_group_cross_ref", "athletes", "groups"},
                connection -> queryGroupWithAthletes("SELECT * FROM `groups` WHERE id = ?", groupId, this,
                connection));
    }

    @Override
    public Object getGroupsCount(Continuation $completion) {
        // COUNT(*) always yields one row, so the result is the table's row count.
        return DBUtil.performSuspending(__db, true, false,
                connection -> queryGroupsCount("SELECT COUNT(*) FROM `groups`", connection), $completion);
    }

    @Override
    public Object getGroupsForAthleteOnce(long athleteId, Continuation $completion) {
        // Read-only but inside a transaction, unlike the other one-shot reads.
        return DBUtil.performSuspending(__db, true, true,
                connection -> queryGroupsForAthlete("SELECT g.* FROM `groups` AS g INNER JOIN `athlete_group_cross_ref` AS ag ON g.id = ag.groupId WHERE ag.athleteId = ?",
                athleteId, connection), $completion);
    }

    @Override
    public Flow getGroupsWithAthletes() {
        // Same three watched tables as getGroupWithAthletes, so a membership change re-emits the
        // full list.
        return FlowUtil.createFlow(__db, true, new String[]{"athlete_group_cross_ref", "athletes", "groups"},
                connection -> queryGroupsWithAthletes("SELECT * FROM `groups`", this, connection));
    }

    @Override
    public Object insert(Group group, Continuation $completion) {
        // Goes through the OR IGNORE adapter, so a conflicting group is dropped and the call still
        // completes with Unit.
        Object result = DBUtil.performSuspending(__db, false, true,
                connection -> doInsert(this, group, connection), $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object insertAll(List<Group> groups, Continuation<? super Unit> $completion) {
        // The list is inserted in one transaction through doInsertAll.
        Object result = DBUtil.performSuspending(__db, false, true,
                connection -> doInsertAll(this, groups, connection), $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object insertAthleteGroupCrossRef(AthleteGroupCrossRef crossRef, Continuation $completion) {
        // A second add of a conflicting membership completes without error and writes nothing.
        Object result = DBUtil.performSuspending(__db, false, true,
                connection -> doInsertCrossRef(this, crossRef, connection), $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object insertAthleteGroupCrossRefsAll(List<AthleteGroupCrossRef> crossRefs, Continuation<? super Unit> $completion) {
        // Inserts every membership in the list within a single transaction.
        Object result = DBUtil.performSuspending(__db, false, true,
                connection -> doInsertCrossRefs(this, crossRefs, connection), $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object insertGroupReturningId(Group group, Continuation $completion) {
        // The row id is passed through as is, so there is no Unit substitution here.
        return DBUtil.performSuspending(__db, false, true,
                connection -> doInsertReturningId(this, group, connection), $completion);
    }

    @Override
    public Object update(Group group, Continuation $completion) {
        // Completes with Unit whether or not a row matched the id.
        Object result = DBUtil.performSuspending(__db, false, true,
                connection -> doUpdate(this, group, connection), $completion);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Companion only carries the converter list; it has no state.
     */
    public static final class Companion {

        private Companion() {
            super();
        }

        /**
         * Public entry point that takes an unused marker and delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * An empty list: this DAO needs no type converters for its columns.
         */
        public final List<KClass<?>> getRequiredConverters() {
            return CollectionsKt.emptyList();
        }
    }
}
