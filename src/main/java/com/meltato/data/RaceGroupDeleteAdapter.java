package com.meltato.data;

import unnamed.nsc;
import unnamed.oug;

/**
 * Deletes a group by id only; its participants keep their groupId values.
 */
public final class RaceGroupDeleteAdapter extends nsc {
   @Override
   public String createQuery() {
      return "DELETE FROM `race_groups` WHERE `id` = ?";
   }

   @Override
   public void bind(oug statement, Object entity) {
      bind(statement, (RaceGroup) entity);
   }

   public void bind(oug statement, RaceGroup entity) {
      statement.a(1, entity.getId());
   }
}
