package com.meltato.data;

import unnamed.nsc;
import unnamed.oug;

/**
 * Deletes a race by its id alone; the other entity fields are ignored.
 */
public final class RaceDeleteAdapter extends nsc {
   @Override
   public String createQuery() {
      return "DELETE FROM `races` WHERE `id` = ?";
   }

   @Override
   public void bind(oug statement, Object entity) {
      bind(statement, (Race) entity);
   }

   public void bind(oug statement, Race entity) {
      statement.a(1, entity.getId());
   }
}
