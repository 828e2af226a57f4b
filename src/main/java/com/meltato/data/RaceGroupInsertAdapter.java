package com.meltato.data;

import unnamed.osc;
import unnamed.oug;

/**
 * Inserts race_groups rows. nullif(?, 0) sends a group id of 0 as NULL, so 0 marks an unsaved
 * group. INSERT OR REPLACE replaces a row that conflicts on a key.
 */
public final class RaceGroupInsertAdapter extends osc {
   @Override
   public String createQuery() {
      return "INSERT OR REPLACE INTO `race_groups` (`id`,`raceId`,`name`,`orderIndex`,`startNumberFrom`,`birthYearFrom`,`birthYearTo`,`gender`,`distance`,`laps`,`intervalBetweenAthletes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
   }

   // Untyped entry point of the adapter; delegates to the typed overload.
   @Override
   public void bind(oug statement, Object entity) {
      bind(statement, (RaceGroup) entity);
   }

   /**
    * Placeholders follow the column list, from 1 id to 11 intervalBetweenAthletes. The seven
    * optional fields from 5 on each keep a null branch, since readers return NULL columns as null.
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

   }
}
