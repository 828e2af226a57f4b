package com.meltato.data;

import unnamed.nsc;
import unnamed.oug;

/**
 * UPDATE OR ABORT on race_groups: a constraint violation fails the statement. The id is written at
 * placeholder 1 and matched at placeholder 12, so the key stays the same, and an id with no row
 * updates nothing.
 */
public final class RaceGroupUpdateAdapter extends nsc {
   @Override
   public String createQuery() {
      return "UPDATE OR ABORT `race_groups` SET `id` = ?,`raceId` = ?,`name` = ?,`orderIndex` = ?,`startNumberFrom` = ?,`birthYearFrom` = ?,`birthYearTo` = ?,`gender` = ?,`distance` = ?,`laps` = ?,`intervalBetweenAthletes` = ? WHERE `id` = ?";
   }

   @Override
   public void bind(oug statement, Object entity) {
      bind(statement, (RaceGroup) entity);
   }

   /**
    * Bindings 1 to 11 mirror RaceGroupInsertAdapter and must change together with it.
    */
   public void bind(oug statement, RaceGroup entity) {
      statement.a(1, entity.getId());
      statement.a(2, entity.getRaceId());
      statement.X(3, entity.getName());
      statement.a(4, (long)entity.getOrderIndex());
      if (entity.getStartNumberFrom() == null) {
         statement.g(5);
      } else {
         statement.a(5, (long)entity.getStartNumberFrom());
      }

      if (entity.getBirthYearFrom() == null) {
         statement.g(6);
      } else {
         statement.a(6, (long)entity.getBirthYearFrom());
      }

      if (entity.getBirthYearTo() == null) {
         statement.g(7);
      } else {
         statement.a(7, (long)entity.getBirthYearTo());
      }

      if (entity.getGender() == null) {
         statement.g(8);
      } else {
         statement.X(8, entity.getGender());
      }

      if (entity.getDistance() == null) {
         statement.g(9);
      } else {
         statement.a(9, (long)entity.getDistance());
      }

      if (entity.getLaps() == null) {
         statement.g(10);
      } else {
         statement.a(10, (long)entity.getLaps());
      }

      if (entity.getIntervalBetweenAthletes() == null) {
         statement.g(11);
      } else {
         statement.a(11, (long)entity.getIntervalBetweenAthletes());
      }

      // Key for the WHERE clause
      statement.a(12, entity.getId());
   }
}
