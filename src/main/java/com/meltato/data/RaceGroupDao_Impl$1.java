package com.meltato.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Insert adapter for RaceGroup. Parameters 1 to 11 follow the column list in createQuery.
 */
public final class RaceGroupDao_Impl$1 extends EntityInsertAdapter {
    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (RaceGroup) entity);
    }

    public void bind(SQLiteStatement statement, RaceGroup entity) {
        // An id of 0 is turned into NULL by nullif in the SQL, so the database picks the key.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getRaceId());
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
        // OR REPLACE means a row that conflicts on a unique key is deleted and this one is written
        // in its place.
        return "INSERT OR REPLACE INTO `race_groups` (`id`,`raceId`,`name`,`orderIndex`,`startNumberFrom`,`birthYearFrom`,`birthYearTo`,`gender`,`distance`,`laps`,`intervalBetweenAthletes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
    }
}
