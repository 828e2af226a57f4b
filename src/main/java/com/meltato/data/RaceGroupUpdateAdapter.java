/*
 * Rewrites every column of an existing race_groups row from a RaceGroup, and
 * RaceDao_Impl.performUpdateGroup uses it. With UPDATE OR ABORT, a constraint violation fails the
 * statement instead of replacing another row, and an id that matches no row changes nothing.
 */
package com.meltato.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class RaceGroupUpdateAdapter extends EntityDeleteOrUpdateAdapter {
   @Override
   public String createQuery() {
      return "UPDATE OR ABORT `race_groups` SET `id` = ?,`raceId` = ?,`name` = ?,`orderIndex` = ?,`startNumberFrom` = ?,`birthYearFrom` = ?,`birthYearTo` = ?,`gender` = ?,`distance` = ?,`laps` = ?,`intervalBetweenAthletes` = ? WHERE `id` = ?";
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      bind(statement, (RaceGroup) entity);
   }

   /**
    * Positions 1 to 11 follow the SET list. A null field is written as NULL, so an update clears
    * any stored value that the object leaves null.
    */
   public void bind(SQLiteStatement statement, RaceGroup entity) {
      // id is set to itself: position 1 here and position 12 both receive getId(), so the row's
      // key never changes.
      statement.bindLong(1, entity.getId());
      statement.bindLong(2, entity.getRaceId());
      statement.bindText(3, entity.getName());
      statement.bindLong(4, entity.getOrderIndex());
      if (entity.getStartNumberFrom() == null) {
         statement.bindNull(5);
      } else {
         statement.bindLong(5, entity.getStartNumberFrom());
      }

      if (entity.getBirthYearFrom() == null) {
         statement.bindNull(6);
      } else {
         statement.bindLong(6, entity.getBirthYearFrom());
      }

      if (entity.getBirthYearTo() == null) {
         statement.bindNull(7);
      } else {
         statement.bindLong(7, entity.getBirthYearTo());
      }

      if (entity.getGender() == null) {
         statement.bindNull(8);
      } else {
         statement.bindText(8, entity.getGender());
      }

      if (entity.getDistance() == null) {
         statement.bindNull(9);
      } else {
         statement.bindLong(9, entity.getDistance());
      }

      if (entity.getLaps() == null) {
         statement.bindNull(10);
      } else {
         statement.bindLong(10, entity.getLaps());
      }

      if (entity.getIntervalBetweenAthletes() == null) {
         statement.bindNull(11);
      } else {
         statement.bindLong(11, entity.getIntervalBetweenAthletes());
      }

      // Key for the WHERE clause
      statement.bindLong(12, entity.getId());
   }
}
