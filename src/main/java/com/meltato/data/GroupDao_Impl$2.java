package com.meltato.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Insert adapter for athlete-group links. A link that hits a constraint is skipped rather than
 * raising an error.
 */
public final class GroupDao_Impl$2 extends EntityInsertAdapter {
    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (AthleteGroupCrossRef) entity);
    }

    public void bind(SQLiteStatement statement, AthleteGroupCrossRef athleteGroupCrossRef) {
        // athleteId binds first and groupId second, matching the column list.
        statement.bindLong(1, athleteGroupCrossRef.getAthleteId());
        statement.bindLong(2, athleteGroupCrossRef.getGroupId());
    }

    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `athlete_group_cross_ref` (`athleteId`,`groupId`) VALUES (?,?)";
    }
}
