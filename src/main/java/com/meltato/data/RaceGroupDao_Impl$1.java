package com.meltato.data;

import unnamed.osc;
import unnamed.oug;

/**
 * Insert adapter for RaceGroup. Parameters 1 to 11 follow the column list in createQuery.
 */
public final class RaceGroupDao_Impl$1 extends osc {
    @Override
    public void bind(oug statement, Object entity) {
        bind(statement, (RaceGroup) entity);
    }

    public void bind(oug statement, RaceGroup entity) {
        // An id of 0 is turned into NULL by nullif in the SQL, so the database picks the key.
        statement.a(1, entity.getId());
        statement.a(2, entity.getRaceId());
        statement.X(3, entity.getName());
        statement.a(4, entity.getOrderIndex());
        Integer startNumberFrom = entity.getStartNumberFrom();
        // Each nullable field binds SQL NULL through g when absent, and its value otherwise.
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
    }

    @Override
    public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique key is deleted and this one is written
        // in its place.
        return "INSERT OR REPLACE INTO `race_groups` (`id`,`raceId`,`name`,`orderIndex`,`startNumberFrom`,`birthYearFrom`,`birthYearTo`,`gender`,`distance`,`laps`,`intervalBetweenAthletes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
    }
}
