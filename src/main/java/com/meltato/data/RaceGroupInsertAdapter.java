/*
 * Writes a RaceGroup as a race_groups row through INSERT OR REPLACE.
 * RaceDao_Impl.performInsertGroup uses it via insertAndReturnId and returns the stored row's id.
 * The typed bind fills the eleven placeholders in column order and turns each null Integer or
 * String into SQL NULL.
 */
package com.meltato.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

public final class RaceGroupInsertAdapter extends EntityInsertAdapter {
   @Override
   public String createQuery() {
      // nullif(?, 0) stores an id of 0 as NULL, so such a group is inserted without an explicit
      // id. A nonzero id that conflicts with a stored row replaces that row under OR REPLACE.
      return "INSERT OR REPLACE INTO `race_groups` (`id`,`raceId`,`name`,`orderIndex`,`startNumberFrom`,`birthYearFrom`,`birthYearTo`,`gender`,`distance`,`laps`,`intervalBetweenAthletes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
   }

   // Untyped entry point of the adapter; delegates to the typed overload.
   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      bind(statement, (RaceGroup) entity);
   }

   public void bind(SQLiteStatement statement, RaceGroup entity) {
      // raceId, name and orderIndex are bound without null checks. The seven fields after them are
      // nullable; for example, a group with birthYearFrom 2010 and birthYearTo null binds 2010 and
      // NULL.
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

   }
}
