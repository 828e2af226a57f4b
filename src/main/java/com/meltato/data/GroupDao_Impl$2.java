package com.meltato.data;

import unnamed.InsertAdapter;
import unnamed.SqlStatement;

/**
 * Insert adapter for athlete-group links. A link that hits a constraint is skipped rather than
 * raising an error.
 */
public final class GroupDao_Impl$2 extends InsertAdapter {
    @Override
    public void bind(SqlStatement statement, Object entity) {
        bind(statement, (AthleteGroupCrossRef) entity);
    }

    public void bind(SqlStatement statement, AthleteGroupCrossRef athleteGroupCrossRef) {
        // athleteId binds first and groupId second, matching the column list.
        statement.bindLong(1, athleteGroupCrossRef.getAthleteId());
        statement.bindLong(2, athleteGroupCrossRef.getGroupId());
    }

    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `athlete_group_cross_ref` (`athleteId`,`groupId`) VALUES (?,?)";
    }
}
