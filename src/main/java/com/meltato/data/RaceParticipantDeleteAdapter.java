/*
 * Deletes one race_participants row matched on the pair raceId and athleteId.
 * updateParticipantStatus and updateParticipantStartNumber use the same pair to find a
 * participant.
 */
package com.meltato.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class RaceParticipantDeleteAdapter extends EntityDeleteOrUpdateAdapter {
   @Override
   public String createQuery() {
      return "DELETE FROM `race_participants` WHERE `raceId` = ? AND `athleteId` = ?";
   }

   @Override
   public void bind(SQLiteStatement statement, Object entity) {
      bind(statement, (RaceParticipant) entity);
   }

   public void bind(SQLiteStatement statement, RaceParticipant entity) {
      // Only the two key fields are bound, so status, startNumber and groupId of the passed object
      // are ignored.
      statement.bindLong(1, entity.getRaceId());
      statement.bindLong(2, entity.getAthleteId());
   }
}
