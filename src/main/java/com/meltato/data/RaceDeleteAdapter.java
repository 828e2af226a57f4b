/*
 * Deletes one races row by its id, binding only Race.getId() to the single placeholder, so the
 * other fields of the passed Race play no part.
 */
package com.meltato.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class RaceDeleteAdapter extends EntityDeleteOrUpdateAdapter {
   @Override
   public String createQuery() {
      return "DELETE FROM `races` WHERE `id` = ?";
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      bind(statement, (Race) entity);
   }

   public void bind(SQLiteStatement statement, Race entity) {
      statement.bindLong(1, entity.getId());
   }
}
