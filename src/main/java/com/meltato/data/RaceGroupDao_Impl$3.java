package com.meltato.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Update adapter. Parameters 1 to 11 mirror the insert adapter's binding, and parameter 12 selects
 * the row.
 */
public final class RaceGroupDao_Impl$3 extends EntityDeleteOrUpdateAdapter {
    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (RaceGroup) entity);
    }

    public void bind(SQLiteStatement statement, RaceGroup entity) {
        // The id is bound twice, at 1 as the new value and at 12 in the WHERE, so the update never
        // changes a row's id.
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
        // OR ABORT stops the statement on a constraint violation and undoes its changes, so the
        // row is left untouched.
        return "UPDATE OR ABORT `race_groups` SET `id` = ?,`raceId` = ?,`name` = ?,`orderIndex` = ?,`startNumberFrom` = ?,`birthYearFrom` = ?,`birthYearTo` = ?,`gender` = ?,`distance` = ?,`laps` = ?,`intervalBetweenAthletes` = ? WHERE `id` = ?";
    }
}
