/*
 * Deletes one race_groups row by id, binding only RaceGroup.getId(). Participant rows whose
 * groupId holds that id are not named by this statement.
 */
package com.meltato.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class RaceGroupDeleteAdapter extends EntityDeleteOrUpdateAdapter {
   @Override
   public String createQuery() {
      return "DELETE FROM `race_groups` WHERE `id` = ?";
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      bind(statement, (RaceGroup) entity);
   }

   public void bind(SQLiteStatement statement, RaceGroup entity) {
      statement.bindLong(1, entity.getId());
   }
}
