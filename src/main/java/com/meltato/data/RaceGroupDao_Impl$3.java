package com.meltato.data;

import unnamed.nsc;
import unnamed.oug;

/**
 * Update adapter. Parameters 1 to 11 mirror the insert adapter's binding, and parameter 12 selects
 * the row.
 */
public final class RaceGroupDao_Impl$3 extends nsc {
    @Override
    public void bind(oug statement, Object entity) {
        bind(statement, (RaceGroup) entity);
    }

    public void bind(oug statement, RaceGroup entity) {
        // The id is bound twice, at 1 as the new value and at 12 in the WHERE, so the update never
        // changes a row's id.
        statement.a(1, entity.getId());
        statement.a(2, entity.getRaceId());
        statement.X(3, entity.getName());
        statement.a(4, entity.getOrderIndex());
        Integer startNumberFrom = entity.getStartNumberFrom();
        if (startNumberFrom == null) {
            statement.g(5);
        } else {
            statement.a(5, startNumberFrom.intValue());
        }
        Integer birthYearFrom = entity.getBirthYearFrom();
        if (birthYearFrom == null) {
            statement.g(6);
        } else {
            statement.a(6, birthYearFrom.intValue());
        }
        Integer birthYearTo = entity.getBirthYearTo();
        if (birthYearTo == null) {
            statement.g(7);
        } else {
            statement.a(7, birthYearTo.intValue());
        }
        String gender = entity.getGender();
        if (gender == null) {
            statement.g(8);
        } else {
            statement.X(8, gender);
        }
        Integer distance = entity.getDistance();
        if (distance == null) {
            statement.g(9);
        } else {
            statement.a(9, distance.intValue());
        }
        Integer laps = entity.getLaps();
        if (laps == null) {
            statement.g(10);
        } else {
            statement.a(10, laps.intValue());
        }
        Integer intervalBetweenAthletes = entity.getIntervalBetweenAthletes();
        if (intervalBetweenAthletes == null) {
            statement.g(11);
        } else {
            statement.a(11, intervalBetweenAthletes.intValue());
        }
        // WHERE `id` = ?
        statement.a(12, entity.getId());
    }

    @Override
    public String createQuery() {
        // OR ABORT stops the statement on a constraint violation and undoes its changes, so the
        // row is left untouched.
        return "UPDATE OR ABORT `race_groups` SET `id` = ?,`raceId` = ?,`name` = ?,`orderIndex` = ?,`startNumberFrom` = ?,`birthYearFrom` = ?,`birthYearTo` = ?,`gender` = ?,`distance` = ?,`laps` = ?,`intervalBetweenAthletes` = ? WHERE `id` = ?";
    }
}
